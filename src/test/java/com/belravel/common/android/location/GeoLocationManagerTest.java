/*
 * Tests GeoLocationManager's single-fix mode on Robolectric's shadow LocationManager. Fixes are
 * simulated by hand and the main looper is idled so the manager's callbacks run; the test then
 * checks which fixes reached the listener. The manager keeps its best fix in a private static
 * field, which is cleared by reflection before each test.
 */
package com.belravel.common.android.location;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GeoLocationManagerTest {

	/**
	 * A GPS fix at one fixed spot, varying only accuracy in metres and time, so each test controls
	 * which fix should count.
	 */
	private static Location fix(float accuracy, long time) {
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(37.4);
		l.setLongitude(-121.97);
		l.setAccuracy(accuracy);
		l.setTime(time);
		return l;
	}

	/** the best fix is shared by the whole process; earlier tests may have left one */
	@Before
	public void forgetEarlierFixes() throws Exception {
		// Uses reflection because the field is private; setting a static field needs no instance,
		// hence the null target.
		Field best = GeoLocationManager.class.getDeclaredField("currentBestLocation");
		best.setAccessible(true);
		best.set(null, null);
	}

	@Test
	public void deliversTheFirstAcceptableFixOnceAndStops() {
		Context context = RuntimeEnvironment.getApplication();
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		// GPS is enabled on the shadow so the manager can listen on that provider.
		shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		List<Location> fixes = new ArrayList<>();

		GeoLocationManager.beginFixingLocation(context, GeoLocationManager.Provider.GPS,
				(location, type) -> {
					assertEquals(GeoLocationManager.GeoLocationListener.Type.SINGLE_FIX, type);
					fixes.add(location);
				}, false);

		long now = System.currentTimeMillis();
		// Each fix is a second later than the one before, so every new fix is also the newest.
		shadowOf(manager).simulateLocation(fix(500, now));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("a 500 m fix is not acceptable yet", 0, fixes.size());

		// 20 m is accurate enough, so this fix is delivered as a SINGLE_FIX.
		shadowOf(manager).simulateLocation(fix(20, now + 1000));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, fixes.size());
		assertEquals(20, fixes.get(0).getAccuracy(), 0.01);

		// the listener has unregistered itself
		shadowOf(manager).simulateLocation(fix(10, now + 2000));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, fixes.size());
	}

	@Test
	public void aFixWithoutUpdatesStopsListeningAfterThirtySeconds() {
		Context context = RuntimeEnvironment.getApplication();
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		List<Location> fixes = new ArrayList<>();

		GeoLocationManager.beginFixingLocation(context, GeoLocationManager.Provider.GPS, (location, type) -> fixes.add(location), false);
		// idleFor moves the looper's clock ahead 31 s, past the thirty-second limit, so any
		// delayed stop runs.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));

		shadowOf(manager).simulateLocation(fix(20, System.currentTimeMillis()));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("the provider is no longer asked for updates", 0, fixes.size());
	}
}
