/*
 * Shows a check-in note screen for one location and event, lets the user type a note, and sends it
 * on a background thread. onCreate reads the location, and outside canned mode the check-in data
 * and service name, from the launching Intent. populateViews fills the labels and wires a
 * character counter. requestSubmit uses the submitting flag to block repeat taps, then runs
 * submitSync on a worker thread. The result returns through onCheckinSent, which hides the
 * spinner, notifies the static listener, records the check-in with the app's server and shows a
 * popup that moves on to CheckInActivity.
 */
package com.belravel.nfl.mobile.fanzone.checkin.post;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belravel.common.android.activity.NavigationManager;
import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.Popup;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.nfl.mobile.fanzone.checkin.CheckInActivity;
import com.belravel.nfl.mobile.fanzone.checkin.LocationsActivity;
import com.belravel.nfl.mobile.fanzone.checkin.data.Location;
import com.belravel.nfl.mobile.home.data.AvailableCheckinData;
import com.belravel.nfl.mobile.more.socialsettings.checkin.CheckinServicesManager;
import com.belravel.nfl.mobile.util.config.Config;
import com.belravel.nfl.sf.R;

public class CheckInPostActivity extends YinzMenuActivity implements View.OnClickListener, CheckinServicesManager.CheckinSentListener
{
	/**
	 * Intent extra keys; the location is read in every mode, the service name only outside canned
	 * mode.
	 */
	public static final String EXTRA_LOCATION = "Checkin post activity extra location object";
	public static final String EXTRA_SERVICE_NAME = "Checkin post activity extra service name";
	public static final String EXTRA_PREFIX = "Checkin post activity prefix";
	public static final String EXTRA_APPEND_HASHTAG = "Checkin post activity extra append hashtag";

	
	private Location location_obj;
	/**
	 * Assigned only when Config.CANNED is false, so it stays null in canned mode and every use has
	 * to allow for that.
	 */
	private AvailableCheckinData check_in;

	private TextView event, date, location, service, charsLeft;
	private EditText input;
	private View buttonSend;

	private CheckinServicesManager checkinsManager;
	/**
	 * Static, so one listener is shared by every instance of this screen and stays registered
	 * until setCheckinListener replaces it.
	 */
	private static CheckinServicesManager.CheckinSentListener checkin_listener;
	/**
	 * Set true in requestSubmit and cleared at the end of onCheckinSent on both the success and
	 * the error path.
	 */
	private boolean submitting;

	private String service_name;
	
	protected void onCreate (Bundle savedInstanceState) 
	{
		Intent i = super.getIntent();
		if (!Config.CANNED)
		{
			this.check_in = (AvailableCheckinData) i.getSerializableExtra(LocationsActivity.EXTRA_DATA_CHECKIN);
			this.service_name = i.getStringExtra(EXTRA_SERVICE_NAME);
		}
		
		// Read in both modes; populateViews and the success popup dereference location_obj.name,
		// so the Intent must carry EXTRA_LOCATION.
		this.location_obj = (Location) i.getSerializableExtra(EXTRA_LOCATION);

		this.checkinsManager = CheckinServicesManager.getInstance(this);
		this.submitting = false;

		super.onCreate(savedInstanceState);
	}

	protected void onResume() 
	{
		super.onResume();

	}


	protected void populateViews ()
	{
		super.setContentView(R.layout.checkin_post_activity);
		

		event = (TextView) super.findViewById(R.id.checkin_post_activity_event_text);
		location = (TextView) super.findViewById(R.id.checkin_post_activity_location_text);
		date = (TextView) super.findViewById(R.id.checkin_post_activity_date_text);
		service = (TextView) super.findViewById(R.id.checkin_post_activity_service_text);

		// Canned mode shows fixed event, date and service text, but the location name still comes
		// from the Intent.
		if (Config.CANNED)
		{
			event.setText("PACKERS vs. FALCONS");
			location.setText(location_obj.name);
			location.setLines(1);
			date.setText("November 28, 2010");
			service.setText("via Foursquare ");
		}
		else
		{
			event.setText(check_in.event);
			date.setText(check_in.date);
			location.setText(location_obj.name);
			location.setLines(1);
			// Builds a label such as "via Foursquare " from the service name passed in the Intent.
			service.setText("via "+ this.service_name + " ");
		}

		charsLeft = (TextView) super.findViewById(R.id.checkin_post_chars_left);
		input = (EditText) super.findViewById(R.id.checkin_post_input);

		input.addTextChangedListener(new TextWatcher() // get watched changes to the input
		{
			public void onTextChanged(CharSequence s, int start, int before, int count) { }
			public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

			public void afterTextChanged(Editable s)
			{
				// Shows remaining characters as 140 minus the current length; a 150-character note
				// shows -10, because the field itself is not capped and the cut happens in
				// submitSync.
				charsLeft.setText("" + (140 - input.getText().length()));
			}
		});

		// Clearing the field fires the watcher, so the counter starts at 140.
		this.populateInput();

	}

