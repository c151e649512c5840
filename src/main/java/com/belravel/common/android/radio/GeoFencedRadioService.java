/*
 * Plays radio only while the device is inside a circle around a configured center. onStartCommand
 * starts location fixing with this service as the callback. Each acceptable fix is measured
 * against CENTER_LAT, CENTER_LONG and PERMITTED_RADIUS and stored in the static AUTHORIZED flag.
 * An inside fix starts the player, and an outside fix stops the player and the service.
 */
package com.belravel.common.android.radio;

import android.content.Intent;
import android.location.Location;

import com.belravel.common.android.location.GeoLocationManager;
import com.belravel.common.android.util.DLog;

/**
 * A RadioService with restrictions on where it may be played
 */
public class GeoFencedRadioService extends RadioService implements GeoLocationManager.GeoPositionFixListener {
	public static interface GeoFencedRadioListener {
		void onUnauthorizedLocation();
		void onLeavingRadius();
		void onEnteringRadius();
	}
	
	public static double CENTER_LAT = 0.0;
	public static double CENTER_LONG = 0.0;
	public static int PERMITTED_RADIUS = 0;
	public static GeoFencedRadioListener fence_listener;
	
	public static boolean AUTHORIZED = false;
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
        GeoLocationManager.beginFixingLocation(this, GeoLocationManager.Provider.NETWORK_AND_GPS, this, true);
        return START_NOT_STICKY;
	}

	@Override
	public void onAcceptiblePositionFix(Location acceptible_fix, GeoLocationManager.GeoLocationListener.Type type) {
		DLog.v("Received acceptible fix accuracy of: " + acceptible_fix.getAccuracy());
		DLog.v("Received acceptible fix of: Lat: " + acceptible_fix.getLatitude() + " Long: " + acceptible_fix.getLongitude());
		float results[] = new float[3];
		// results[0] receives the distance in meters.
		Location.distanceBetween(acceptible_fix.getLatitude(), acceptible_fix.getLongitude(), CENTER_LAT,	CENTER_LONG, results);
		DLog.v("Distance from center: " + results[0]);
		// The comparison is strict, so a fix exactly on the radius is outside, and with the
		// default radius of 0 no fix is ever authorized.
		AUTHORIZED = (results[0]<PERMITTED_RADIUS);
		if (!AUTHORIZED) {
			if (player != null) {
				killPlayer();
				player = null;
			}
			
			DLog.v("Just checked radius, OUT of authorized region");
			if (fence_listener != null) {
				if (type == GeoLocationManager.GeoLocationListener.Type.SINGLE_FIX) {
					fence_listener.onUnauthorizedLocation();
				}
				else {
					fence_listener.onLeavingRadius();
					GeoLocationManager.endRadiusMonitor();
				}
			}
			super.stopSelf();
		}
		else {
			// Only a single fix starts the player; later fixes inside the radius leave playback
			// unchanged.
			if (type == GeoLocationManager.GeoLocationListener.Type.SINGLE_FIX) {
				startPlayer();
			}
		}
	}
	
	/**
	 * whether the last accepted position fix was inside the permitted radius
	 */
	public boolean isAuthorized() {
		return AUTHORIZED;
	}
}
