/*
 * Loads contest details through LoadingActivity and shows an entry form. When data arrives,
 * loadWithNode wraps the node in ContestData, and populate binds the title and description, the
 * availability message and the prize thumbnail, fetching the image when only its URL is known. A
 * submit tap validates the fields on the UI thread, then submit posts them on a worker thread and
 * hands the outcome back to submissionCompleted on the UI thread. The bitmap reaches
 * ContestPrizeActivity through a static field rather than the Intent.
 */
package com.belravel.nfl.mobile.fanzone.contest;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.loading.LoadingActivity;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.ImageCache;
import com.belravel.common.android.util.Popup;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.common.android.xml.Node;
import com.belravel.common.java.network.Connector;
import com.belravel.nfl.mobile.util.config.Config;
import com.belravel.nfl.sf.R;

import java.io.IOException;
import java.util.HashMap;

public class ContestActivity extends LoadingActivity implements View.OnClickListener, ImageCache.ImageCacheListener 
{
	private ProgressBar spinner;
	private ImageView thumb;
	
	private TextView notAvailableView;

	/**
	 * Null until loadWithNode runs; loadRequired and every populate and click path depend on it.
	 */
	private ContestData dataContest;

	private Button button_submit;
	private EditText input_twitter, input_name, input_row, input_seat, input_section, input_email, input_phone;

	protected void populateViews ()
	{
		super.setContentView(R.layout.contest_activity);
		
	}
	
	@Override
	protected int getLoadingPath() 
	{
		return R.string.LOADING_PATH_CONTEST;
	}

	@Override
	protected int getCannedLoadingId() 
	{
		return R.raw.contest;
	}

	protected void loadWithNode(Node node) 
	{
		this.dataContest = new ContestData(node);
	}

	/**
	 * True only until the first successful load has produced a ContestData.
	 */
	protected boolean loadRequired ()
	{
		return (this.dataContest == null);
	}
	
	@Override
	protected boolean usesRefreshButton() 
	{
		return true;
	}

	protected void populateTitlebar ()
	{
		super.titlebar.setCenterTitle("Contest");
		super.populateTitlebar();
	}

	public void populate ()
	{

		format.formatTextView(this,R.id.contest_activity_title, this.dataContest.title);
		
		format.formatTextView(this,R.id.contest_activity_description, this.dataContest.description);
		
		input_name = (EditText) super.findViewById(R.id.contest_activity_input_name);
		input_section = (EditText) super.findViewById(R.id.contest_activity_input_section);
		input_row = (EditText) super.findViewById(R.id.contest_activity_input_row);
		input_seat = (EditText) super.findViewById(R.id.contest_activity_input_seat);
		input_email = (EditText) super.findViewById(R.id.contest_activity_input_email);
		input_phone = (EditText) super.findViewById(R.id.contest_activity_input_phone);
		input_twitter = (EditText) super.findViewById(R.id.contest_activity_input_twitter);
		
		button_submit = (Button) super.findViewById(R.id.contest_activity_button_submit);
		button_submit.setOnClickListener(this);

		notAvailableView = (TextView) super.findViewById(R.id.contest_activity_unavailable_view);
		// The unavailable message also gets a click listener; onClick has no branch for it, so its
		// clicks reach only super.onClick.
		notAvailableView.setOnClickListener(this);

		

		// Three cases: no contest shows the message with its layout text; a contest outside the
		// venue shows the venue message; otherwise the message is hidden.
		if (!this.dataContest.hasContest)
		{
			notAvailableView.setVisibility(View.VISIBLE);
		}
		else if (!BaseConfig.inVenue())
		{
			notAvailableView.setVisibility(View.VISIBLE);
			notAvailableView.setText("You must be inside the Georgia Dome to enter this contest.");
		}
		else
		{
			notAvailableView.setVisibility(View.GONE);
		} 
				


		this.spinner = (ProgressBar) super.findViewById(R.id.contest_activity_spinner);
		this.thumb = (ImageView) super.findViewById(R.id.contest_activity_thumb);
		// In the shown code only onImageRetreived sets image, because the constructor leaves it
		// null, so on a first populate this is normally skipped.
		if (this.dataContest.image != null)
		{
			format.formatImageView(thumb, this.dataContest.image);
		}
		this.thumb.setOnClickListener(this);

		// Fetches the prize image only outside canned mode, when no bitmap is held yet and the URL
		// is non-empty; the bitmap arrives later in onImageRetreived through mainHandler.
		if (!Config.CANNED && this.dataContest.image == null && this.dataContest.imageUrl != null && !this.dataContest.imageUrl.equals(""))
		{
			ImageCache.retreiveImage(this.mainHandler, this.dataContest.imageUrl, this, null);
		}

		this.refreshButton.requestFocus();
	}

