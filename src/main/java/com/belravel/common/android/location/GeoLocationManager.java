/*
 * Tracks the device's best known location through Android's LocationManager, keeping two static
 * slots: one for ordinary single fixes and one for the radio path, which the radius monitor also
 * feeds. beginFixingLocation must run first, because it is the only place that stores the
 * LocationManager used by beginRadiusMonitor, endRadiusMonitor and gpsEnabled. Each update passes
 * through isBetterLocation before it can replace the stored best. The GeoPositionFixListener for
 * that slot is then told once accuracy is good enough, or once a single fix has run past its time
 * limit. Since all state is static, a later call replaces the listener and start time of an
 * earlier call of the same kind.
 */
package com.belravel.common.android.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.belravel.common.android.util.DLog;

import java.util.List;

public class GeoLocationManager {

	/**
	 * Milliseconds. Used both for the posted timeout that removes a single-fix listener and as the
	 * age limit checked in onLocationChanged.
	 */
	private static final int MAX_FIX_DURATION = 30000;
	/**
	 * Gap in ms beyond which isBetterLocation takes the newer fix regardless of accuracy, or
	 * rejects an older one.
	 */
	private static final int OUT_OF_DATE = 15000;
	private static final long RADIUS_CHECK_INTERVAL = 10 * 60 * 1000; // 10 minutes

	/**
	 * currentBestRadioLocation is written by radio single fixes and by the radius monitor;
	 * currentBestLocation only by non-radio single fixes.
	 */
	private static Location currentBestRadioLocation, currentBestLocation;

	private static LocationManager locationManager;
	private static GeoLocationListener radioGeoListener;

	/**
	 * Thresholds in metres, the unit of Location.getAccuracy(). A best fix strictly below them
	 * counts as acceptable, and the radio limit is ten times looser.
	 */
	private static int ACCEPTIBLE_ACCURACY = 100;
	private static int ACCEPTIBLE_ACCURACY_RADIO = 1000;

	private static boolean is_monitoring_radius;

	private static GeoPositionFixListener listener, radio_listener;


	private static long start_time, radio_start_time;

	public enum Provider {
		NETWORK, GPS, NETWORK_AND_GPS
	};

