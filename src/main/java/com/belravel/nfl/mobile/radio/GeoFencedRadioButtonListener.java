/*
 * Radio button listener for fenced streams that ties location radius monitoring to playback.
 * Monitoring over network and GPS begins after the stream starts and ends after it stops. The
 * fence callbacks do nothing here; RadioActivity overrides them for each fenced stream.
 */
package com.belravel.nfl.mobile.radio;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.belravel.common.android.location.GeoLocationManager;
import com.belravel.common.android.radio.GeoFencedRadioService;
import com.belravel.common.android.radio.RadioService;

public class GeoFencedRadioButtonListener extends RadioButtonListener implements GeoFencedRadioService.GeoFencedRadioListener {

	public GeoFencedRadioButtonListener(Activity parent, View button, ImageView icon, Stream s) {
		super(parent, button, icon, s);
	}

	@Override
	public void onEnteringRadius() {
	}

	@Override
	public void onLeavingRadius() {
	}

	@Override
	public void onUnauthorizedLocation() {
	}
	
	@Override
	public void onStarted() {
		super.onStarted();
		GeoLocationManager.beginRadiusMonitor(GeoLocationManager.Provider.NETWORK_AND_GPS);
	}
	
	@Override
	public void onStopped(RadioService.RadioStoppageReason reason) {
		super.onStopped(reason);
		GeoLocationManager.endRadiusMonitor();
	}

}
