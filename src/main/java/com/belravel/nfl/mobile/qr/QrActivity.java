/*
 * Runs a QR scan through an external scanner activity and hands the scanned text to QRProcessor.
 * onCreate builds the layout and starts a scan at once, and the button starts another. The result
 * comes back in onActivityResult, which passes the SCAN_RESULT string to a new QRProcessor with
 * this activity as its listener. QRProcessor reports back through onError or onIntentReceived.
 * Both of those hide the spinner and show the icon, then either show an error popup or start the
 * returned Intent.
 */
package com.belravel.nfl.mobile.qr;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.Popup;
import com.belravel.nfl.sf.R;

public class QrActivity extends YinzMenuActivity implements QRProcessor.QRProcessorListner, View.OnClickListener {

	/**
	 * Request code checked in onActivityResult; results that carry any other code are ignored.
	 */
	private static final int REQUEST_SCAN_QR = 0;
	
	private View icon;
	private View spinner;
	private View button;
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// populate must run before any scan result arrives, because it sets the view fields that
		// the QRProcessor callbacks use.
		populate();
		launchScanner();
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	protected void populateTitlebar() {
		super.populateTitlebar();
		
		titlebar.setCenterImage(R.drawable.titlebar_logo);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	    // Handle successful scan
	    if (requestCode == REQUEST_SCAN_QR && resultCode == Activity.RESULT_OK) {
	        String url = data.getStringExtra("SCAN_RESULT");

	        // A new processor is made for each scan, and its outcome arrives later through onError
	        // or onIntentReceived. Cancelled scans never reach this point.
	        new QRProcessor(this).process(url);
	    }
	}

	@Override
	public void onError(Exception e) {
		// View changes are wrapped in runOnUiThread so this callback works from whatever thread
		// QRProcessor calls it on.
		runOnUiThread(new Runnable(){
			public void run(){
				spinner.setVisibility(View.INVISIBLE);
				icon.setVisibility(View.VISIBLE);
			}
		});
		DLog.e("Error processing qr code", e);
		Popup.popup(this, "Error processing QR Code","An error occurred while processing your QR Code. Please verify that it is a Verizon Center QR Code and try again");
	}

	@Override
	public void onIntentReceived(Intent i) {
		runOnUiThread(new Runnable(){
			public void run(){
				spinner.setVisibility(View.INVISIBLE);
				icon.setVisibility(View.VISIBLE);
			}
		});
		super.startActivity(i);
		
	}

	@Override
	public void onClick(View v) {
		if(v.equals(button)){
			launchScanner();
		}
	}
	
	private void populate(){
		this.setContentView(R.layout.qr_activity);
		this.icon = this.findViewById(R.id.qr_activity_icon);
		this.spinner = this.findViewById(R.id.qr_activity_spinner);
		// The spinner starts GONE, so it takes no layout space.
		this.spinner.setVisibility(View.GONE);
		this.button = this.findViewById(R.id.qr_activity_button);
		this.button.setOnClickListener(this);
	}
	
	private void launchScanner() {
		Intent i = new Intent("com.google.zxing.client.android.SCAN");
		i.putExtra("SCAN_MODE", "QR_CODE_MODE");
        try {
        	// If no activity handles the SCAN action, the catch shows a popup that can open the
        	// scanner's market page instead; Cancel does nothing.
        	super.startActivityForResult(i, REQUEST_SCAN_QR);
        } catch (ActivityNotFoundException e) {
        	Popup.actionPopup(this, "Barcode scanner not found", 
        					  "This phone does not appear to have a barcode scanner.  Please download \"Barcode Scanner\" from \"ZXing Team\" from the Android Marketplace", 
        					  new Runnable() { public void run() { startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.google.zxing.client.android"))); } }, "Open Market", 
        					  new Runnable() { public void run() {}}, "Cancel");
        }
	}

	@Override
	protected int getAnalyticsMajorResource() {
		return R.string.analytics_res_major_qr;
	}
}