	public static void beginFixingLocation(Context context, Provider provider, 
			GeoPositionFixListener positionFixListener, boolean forRadio) {

		// forRadio picks which start time and listener slot this call overwrites; the other slot
		// keeps its values.
		if (forRadio)
			radio_start_time = System.currentTimeMillis();
		else
			start_time = System.currentTimeMillis();

		if (forRadio)
			GeoLocationManager.radio_listener = positionFixListener;
		else
			GeoLocationManager.listener = positionFixListener;

		GeoLocationManager.locationManager = (LocationManager)context
				.getSystemService(Context.LOCATION_SERVICE);

		// A new listener on every call; it unregisters itself once it reports a fix, and is
		// unregistered after 30 s in any case.
		final GeoLocationListener geoListener = new GeoLocationListener(
				GeoLocationListener.Type.SINGLE_FIX, forRadio);
		// Captured in a final local so the timeout removes the listener from this call's manager
		// even if a later call replaces the static field.
		final LocationManager manager = locationManager;
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			public void run() {
				manager.removeUpdates(geoListener);
			}
		}, MAX_FIX_DURATION);

		switch (provider) {
		case NETWORK:
			locationManager.requestLocationUpdates(
					LocationManager.NETWORK_PROVIDER, 0, 0, geoListener);
			break;
		case GPS:
			locationManager.requestLocationUpdates(
					LocationManager.GPS_PROVIDER, 0, 0, geoListener);
			break;
		case NETWORK_AND_GPS:
			locationManager.requestLocationUpdates(
					LocationManager.NETWORK_PROVIDER, 0, 0, geoListener);
			// Both providers feed the same listener, so whichever first reaches acceptable
			// accuracy ends the fix for both.
			locationManager.requestLocationUpdates(
					LocationManager.GPS_PROVIDER, 0, 0, geoListener);
			break;
		}
	}

	public static void beginRadiusMonitor(Provider provider){		
		GeoLocationManager.is_monitoring_radius = true;		
		// Relies on locationManager from an earlier beginFixingLocation. Updates arrive at most
		// every 10 minutes, with no minimum distance.
		GeoLocationManager.radioGeoListener = new GeoLocationListener(GeoLocationListener.Type.MONITOR_RADIUS, true);

		switch (provider) {
		case NETWORK:
			locationManager.requestLocationUpdates(
					LocationManager.NETWORK_PROVIDER, RADIUS_CHECK_INTERVAL, 0, 
					GeoLocationManager.radioGeoListener);
			break;
		case GPS:
			locationManager.requestLocationUpdates(
					LocationManager.GPS_PROVIDER, RADIUS_CHECK_INTERVAL, 0, 
					GeoLocationManager.radioGeoListener);
			break;
		case NETWORK_AND_GPS:
			locationManager.requestLocationUpdates(
					LocationManager.NETWORK_PROVIDER, RADIUS_CHECK_INTERVAL, 0, 
					GeoLocationManager.radioGeoListener);
			locationManager.requestLocationUpdates(
					LocationManager.GPS_PROVIDER, RADIUS_CHECK_INTERVAL, 0, 
					GeoLocationManager.radioGeoListener);
			break;
		}
	}

	public static void endRadiusMonitor(){
		GeoLocationManager.is_monitoring_radius = false;
		// The null check lets this be called before any monitor was started.
		if(GeoLocationManager.radioGeoListener != null) GeoLocationManager.locationManager.removeUpdates(GeoLocationManager.radioGeoListener);
	}

	/**
	 * Null until a non-radio single fix has received at least one update.
	 */
	public static Location getCurrentBestLocation(){
		return currentBestLocation;
	}
	
	public static Location getCurrentBestRadioLocation(){
		return currentBestRadioLocation;
	}

	/**
	 * Sets only the non-radio listener; the radio listener is set only through
	 * beginFixingLocation.
	 */
	public static void setGeoPositionFixListener(GeoPositionFixListener listen) {
		listener = listen;
	}
	
	public static LocationManager getLocationManager(){
		return locationManager;
	}
	

	public static class GeoLocationListener implements LocationListener {
		public enum Type {
			SINGLE_FIX, MONITOR_RADIUS
		}

		public Type type;
		public boolean for_radio;

		public GeoLocationListener(Type type, boolean for_radio) {
			this.type = type;
			this.for_radio = for_radio;
		}

		@Override
		public void onLocationChanged(Location location) {

			DLog.v("Location update: accuracy: " + location.getAccuracy() + " lat: " + location.getLatitude() + " long: " + location.getLongitude());

			switch(this.type){

			case MONITOR_RADIUS:	
				if (isBetterLocation(location, currentBestRadioLocation)) {
					currentBestRadioLocation = location;
				}
				// The monitor never unregisters itself. It reports on every update while the
				// stored best stays under 1000 m, even when this update was rejected.
				if(currentBestRadioLocation.getAccuracy() < ACCEPTIBLE_ACCURACY_RADIO){
					if(radio_listener != null) radio_listener.onAcceptiblePositionFix(currentBestRadioLocation, GeoLocationListener.Type.MONITOR_RADIUS);
				}

				break;
			case SINGLE_FIX:

				if(this.for_radio == false){
					if (isBetterLocation(location, currentBestLocation)) {
						currentBestLocation = location;
					}
					// Example: a best accuracy of 150 m fails the 100 m test. But once an update's
					// fix time is more than 30000 ms after start_time, that best is reported
					// anyway and the listener is removed.
					if((currentBestLocation.getAccuracy() < ACCEPTIBLE_ACCURACY) || ((location.getTime()-start_time) > MAX_FIX_DURATION)){
						if(listener != null) listener.onAcceptiblePositionFix(currentBestLocation, GeoLocationListener.Type.SINGLE_FIX);
						// Removes only this listener; ones from overlapping calls stay registered
						// until their own fix or timeout.
						locationManager.removeUpdates(this);
					}					
				} else {
					if (isBetterLocation(location, currentBestRadioLocation)) {
						currentBestRadioLocation = location;
					}
					if((currentBestRadioLocation.getAccuracy() < ACCEPTIBLE_ACCURACY_RADIO) || ((location.getTime()-radio_start_time) > MAX_FIX_DURATION)){
						if(radio_listener != null) radio_listener.onAcceptiblePositionFix(currentBestRadioLocation, GeoLocationListener.Type.SINGLE_FIX);
						locationManager.removeUpdates(this);
					}
				}


				break;
			}
		}

		@Override
		public void onProviderDisabled(String provider) {
		}
		@Override
		public void onProviderEnabled(String provider) {
		}
		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}
	}

	public static interface GeoPositionFixListener {
		public void onAcceptiblePositionFix(Location location, GeoLocationListener.Type type);
	}

	/**
	 * Adds hysteresis to location fixes by determining the "better" location read
	 * based on its age, accuracy and provider.
	 * 
	 * @param location
	 * @param currentBestLocation
	 * @return
	 */
	private static boolean isBetterLocation(Location location, Location currentBestLocation) {

		if (currentBestLocation == null) {
			return true;
		} else {
			long timeDelta = location.getTime() - currentBestLocation.getTime();
			// A gap of exactly 15000 ms is neither newer nor older in this sense, so it falls
			// through to the accuracy checks.
			boolean significantlyNewer = timeDelta >  OUT_OF_DATE;
			boolean significantlyOlder = timeDelta < -OUT_OF_DATE;
			boolean newer = timeDelta > 0;

			// If it's been more than 15 seconds since the current location,
			// use the new location because the user has likely moved.
			
			if (significantlyNewer) {
				return true;
			} else if (significantlyOlder) {

				// If the new location is more than 15 seconds older, it must be worse
				return false;
			}

			// Example: a fix 5 s newer at 250 m against a best of 20 m gives 230, above 200, so it
			// is rejected. At 180 m from the same provider the delta is 160, so it wins. The cast
			// drops fractional metres.
			int accuracyDelta = (int) (location.getAccuracy() - currentBestLocation.getAccuracy());
			boolean less_accurate = accuracyDelta > 0;
			boolean more_accurate = accuracyDelta < 0;
			boolean significantly_less_accurate = accuracyDelta > 200;

			boolean same_provider = isSameProvider(location.getProvider(),
					currentBestLocation.getProvider());

			// Determine location quality using a combination of timeliness and accuracy
			if (more_accurate) {
				return true;
			} else if (newer && !less_accurate) {
				return true;
			} else if (newer && !significantly_less_accurate && same_provider) {
				return true;
			}
			return false;
		}
	}

	/** Checks whether two providers are the same */
	private static boolean isSameProvider(String provider1, String provider2) {
		// Two null providers count as the same.
		if (provider1 == null) {
		  return provider2 == null;
		}
		return provider1.equals(provider2);
	}
	
	/**
	 * Simple check to make sure that the GPS provider is available on the device
	 * before any calls are made to get GPS locations
	 * @return
	 */
	public static boolean gpsEnabled(){
		// Lists only enabled providers, and needs locationManager already set by
		// beginFixingLocation.
		List<String> provider_list = GeoLocationManager.locationManager.getProviders(true);
		for(String provider : provider_list){
			DLog.v("Loction Provider list contains: " + provider);
		}
		return provider_list.contains(LocationManager.GPS_PROVIDER);
	}

}
