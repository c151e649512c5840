/*
 * Checks the check-in flow in canned mode and against a local server, and checks that a place's
 * distance prints with a dot under a comma-decimal locale. pickPlaceAndPost is the path the flows
 * share: tap the first place, build the post screen from the intent that tap started, type a note,
 * send it, close the success dialog and return the next intent the post screen started. The live
 * test grants location permission, turns the providers on and feeds a fix, so the places screen
 * queries the server. The server then records the places request, the posting and the submit
 * request, in that order.
 */
package com.belravel.nfl.mobile.fanzone.checkin;

import static com.belravel.nfl.mobile.fanzone.FanzoneTests.await;
import static com.belravel.nfl.mobile.fanzone.FanzoneTests.awaitDialogMessage;
import static com.belravel.nfl.mobile.fanzone.FanzoneTests.field;
import static com.belravel.nfl.mobile.fanzone.FanzoneTests.mode;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.belravel.nfl.mobile.fanzone.FanzoneTests;
import com.belravel.nfl.mobile.fanzone.checkin.data.CheckinGame;
import com.belravel.nfl.mobile.fanzone.checkin.data.Location;
import com.belravel.nfl.mobile.fanzone.checkin.list.CheckinAdapter;
import com.belravel.nfl.mobile.fanzone.checkin.post.CheckInPostActivity;
import com.belravel.nfl.mobile.home.data.AvailableCheckinData;
import com.belravel.nfl.mobile.more.socialsettings.checkin.CheckinServicesManager;
import com.belravel.nfl.sf.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class CheckInTest
{
	/**
	 * One helper per test instance; it holds this test's server and the requests it recorded, and
	 * stop closes it after each test.
	 */
	private final FanzoneTests t = new FanzoneTests();
	private final Application app = RuntimeEnvironment.getApplication();

	@After
	public void stop()
	{
		t.stop();
	}

	/** Picks the first place of a screen's list and posts the check-in with a note. */
	private Intent pickPlaceAndPost(LocationsActivity places) throws Exception
	{
		ListView list = (ListView) places.findViewById(R.id.list);
		list.performItemClick(null, 0, 0);
		// getNextStartedActivity removes the intent from the record as it returns it, so each
		// started intent can be read only once.
		Intent post = shadowOf(places).getNextStartedActivity();
		CheckInPostActivity note = Robolectric.buildActivity(CheckInPostActivity.class, post).setup().get();
		((EditText) note.findViewById(R.id.checkin_post_input)).setText("Go team");
		((View) field(note, "buttonSend")).performClick();
		assertEquals("You have successfully checked in for this event!", awaitDialogMessage());
		// The intent is read after the dialog has closed, and it shows where the flow goes next.
		return shadowOf(note).getNextStartedActivity();
	}

	@Test
	public void checkInAtACannedPlaceAndKeepIt() throws Exception
	{
		mode(null);
		LocationsActivity places = Robolectric.buildActivity(LocationsActivity.class).setup().get();
		final ListView list = (ListView) places.findViewById(R.id.list);
		// the place without an id is left out
		await(() -> list.getAdapter().getCount() == 3);

		// The places list is already loaded here, because the count above was awaited first.
		Intent done = pickPlaceAndPost(places);
		assertEquals(CheckInActivity.class.getName(), done.getComponent().getClassName());
		// The assertions below read the preferences after this setup, and expect the game id and
		// the place name to be stored there by then.
		Robolectric.buildActivity(CheckInActivity.class, done).setup();
		assertEquals("2010112805", app.getSharedPreferences(CheckInActivity.PREFS_FILE_NAME, Context.MODE_PRIVATE).getString(CheckInActivity.PREF_CHECKIN_IDS, ""));
		assertEquals("Taco Mac", app.getSharedPreferences(CheckInActivity.PREFS_FILE_NAME, Context.MODE_PRIVATE).getString(CheckInActivity.PREF_LOCATIONS, ""));
	}

	@Test
	public void checkInThroughTheServiceNearAFixAndReportIt() throws Exception
	{
		// POSTs get 200; only GETs under the places path get the one-venue JSON body, and any
		// other GET gets 404.
		mode(t.start(new int[] { 200 }, "/CheckinService/foursquare/places",
				"{\"items\":[{\"venue\":{\"id\":\"v1\",\"name\":\"Taco Mac\",\"location\":{\"address\":\"1006 N Highland Ave\",\"distance\":100}}}]}"));
		// mode sets only BaseConfig, so the check-in services manager's own URL is pointed at the
		// same server by hand.
		CheckinServicesManager.getInstance(app).serviceUrl = com.belravel.common.android.util.config.BaseConfig.BASE_URL + "/CheckinService";
		CheckinGame game = new CheckinGame("Packers vs. Falcons", "10,082", "November 28, 2010");
		game.id = "2010112805";
		// Permission, enabled providers and the fix together let the places screen get a location
		// and ask the server for places.
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);

		LocationsActivity places = Robolectric.buildActivity(LocationsActivity.class,
				new Intent(app, LocationsActivity.class).putExtra(LocationsActivity.EXTRA_DATA_CHECKIN, new AvailableCheckinData(game))).setup().get();
		android.location.Location fix = new android.location.Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(33.757);
		fix.setLongitude(-84.401);
		fix.setAccuracy(20);
		fix.setTime(System.currentTimeMillis());
		// The fix is fed after setup, so it reaches a screen that is already running; the list
		// then fills with the single venue.
		shadowOf(lm).simulateLocation(fix);
		final ListView list = (ListView) places.findViewById(R.id.list);
		await(() -> list.getAdapter().getCount() == 1);

		Intent done = pickPlaceAndPost(places);
		assertEquals("2010112805", done.getStringExtra(CheckInActivity.EXTRA_GAME_CHECKED_IN_ID));
		// Polled because the later requests come from worker threads: index 0 is the places GET,
		// index 1 the posting and index 2 the submit.
		await(() -> t.requests.size() == 3);
		assertEquals("POST /CheckinService/foursquare/checkins", t.requests.get(1).line);
		// The body is form-encoded, so the space in "Go team" is sent as "+".
		assertEquals("place=v1&note=Go+team", t.requests.get(1).body);
		// The request line is passed as the assertion message, so a failure shows what was
		// actually sent.
		assertTrue(t.requests.get(2).line, t.requests.get(2).line.startsWith("POST /Checkin/Submit/2010112805?"));
		assertTrue(t.requests.get(2).line, t.requests.get(2).line.contains("service=FOURSQUARE"));
	}

	@Test
	public void aServicePlaceShowsItsDistanceUnderACommaLocale() throws Exception
	{
		Locale locale = Locale.getDefault();
		Locale.setDefault(Locale.GERMANY);
		try
		{
			Location place = new Location(new JSONObject("{\"venue\":{\"id\":\"v1\",\"name\":\"Taco Mac\",\"location\":{\"distance\":100}}}"),
					CheckinServicesManager.CheckinServiceSelection.FOURSQUARE, null);
			// A distance of 100 becomes 328.1, a factor of about 3.281 rounded to one decimal
			// place, and the German default locale must not turn the dot into a comma.
			assertEquals("328.1 ft", place.distance);
		}
		finally
		{
			// Restored in finally, so a failing assertion does not leave later tests running under
			// the German locale.
			Locale.setDefault(locale);
		}
	}

	@Test
	public void theCurrentGameAndPastCheckInsAreListedAndTheButtonOpensThePlaces() throws Exception
	{
		mode(t.start(new int[] { 200 }, "/Checkins", FanzoneTests.raw(R.raw.player)));
		// Stores one past check-in before the screen starts, so the list shows it under a header.
		app.getSharedPreferences(CheckInActivity.PREFS_FILE_NAME, Context.MODE_PRIVATE).edit()
				.putString(CheckInActivity.PREF_CHECKIN_IDS, "2010110706").putString(CheckInActivity.PREF_LOCATIONS, "Taco Mac").commit();
		CheckInActivity screen = Robolectric.buildActivity(CheckInActivity.class).setup().get();
		final ListView list = (ListView) screen.findViewById(R.id.list);
		// summary, header, one past check-in
		await(() -> list.getAdapter().getCount() == 3);
		// The adapter declares four view types, even though this list holds only three rows.
		assertEquals(4, ((CheckinAdapter) field(screen, "listAdapter")).getViewTypeCount());

		// getView builds a new, detached view for row 0, the summary, and clicking its button
		// there is enough to start the places screen.
		list.getAdapter().getView(0, null, list).findViewById(R.id.checkin_activity_summary_button).performClick();
		// peek leaves the intent in place, so getNextStartedActivity below can still take it;
		// polled because the screen starts it later.
		await(() -> shadowOf(screen).peekNextStartedActivity() != null);
		Intent places = shadowOf(screen).getNextStartedActivity();
		assertEquals(LocationsActivity.class.getName(), places.getComponent().getClassName());
		assertEquals("2010112805", ((AvailableCheckinData) places.getSerializableExtra(LocationsActivity.EXTRA_DATA_CHECKIN)).id);
	}
}
