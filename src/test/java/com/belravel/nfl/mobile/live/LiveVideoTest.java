/*
 * Robolectric tests of the live video section on canned data: the camera grid, the replay list,
 * the drives with their plays, and the title-bar segments that switch between them. Every test
 * loads config first. One test sets the static LiveVideoActivity.LIVE_ANGLES_DISABLED, which
 * tearDown clears again. Two tests switch off canned mode and point BASE_URL at a dead address
 * partway through. After that, any list that still fills must have come from intent extras or
 * saved state, not from a new load.
 */
package com.belravel.nfl.mobile.live;

import static com.belravel.nfl.mobile.Screens.intent;
import static com.belravel.nfl.mobile.Screens.start;
import static com.belravel.nfl.mobile.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.nfl.mobile.Screens;
import com.belravel.nfl.mobile.gamestats.drive.list.DriveRow;
import com.belravel.nfl.mobile.gamestats.drive.play.PlayRow;
import com.belravel.nfl.mobile.gamestats.drive.play.PlaysActivity;
import com.belravel.nfl.mobile.live.cameras.CameraSelectionActivity;
import com.belravel.nfl.mobile.live.drive.VideoDriveActivity;
import com.belravel.nfl.mobile.live.highlights.HighlightActivity;
import com.belravel.nfl.mobile.live.highlights.list.HighlightRow;
import com.belravel.nfl.mobile.video.VideoPlayerActivity;
import com.belravel.nfl.sf.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowVideoView;

