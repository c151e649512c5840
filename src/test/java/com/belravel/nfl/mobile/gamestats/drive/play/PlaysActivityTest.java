/*
 * Runs the plays screen in live mode against a JDK HttpServer on loopback. The server answers
 * every path with the raw plays resource and records the path asked for. setUp reads the feed,
 * starts the server on a free port, turns canned mode off and points BASE_URL at it. The test then
 * checks the requested path, which rows are tappable, and what a replay tap opens.
 */
package com.belravel.nfl.mobile.gamestats.drive.play;

import static com.belravel.nfl.mobile.Screens.intent;
import static com.belravel.nfl.mobile.Screens.start;
import static com.belravel.nfl.mobile.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.nfl.mobile.Screens;
import com.belravel.nfl.mobile.live.cameras.CameraSelectionActivity;
import com.belravel.nfl.sf.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;

/**
 * A drive's plays from the feed server (live mode): a play with a replay opens its cameras.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaysActivityTest
{
	private HttpServer server;
	/**
	 * Written on the server's thread for each request, and read by the test only after waitFor
	 * sees the list filled.
	 */
	private String askedFor;

	@Before
	public void setUp() throws Exception
	{
		Screens.loadConfig();
		byte[] feed;
		// The feed is read once, and every request gets the same bytes.
		try (InputStream in = RuntimeEnvironment.getApplication().getResources().openRawResource(R.raw.plays))
		{
			feed = in.readAllBytes();
		}
		// Port 0 lets the system pick a free port, and a backlog of 0 takes the server's default.
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", exchange -> {
			askedFor = exchange.getRequestURI().getPath();
			// The length is known up front, so the response is sent with a fixed length.
			exchange.sendResponseHeaders(200, feed.length);
			exchange.getResponseBody().write(feed);
			exchange.close();
		});
		server.start();
		// Both settings change only after the server is running, so the screen's first load
		// already goes to it.
		BaseConfig.CANNED = false;
		BaseConfig.BASE_URL = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@After
	public void tearDown()
	{
		// Stops with no grace period, so the port is released before the next test.
		server.stop(0);
	}

	@Test
	public void aPlayWithAReplayOpensItsCameras() throws Exception
	{
		PlaysActivity a = start(PlaysActivity.class, intent(PlaysActivity.class).putExtra(PlaysActivity.EXTRA_DRIVE_ID, "280501"));
		ListView list = (ListView) a.findViewById(R.id.list);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
		// The screen asks for the plays of the drive id it was given.
		assertEquals("/GameStats/Plays/280501", askedFor);

		// header, seven plays, totals: only plays with a replay can be tapped
		assertEquals(9, list.getCount());
		assertFalse(list.getAdapter().isEnabled(0));
		assertFalse(list.getAdapter().isEnabled(1));
		// Position 2 is a play with a replay; position 1 is a play without one.
		assertTrue(list.getAdapter().isEnabled(2));
		assertFalse(list.getAdapter().isEnabled(8));

		shadowOf(list).performItemClick(2);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(CameraSelectionActivity.class.getName(), next.getComponent().getClassName());
		// The replay's id and the play's description travel as extras to the camera screen.
		assertEquals("1", next.getStringExtra(CameraSelectionActivity.EXTRA_REPLAY_ID));
		assertEquals("M. Grant 34 yard run up the middle", next.getStringExtra(CameraSelectionActivity.EXTRA_REPLAY_TITLE));
	}
}
