/*
 * Shows a purchase button that opens the ticket site in WebActivity and a call button that opens
 * the phone dialer. When DOWNLOAD_IMAGE is true, populateViews hides both buttons, shows a spinner
 * and asks ImageCache for the feature image. onImageRetreived then sets the image if one arrived
 * and restores the buttons while hiding the spinner. IMAGE_URL is chosen in onCreate from a
 * density check.
 */
package com.belravel.nfl.mobile.tickets;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.belravel.common.android.ui.ViewFormatter;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.ImageCache;
import com.belravel.common.android.util.Popup;
import com.belravel.nfl.mobile.util.config.Config;
import com.belravel.nfl.mobile.web.WebActivity;
import com.belravel.nfl.sf.R;

public class TicketsActivity extends YinzMenuActivity implements View.OnClickListener, ImageCache.ImageCacheListener
{

	public static boolean DOWNLOAD_IMAGE = false;
	private ImageView background;
	private String text;
	private Bitmap background_bitmap;
	private View callButton;
	private View ticketButton;
	
	public static String IMAGE_URL;
	
	@Override
	public void onCreate(Bundle icicle)
	{
		// Assigned before super.onCreate, so any code reached from the superclass during creation
		// already sees the density-specific URL.
		IMAGE_URL = getResources().getString(Config.isMDPI ? R.string.url_tickets_feature_image_mdpi : R.string.url_tickets_feature_image);
		super.onCreate(icicle);
	}
	
	@Override
	protected void populateTitlebar()
	{
		titlebar.setCenterTitle("Purchase Tickets");
	}
	
	
	@Override
	public void populateViews()
	{
		setContentView(R.layout.tickets_activity);
		
		@SuppressWarnings("unused")
		ViewFormatter formatter = new ViewFormatter();
		
		background = (ImageView)childView.findViewById(R.id.tickets_activity_image);
		
		ticketButton =findViewById(R.id.tickets_activity_button_purchase);
		ticketButton.setOnClickListener(this);
		callButton = findViewById(R.id.tickets_activity_button_call);
		callButton.setOnClickListener(this);

		if(DOWNLOAD_IMAGE){
			// The buttons stay invisible until onImageRetreived runs, which reveals them whether
			// or not a bitmap came back.
			showSpinner();
			callButton.setVisibility(View.INVISIBLE);
			ticketButton.setVisibility(View.INVISIBLE);
			DLog.v("Retrieving image...");
			ImageCache.retreiveImage(this.mainHandler, IMAGE_URL, this, null);
		}
	}
	
	@Override
	protected int getAnalyticsMajorResource()
	{
		return R.string.analytics_res_major_tickets_feature;
	}
	
	@Override
	public void onClick(View v)
	{
		if (v.equals(ticketButton))
		{
			Intent intent = new Intent(this, WebActivity.class);
			// These literal extra keys are what the receiving activity has to read; changing one
			// here without changing it there drops that value.
			intent.putExtra("Web activity extra title", "Buy Tickets");
			intent.putExtra("Web activity extra url", getResources().getString(R.string.url_buy_tickets));
			intent.putExtra("Web activity extra analytics major res", getResources().getString(R.string.analytics_res_major_tickets));
			intent.putExtra("Web activity extra analytics minor res", "");
			startActivity(intent);
			
		}
		
		if (v.equals(callButton))
		{
			try
			{
				// ACTION_DIAL only opens the dialer with the number filled in, so the user still
				// confirms the call and no call permission is needed.
				Intent callIntent = new Intent(Intent.ACTION_DIAL);
				callIntent.setData(Uri.parse("tel:5555550100"));
				startActivity(callIntent);
			}
			catch (ActivityNotFoundException ae)
			{
				DLog.v("Caught error invoking the phone app");
				Popup.popup(this, "Error Invoking Phone", "There was a problem initiating this phone call. Please call 555-555-0100 to purchase tickets now.");
			}
		}
		else
		{
			super.onClick(v);
		}
	}
	
	@Override
	public void onImageRetreived(String requested_url, Bitmap image, Object tag)
	{
		background_bitmap = image;
		// A null bitmap leaves the layout's existing image in place but still falls through to
		// restore the buttons and spinner.
		if(background_bitmap != null) {
			background.setImageBitmap(background_bitmap);
		}
		ticketButton.setVisibility(View.VISIBLE);
		callButton.setVisibility(View.VISIBLE);
		postHideSpinner();
	}


}
