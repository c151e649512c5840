/*
 * Exercises the radio page against a local HTTP server that serves its stream feed, which offers a
 * team stream and a game stream, the second of them fenced when a test sets a fence. Each test
 * opens the page and polls until the feed has shown the buttons, then taps them. The test plays
 * the system's part by building each started service from its recorded intent and destroying each
 * stopped one. The static RadioActivity.playing_stream_id and RadioService.url record which stream
 * plays across page instances, so tearDown resets the id. The fenced test grants location
 * permissions and simulates a far position, then expects a refusal dialog and the service stopping
 * itself.
 */
package com.belravel.nfl.mobile.radio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.belravel.common.android.radio.GeoFencedRadioService;
import com.belravel.common.android.radio.RadioService;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.nfl.mobile.util.config.Config;
import com.belravel.nfl.sf.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.OutputStream;
import java.net.InetSocketAddress;

@RunWith(RobolectricTestRunner.class)
public class RadioActivityTest {

	/**
	 * These stream URLs are never fetched. They are registered with the media player shadow in
	 * setUp so that playing them can proceed.
	 */
	static final String TEAM = "http://radio.test/team", GAME = "http://radio.test/game";

	private final Application app = RuntimeEnvironment.getApplication();
	private HttpServer server;
	/** the radio feed the server answers; the second stream is fenced when a fence is given */
	private String fence = "";

