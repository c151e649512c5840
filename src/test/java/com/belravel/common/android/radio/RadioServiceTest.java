/*
 * Drives RadioService through the shadow media player and checks that its listener hears
 * buffering, start and stop in that order. It also checks that a stream which cannot be opened
 * stops the service and reports an ERROR reason. heard installs a listener that appends readable
 * event names to the list it is given. stream registers the media before each test, and reset
 * clears the statics after it.
 */
package com.belravel.common.android.radio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class RadioServiceTest {

	/** what the listener was told, in order */
	static List<String> heard(List<String> events) {
		// The listener is static, so each test installs a fresh one over its own list.
		RadioService.listener = new RadioService.RadioServiceListener() {
			public void onBufferingStarted() { events.add("buffering"); }
			public void onStarted() { events.add("started"); }
			// The reason's enum name is appended, so a normal stop reads "stopped STOPPED".
			public void onStopped(RadioService.RadioStoppageReason reason) { events.add("stopped " + reason); }
		};
		return events;
	}

	@Before
	public void stream() {
		RadioService.url = "http://radio.test/live";
		// A 500 ms preparation delay keeps the player buffering until the main looper's clock
		// moves past it.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RadioService.url), new ShadowMediaPlayer.MediaInfo(60000, 500));
	}

	@After
	public void reset() {
		RadioService.listener = null;
		RadioService.url = null;
	}

	@Test
	public void buffersPlaysAndStopsTellingTheListener() {
		List<String> events = heard(new ArrayList<>());
		ServiceController<RadioService> controller = Robolectric.buildService(RadioService.class).create().startCommand(0, 1);

		assertEquals(List.of("buffering"), events);
		// The static BUFFERING flag stays true while the player prepares.
		assertTrue(RadioService.BUFFERING);

		// Advancing one second passes the 500 ms delay, so preparation completes and the listener
		// hears "started".
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
		assertEquals(List.of("buffering", "started"), events);
		assertFalse(RadioService.BUFFERING);
		assertTrue(controller.get().player.isPlaying());

		controller.destroy();
		// Destroying the service reports a normal stop.
		assertEquals(List.of("buffering", "started", "stopped STOPPED"), events);
	}

	@Test
	public void aStreamThatCannotBeOpenedStopsTheServiceWithAnError() {
		// Makes opening this URL throw, so the service fails before it ever announces buffering.
		ShadowMediaPlayer.addException(DataSource.toDataSource(RadioService.url), new IOException("no stream"));
		List<String> events = heard(new ArrayList<>());
		ServiceController<RadioService> controller = Robolectric.buildService(RadioService.class).create().startCommand(0, 1);

		assertTrue(shadowOf(controller.get()).isStoppedBySelf());
		controller.destroy();
		// The single ERROR stop is reported once; destroying the already stopped service adds no
		// "stopped STOPPED".
		assertEquals(List.of("stopped ERROR"), events);
		assertFalse(RadioService.BUFFERING);
	}
}