	public void onClick (View v)
	{
		if (v.equals(button_submit))
		{
			this.requestSubmit();
		}	
		else if (v.equals(thumb))
		{
			// A thumbnail tap does nothing until the bitmap has arrived.
			if (this.dataContest.image != null)
			{
				// The bitmap is passed through a static field; ContestPrizeActivity clears it in
				// onDestroy.
				ContestPrizeActivity.IMAGE = this.dataContest.image;
				Intent i = new Intent(this, ContestPrizeActivity.class);
				this.startActivity(i);
			}
		}

		
		
		super.onClick(v);
	}

	private void requestSubmit ()
	{
		// Validation runs on the UI thread so its popups can be shown; only a complete form starts
		// the worker thread.
		if (this.checkInputs())
		{
			this.spinner.setVisibility(View.VISIBLE);

			String clickResourceString = super.getResources().getString(R.string.analytics_event_minor_contest_submit);
		
			// The request key is kept so submissionCompleted can close it as ended or failed.
			this.analyticsKeyRequest = AnalyticsManager.startRequest(this.getAnalyticsMajorString(), this.getAnalyticsMinorString(), clickResourceString);

			new Thread()
			{
				public void run ()
				{
					submit();
				}
			}.start();
		}
	}

	private boolean checkInputs()
	{
		String name = this.input_name.getText().toString();
		String email = this.input_email.getText().toString();
		String section = this.input_section.getText().toString();
		String row = this.input_row.getText().toString();
		String seat = this.input_seat.getText().toString();
		String phone = this.input_phone.getText().toString();

		// Fields are checked in order and only the first empty one is reported; with name and seat
		// both empty the user sees only "Name required". The Twitter field is never checked, so it
		// may be empty.
		if (name.length() == 0)
		{
			Popup.popup(this, "Name required", "Please enter your name.");
			return false;
		}
		if (email.length() == 0)
		{
			Popup.popup(this, "Email required", "Please enter your email address.");
			return false;
		}
		if (section.length() == 0)
		{
			Popup.popup(this, "Section required", "Please enter your section or suite number.");
			return false;
		}
		if (row.length() == 0)
		{
			Popup.popup(this, "Row required", "Please enter your row number.");
			return false;
		}
		if (seat.length() == 0)
		{
			Popup.popup(this, "Seat required", "Please enter your seat number.");
			return false;
		}
		if (phone.length() == 0)
		{
			Popup.popup(this, "Cellphone number required", "Please enter your cellphone number.");
			return false;
		}

		return true;
	}

	private void submit()
	{
		String name = this.input_name.getText().toString();
		String email = this.input_email.getText().toString();
		String section = this.input_section.getText().toString();
		String row = this.input_row.getText().toString();
		String seat = this.input_seat.getText().toString();
		String phone = this.input_phone.getText().toString();
		String twitter = this.input_twitter.getText().toString();
		
		// The entry is sent as request headers named Name through TwitterId, with an empty body.
		HashMap<String,String> headers = new HashMap<String,String>();

		headers.put("Name", name);
		headers.put("Email", email);
		headers.put("Section", section);
		headers.put("Row", row);
		headers.put("Seat", seat);
		headers.put("Phone", phone);
		headers.put("TwitterId",twitter);

		if (Config.CANNED)
		{
			// Canned mode reports success at once without any network call.
			this.runOnUiThread(new Runnable()
			{
				public void run ()
				{
					submissionCompleted(true);
				}
			});
		}
		else
		{
			try
			{
				// Reaching the next statement means the post did not throw; any IOException goes
				// to the failure branch.
				Connector.postOpenConnectionOrThrow(Config.BASE_URL + getResources().getString(R.string.LOADING_PATH_CONTEST_SUBMIT), headers, "".getBytes());
				
				this.runOnUiThread(new Runnable()
				{
					public void run ()
					{
						submissionCompleted(true);
					}
				});
				
			}
			catch (IOException e) 
			{
				DLog.e("Error sending contest submission",e);
				
				this.runOnUiThread(new Runnable()
				{
					public void run ()
					{
						submissionCompleted( false );
					}
				});
			}
		}
	}

	
	/**
	 * Always runs on the UI thread, because every caller posts it with runOnUiThread, so it can
	 * hide the spinner and show popups.
	 */
	private void submissionCompleted (boolean succeeded)
	{
		this.spinner.setVisibility(View.GONE);
		
		if (succeeded)
		{
			AnalyticsManager.endRequest(analyticsKeyRequest);
		}
		else
		{
			AnalyticsManager.errorRequest(analyticsKeyRequest, null);
		}
		
		if (succeeded) Popup.popup(this, "Submission successful", "Thank you for your submission.");
		else Popup.serverError(this);
	}

	protected int getAnalyticsMajorResource ()
	{
		return R.string.analytics_res_major_contest;
	}

	
	/**
	 * Stores the bitmap so later thumbnail taps can open the prize screen, then shows it in the
	 * thumbnail.
	 */
	public void onImageRetreived(String imageUrl, Bitmap image, Object tag) {
		this.dataContest.image = image;
		format.formatImageView(this, R.id.contest_activity_thumb, this.dataContest.image,true);
	} 
}