/**
 * The live video screens in canned mode: cameras, replays, drives and their plays, and how the
 * three sections hand their data on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "mcc001")
public class LiveVideoTest
{
	@Before
	public void setUp()
	{
		Screens.loadConfig();
	}

	@After
	public void tearDown()
	{
		// The flag is static and would carry into later tests, which expect the cameras segment to
		// exist.
		LiveVideoActivity.LIVE_ANGLES_DISABLED = false;
	}

	/**
	 * Shared by the list screens. It waits for more than one row, so a list holding a single row
	 * does not count as loaded.
	 */
	private static ListView loadedList(android.app.Activity a) throws InterruptedException
	{
		ListView list = (ListView) a.findViewById(R.id.list);
		// The adapter is checked for null first, since it may not be set yet.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
		return list;
	}

	@Test
	public void liveAnglesListedAndOneOpensThePlayerWithItsUrl() throws Exception
	{
		// With no replay id in the intent, the grid lists the live angles, five of them here.
		CameraSelectionActivity a = start(CameraSelectionActivity.class, intent(CameraSelectionActivity.class));
		ViewGroup frame = (ViewGroup) a.findViewById(R.id.camera_selection_activity_frame);
		waitFor(() -> frame.getChildCount() > 0);

		// five angles, two a row; the last row's right half is left empty
		assertEquals(3, frame.getChildCount());
		// The fifth angle sits alone in row index 2. Its right button is INVISIBLE rather than
		// GONE, so it keeps its space.
		assertEquals(View.INVISIBLE, frame.getChildAt(2).findViewById(R.id.camera_selection_row_button_right).getVisibility());
		View row = frame.getChildAt(0);
		assertEquals("End Zone North", ((TextView) row.findViewById(R.id.camera_selection_row_label_right)).getText().toString());

		row.findViewById(R.id.camera_selection_row_button_right).performClick();
		Intent play = shadowOf(a).getNextStartedActivity();
		assertEquals(VideoPlayerActivity.class.getName(), play.getComponent().getClassName());
		// The canned angle's URL is a bundled raw resource, so playback needs no network.
		String url = "android.resource://com.belravel.nfl.sf/raw/camera_video_placeholder";
		assertEquals(url, play.getStringExtra(VideoPlayerActivity.EXTRA_URL));
		assertEquals("2", play.getStringExtra("Video player activity extra analytics minor res"));

		VideoPlayerActivity player = start(VideoPlayerActivity.class, play);
		ShadowVideoView video = shadowOf((VideoView) player.findViewById(R.id.video_player_activity_video));
		assertEquals(url, video.getVideoURIString());
		// START means the player set the URI on the view and then called start on it.
		assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
	}

	@Test
	public void replaysListedAndOneOpensItsCameras() throws Exception
	{
		// as the menu's LIVE_VIDEO entry opens it
		HighlightActivity a = start(HighlightActivity.class, intent(HighlightActivity.class));
		ListView list = loadedList(a);

		// three sections of 2, 3 and 2 replays, newest first; only replays can be tapped
		assertEquals(10, list.getCount());
		assertEquals("3rd Quarter", ((HighlightRow) list.getItemAtPosition(0)).header);
		// The adapter reports headers as disabled, so taps on them are ignored.
		assertFalse(list.getAdapter().isEnabled(0));
		HighlightRow replay = (HighlightRow) list.getItemAtPosition(1);
		assertEquals(HighlightRow.Type.HIGHLIGHT, replay.type);
		assertTrue(list.getAdapter().isEnabled(1));

		// Position 1 is the first replay under the 3rd Quarter header.
		shadowOf(list).performItemClick(1);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(CameraSelectionActivity.class.getName(), next.getComponent().getClassName());
		// The replay's id and title travel as string extras; the camera screen below shows the
		// angles for that id.
		assertEquals("7", next.getStringExtra(CameraSelectionActivity.EXTRA_REPLAY_ID));
		assertEquals("Goal line run", next.getStringExtra(CameraSelectionActivity.EXTRA_REPLAY_TITLE));

		// replay 7's camera angles: three of them, in two rows
		CameraSelectionActivity cameras = start(CameraSelectionActivity.class, next);
		ViewGroup frame = (ViewGroup) cameras.findViewById(R.id.camera_selection_activity_frame);
		waitFor(() -> frame.getChildCount() > 0);
		// Three angles at two per row give two rows, the second one half-empty.
		assertEquals(2, frame.getChildCount());
		// A replay's camera screen has no replays segment, while the live grid has one (see the
		// last test).
		assertNull(cameras.findViewById(R.id.live_video_activity_titlebar_segmented_replays));
	}

	@Test
	public void drivesGroupedByQuarterAndOneOpensItsPlays() throws Exception
	{
		Intent i = intent(VideoDriveActivity.class).putExtra(LiveVideoActivity.EXTRA_GAME_ID, "2010112805");
		VideoDriveActivity a = start(VideoDriveActivity.class, i);
		ListView list = loadedList(a);

		// four quarters of two drives each
		assertEquals(12, list.getCount());
		String[] quarters = { "1st Quarter", "2nd Quarter", "3rd Quarter", "4th Quarter" };
		for (int q = 0; q < 4; q++)
			assertEquals(quarters[q], ((DriveRow) list.getItemAtPosition(3 * q)).header);
		DriveRow drive = (DriveRow) list.getItemAtPosition(1);
		assertEquals("280501", drive.drive.id);

		// Position 1 is drive 280501, the first drive of the first quarter.
		shadowOf(list).performItemClick(1);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(PlaysActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("280501", next.getStringExtra(PlaysActivity.EXTRA_DRIVE_ID));

		// the drive summary: header, seven plays, the totals; in canned mode no replay opens
		PlaysActivity plays = start(PlaysActivity.class, next);
		ListView playList = loadedList(plays);
		// Nine rows: one header, seven plays and a totals row; the totals are at index 8.
		assertEquals(9, playList.getCount());
		PlayRow totals = (PlayRow) playList.getItemAtPosition(8);
		assertEquals("80", totals.stats.yards);
		assertEquals("5", totals.stats.plays);
		assertTrue(((PlayRow) playList.getItemAtPosition(2)).play.has_replay);
		// A play flagged has_replay still reports its row as disabled, so tapping it starts
		// nothing.
		assertFalse(playList.getAdapter().isEnabled(2));
	}

	@Test
	public void sectionsHandTheirDataOnWhenTheySwap() throws Exception
	{
		HighlightActivity replays = start(HighlightActivity.class, intent(HighlightActivity.class));
		loadedList(replays);
		replays.findViewById(R.id.live_video_activity_titlebar_segmented_drives).performClick();
		// This intent starts the drives screen, which still loads its own drives while canned mode
		// is on.
		Intent toDrives = shadowOf(replays).getNextStartedActivity();
		assertEquals(VideoDriveActivity.class.getName(), toDrives.getComponent().getClassName());

		VideoDriveActivity drives = start(VideoDriveActivity.class, toDrives);
		loadedList(drives);
		drives.findViewById(R.id.live_video_activity_titlebar_segmented_replays).performClick();
		// The drives screen builds this intent. Later it has to carry both the replays it was
		// given and the drives it loaded.
		Intent back = shadowOf(drives).getNextStartedActivity();

		// from here on every load fails: what the sections show was handed on
		BaseConfig.CANNED = false;
		BaseConfig.BASE_URL = Screens.deadUrl();
		HighlightActivity again = start(HighlightActivity.class, back);
		// Ten rows, although every load now fails: the replays came back through the intent.
		assertEquals(10, loadedList(again).getCount());
		again.findViewById(R.id.live_video_activity_titlebar_segmented_drives).performClick();
		VideoDriveActivity drivesAgain = start(VideoDriveActivity.class, shadowOf(again).getNextStartedActivity());
		// Twelve drives, with no load possible: they travelled from the first drives screen
		// through the replays screen's intent.
		assertEquals(12, loadedList(drivesAgain).getCount());
	}

	@Test
	public void savedDataRestoredWhenRecreated() throws Exception
	{
		// The controller is kept so the same activity can be recreated, as after a configuration
		// change.
		ActivityController<HighlightActivity> c = Robolectric.buildActivity(HighlightActivity.class, intent(HighlightActivity.class)).setup();
		loadedList(c.get());

		BaseConfig.CANNED = false;
		BaseConfig.BASE_URL = Screens.deadUrl();
		// recreate saves instance state, then destroys and rebuilds the activity. With loading
		// broken, the 10 rows must come from the saved bundle.
		c.recreate();
		assertEquals(10, loadedList(c.get()).getCount());
	}

	@Test
	public void withLiveAnglesDisabledTheSectionsHaveNoCamerasButton() throws Exception
	{
		// Set before the screens start, so they build their title bars with the flag on.
		LiveVideoActivity.LIVE_ANGLES_DISABLED = true;

		// HomeActivity still opens the live cameras
		CameraSelectionActivity cameras = start(CameraSelectionActivity.class, intent(CameraSelectionActivity.class));
		assertNull(cameras.findViewById(R.id.live_video_activity_titlebar_segmented_cameras));
		// The live grid keeps the replays segment but does not mark it selected; the replays
		// screen below does.
		assertFalse(cameras.findViewById(R.id.live_video_activity_titlebar_segmented_replays).isSelected());

		HighlightActivity replays = start(HighlightActivity.class, intent(HighlightActivity.class));
		assertNull(replays.findViewById(R.id.live_video_activity_titlebar_segmented_cameras));
		assertTrue(replays.findViewById(R.id.live_video_activity_titlebar_segmented_replays).isSelected());
	}
}
