/*
 * Checks that the geofenced radio service plays only when a simulated location lies within the
 * permitted radius of its centre. startAt grants both location permissions and enables the GPS and
 * network providers. It sets the static stream URL, fence centre, radius and listener, then
 * creates and starts the service. Only after that does it deliver one GPS location and drain the
 * main looper, so the service has reacted before the asserts run. These statics outlive a test, so
 * reset clears the listener and URL afterwards.
 */
package com.belravel.common.android.radio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class GeoFencedRadioServiceTest {

	/**
	 * Fence callbacks in the order they arrive; the test compares the whole list, so an extra or
	 * missing callback fails it.
	 */
	private final List<String> fence = new ArrayList<>();

	private ServiceController<GeoFencedRadioService> startAt(double lat, double lng, long time) {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);

		RadioService.url = "http://radio.test/fenced";
		// Gives the shadow player a 60-second stream with no preparation delay for this URL, so
		// the player can prepare at once when the service opens it.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RadioService.url), new ShadowMediaPlayer.MediaInfo(60000, 0));
		GeoFencedRadioService.CENTER_LAT = 37.403;
		GeoFencedRadioService.CENTER_LONG = -121.970;
		// The inside location used below is 0.003 degrees of latitude south of the centre, roughly
		// 330 m, well within this radius; the outside one is 0.267 degrees north.
		GeoFencedRadioService.PERMITTED_RADIUS = 1600;
		GeoFencedRadioService.fence_listener = new GeoFencedRadioService.GeoFencedRadioListener() {
			public void onUnauthorizedLocation() { fence.add("unauthorized"); }
			public void onLeavingRadius() { fence.add("leaving"); }
			public void onEnteringRadius() { fence.add("entering"); }
		};
		// The service is created and started before any location exists, so authorization can only
		// follow from the location simulated below.
		ServiceController<GeoFencedRadioService> controller = Robolectric.buildService(GeoFencedRadioService.class).create().startCommand(0, 1);

		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(lat);
		fix.setLongitude(lng);
		fix.setAccuracy(30);
		// Each call passes its own time, so the second service in a test receives a location one
		// minute later than the first.
		fix.setTime(time);
		shadowOf(manager).simulateLocation(fix);
		// The location callback is posted to the main looper; without idling it, the service would
		// not have seen the location when the asserts run.
		shadowOf(Looper.getMainLooper()).idle();
		return controller;
	}

	@After
	public void reset() {
		// Clears the static listener so a later test does not append to this test's list.
		GeoFencedRadioService.fence_listener = null;
		RadioService.url = null;
	}

	@Test
	public void playsOnlyOnceAFixLiesInsideTheRadius() {
		long now = System.currentTimeMillis();
		ServiceController<GeoFencedRadioService> inside = startAt(37.400, -121.970, now);
		assertTrue(inside.get().isAuthorized());
		assertTrue(inside.get().player.isPlaying());
		assertFalse(shadowOf(inside.get()).isStoppedBySelf());
		// The first service is destroyed before the second starts, so the two never run at once.
		inside.destroy();

		// about 30 km away
		ServiceController<GeoFencedRadioService> outside = startAt(37.670, -121.970, now + 60000);
		assertFalse(outside.get().isAuthorized());
		assertNull(outside.get().player);
		assertTrue(shadowOf(outside.get()).isStoppedBySelf());
		// Only the outside location produced a callback: being inside the radius at start told the
		// listener nothing, and being outside reported unauthorized rather than leaving.
		assertEquals(List.of("unauthorized"), fence);
	}
}