	protected void populateTitlebar ()
	{
		super.titlebar.setCenterTitle("Check-in Note");
		// The returned button is kept so onClick can tell a submit tap from other clicks.
		buttonSend = super.titlebar.setRightImageButton(R.drawable.titlebar_icon_submit, this);
	}


	private void populateInput ()
	{
		input.setText("");
		input.setSelection(0);
	}


	public void onClick (View v)
	{
		// Only the submit button starts a send; every click, including this one, is still passed
		// on to super.onClick.
		if (v.equals(buttonSend))
		{
			this.requestSubmit();
		}

		
		super.onClick(v);
	}

	private void requestSubmit ()
	{
		if (!submitting)
		{
			// Set here, before the thread starts, so a second tap is ignored.
			this.submitting = true;
			String clickResourceString = super.getResources().getString(R.string.analytics_event_minor_checkin_submit);

			AnalyticsManager.registerEvent(this.getAnalyticsMajorString(), this.getAnalyticsMinorString(), clickResourceString);

			super.showSpinner();
			
			// The send runs off the UI thread so the network call does not block the screen while
			// the spinner shows.
			new Thread()
			{
				public void run()
				{
					submitSync();
				}
			}.start();
		}
	}

	private void submitSync()
	{
		String note = this.input.getText().toString();

		// Caps the note at 140 characters; a 200-character note is sent as its first 140.
		if (note.length() > 140)
			note = note.substring(0, 140);
		
		// Canned mode waits one second and reports success with a null exception; live mode hands
		// the note to the manager, which reports back through onCheckinSent on this activity.
		if (Config.CANNED)
		{
			SystemClock.sleep(1000);
			this.onCheckinSent(null);
		}
		else
			this.checkinsManager.checkInSync(this.location_obj, note, this);
	}

	// listener for the check-in request
	public void onCheckinSent(Exception e)
	{
		// This callback can run on the worker thread, so hiding the spinner is posted to the UI
		// thread.
		runOnUiThread(new Runnable()
		{
			public void run()
			{
				hideSpinner();
			}
		});
		
		// A null exception means the check-in went through.
		if (e == null)
		{
			//notify the registered listener that we sent a checkin

			if (checkin_listener != null)
				checkin_listener.onCheckinSent(null);

			if (!Config.CANNED)
			{
				// Live mode also POSTs the check-in id to the app's own server on a separate
				// thread; the connection result is not checked, so a failure there does not change
				// the popup.
				new Thread()
				{
					public void run()
					{
						String networkpath = BaseConfig.BASE_URL + getResources().getString(R.string.LOADING_PATH_CHECKIN_SUBMIT) + check_in.id;

						ConnectionFactory.getConnection(networkpath, ConnectionFactory.RequestMethod.POST, null, null, checkinsManager.getServiceUrlParameter(), true);
					}
				}.start();
			}
			
			final CheckInPostActivity activity = this;
			
			Popup.actionPopup(this, "Check-in sent","You have successfully checked in for this event!", new Runnable()
			{
				public void run ()
				{
					Intent i = new Intent(activity, CheckInActivity.class);
					// Canned mode has no check_in object, so a fixed game id is passed instead.
					i.putExtra(CheckInActivity.EXTRA_GAME_CHECKED_IN_ID, Config.CANNED ? "2010112805" : check_in.id);
					i.putExtra(CheckInActivity.EXTRA_GAME_CHECKED_IN_LOC, location_obj.name);

					// When the check-in started from the home screen, the result screen is set as
					// the navigation manager's second intent; otherwise the stack is popped back
					// to the second activity and the result screen is started directly.
					if (check_in!=null && check_in.came_from_home) NavigationManager.setSecondIntent(activity, i);
					else
					{
						NavigationManager.popToSecondActivity();
						startActivity(i);
					}					
				}
			},"OK");

		}
		else
		{
			// On failure the error is logged and the user is asked to retry; submitting is cleared
			// below so another tap can resend.
			DLog.e("Error checking in", e);

			Popup.popup(this, "Error checking in", "An error occurred while checking in. "
							+" Please try again later."); 
		}

		// Reset on both paths so the submit button works again after any result.
		this.submitting = false;
	}

	/**
	 * Static, so a caller can register before this screen exists; the listener is called with null
	 * after each successful send.
	 */
	public static void setCheckinListener (CheckinServicesManager.CheckinSentListener l)
	{
		CheckInPostActivity.checkin_listener = l;
	}

	protected int getAnalyticsMajorResource ()
	{
		return R.string.analytics_res_major_checkin_note;
	}

	protected String getAnalyticsMinorString ()
	{
		// check_in is null in canned mode.
		return check_in == null ? null : check_in.id;
	}
}