	@Before
	public void setUp() throws Exception {
		Config.loadStaticConfig();
		Config.loadContextConfig(app);
		// Port 0 lets the system choose a free port. The chosen port is then read back into
		// BASE_URL, so the page's feed request reaches this server.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// The body is built on each request. A fence that a test sets before opening the page
		// therefore appears in the feed, and the Fenced attribute is true exactly when a fence is
		// set.
		server.createContext(app.getString(R.string.LOADING_PATH_RADIO), exchange -> {
			byte[] body = ("<Radio><YinzNode Carrier=\"\" InVenue=\"false\"/>"
					+ "<Stream Id=\"1\" Type=\"A\" Enabled=\"true\" Fenced=\"false\"><Label>Team Radio</Label><Url>" + TEAM + "</Url></Stream>"
					+ "<Stream Id=\"2\" Type=\"G\" Enabled=\"true\" Fenced=\"" + !fence.isEmpty() + "\">" + fence
					+ "<Label>Game Broadcast</Label><Url>" + GAME + "</Url></Stream></Radio>").getBytes("UTF-8");
			// The length is known in advance, so the response is sent with a fixed length. The
			// try-with-resources block closes the body, which ends the exchange.
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) { out.write(body); }
		});
		server.start();
		BaseConfig.BASE_URL = "http://127.0.0.1:" + server.getAddress().getPort();
		// Each MediaInfo gives a 60000 ms duration and a 0 ms preparation delay, so the shadow
		// player can prepare both streams at once.
		for (String url : new String[] { TEAM, GAME })
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 0));
	}

	@After
	public void tearDown() {
		server.stop(0);
		// playing_stream_id is static and outlives every page, so it is cleared to keep one test's
		// playing stream out of the next test.
		RadioActivity.playing_stream_id = "";
	}

	/** The radio page once its feed has shown the stream buttons. */
	private ActivityController<RadioActivity> open() throws InterruptedException {
		// The feed loads off the main thread, so this loop polls: sleep 10 ms, then idle the main
		// looper so posted UI updates run. It stops after 500 rounds, about 5 s, or once stream
		// 1's button is visible. The assertion below fails the test if the button never appears.
		ActivityController<RadioActivity> page = Robolectric.buildActivity(RadioActivity.class).setup();
		for (int i = 0; i < 500 && button(page.get(), 1).getVisibility() != View.VISIBLE; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(View.VISIBLE, button(page.get(), 1).getVisibility());
		return page;
	}

	private static TextView button(RadioActivity page, int stream) {
		return (TextView) page.findViewById(stream == 1 ? R.id.radio_activity_button_stream_1 : R.id.radio_activity_button_stream_2);
	}

	private static int icon(RadioActivity page, int stream) {
		return page.findViewById(stream == 1 ? R.id.radio_activity_button_stream_1_icon : R.id.radio_activity_button_stream_2_icon).getVisibility();
	}

	/** Runs the service the page started, as the system would. */
	private <T extends Service> ServiceController<T> runStartedService(Class<T> service) {
		// Robolectric only records startService. The service is built from the recorded intent and
		// taken through onCreate and onStartCommand, with flags 0 and start id 1.
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(service.getName(), started.getComponent().getClassName());
		ServiceController<T> controller = Robolectric.buildService(service, started).create().startCommand(0, 1);
		shadowOf(Looper.getMainLooper()).idle();
		return controller;
	}

	/** Ends the service the page stopped, as the system would. */
	private void endStoppedService(ServiceController<?> controller) {
		// stopService is also only recorded, so after checking the recorded stop, destroy runs the
		// service's onDestroy.
		assertEquals(controller.get().getClass().getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		controller.destroy();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void aStreamButtonStartsAndStopsItsStreamAndItsIconTellsWhichPlays() throws Exception {
		RadioActivity page = open().get();
		assertEquals("Team Radio", button(page, 1).getText().toString());
		assertEquals("Game Broadcast", button(page, 2).getText().toString());
		assertEquals(View.INVISIBLE, icon(page, 1));

		// Tapping the idle stream starts it; tapping the same button again below stops it.
		button(page, 1).performClick();
		ServiceController<RadioService> radio = runStartedService(RadioService.class);
		assertEquals(TEAM, RadioService.url);
		assertEquals("1", RadioActivity.playing_stream_id);
		assertEquals(View.VISIBLE, icon(page, 1));
		assertEquals(View.INVISIBLE, icon(page, 2));

		button(page, 1).performClick();
		endStoppedService(radio);
		assertEquals("", RadioActivity.playing_stream_id);
		assertEquals(View.INVISIBLE, icon(page, 1));
	}

	@Test
	public void theOtherStreamTakesOverAfterLeavingThePageAndComingBack() throws Exception {
		ActivityController<RadioActivity> first = open();
		button(first.get(), 1).performClick();
		ServiceController<RadioService> team = runStartedService(RadioService.class);
		// The first page is destroyed while its service keeps running. The new page can only learn
		// from the static id that stream 1 is playing, which is why its icon must show.
		first.pause().stop().destroy();

		RadioActivity page = open().get();
		assertEquals(View.VISIBLE, icon(page, 1));
		// Tapping the other stream first stops the running service, then starts a new one for the
		// game URL.
		button(page, 2).performClick();
		endStoppedService(team);
		runStartedService(RadioService.class);

		assertEquals(GAME, RadioService.url);
		assertEquals("2", RadioActivity.playing_stream_id);
		assertEquals(View.INVISIBLE, icon(page, 1));
		assertEquals(View.VISIBLE, icon(page, 2));
	}

	@Test
	public void theFencedStreamIsRefusedOutsideItsRadius() throws Exception {
		// The fence has a radius of 8047 m, about 5 × 1609 m, which matches the "5 mile" wording
		// the dialog must contain.
		fence = "<Fence Lat=\"37.4033\" Long=\"-121.9694\" Radius=\"8047\"/>";
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		// Both providers are enabled, so whichever one the fenced service asks for has fixes to
		// deliver.
		shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		RadioActivity page = open().get();

		button(page, 2).performClick();
		ServiceController<GeoFencedRadioService> radio = runStartedService(GeoFencedRadioService.class);
		// The fence radius from the feed is copied into the static PERMITTED_RADIUS.
		assertEquals(8047, GeoFencedRadioService.PERMITTED_RADIUS);
		Location far = new Location(LocationManager.GPS_PROVIDER);
		far.setLatitude(37.8);
		far.setLongitude(-122.4);
		far.setAccuracy(20);
		// The fix is fresh and accurate to 20 m, and it lies tens of kilometres from the fence
		// centre, far beyond 8047 m.
		far.setTime(System.currentTimeMillis());
		shadowOf(locations).simulateLocation(far);
		shadowOf(Looper.getMainLooper()).idle();

		AlertDialog popup = (AlertDialog) ShadowDialog.getLatestDialog();
		assertNotNull(popup);
		assertTrue(((TextView) popup.findViewById(android.R.id.message)).getText().toString().contains("restricted to a 5 mile radius"));
		// The service stops itself; endStoppedService then matches that stop and destroys it,
		// after which the page has cleared the id and hidden the icon.
		assertTrue(shadowOf(radio.get()).isStoppedBySelf());
		endStoppedService(radio);
		assertEquals("", RadioActivity.playing_stream_id);
		assertEquals(View.INVISIBLE, icon(page, 2));
	}
}
