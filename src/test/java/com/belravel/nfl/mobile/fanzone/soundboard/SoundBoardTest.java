/*
 * Drives the sound board list through its one MediaPlayer, which is read from the activity by
 * reflection with field. Robolectric's ShadowMediaPlayer is given a duration and a preparation
 * delay for each clip URL. The main looper is idled by hand, so the prepare, start and completion
 * callbacks run at known points. The tests also cover a second press during preparation, a
 * two-press rating that is saved in shared preferences, and a rating posted to the test server.
 */
package com.belravel.nfl.mobile.fanzone.soundboard;

import static com.belravel.nfl.mobile.fanzone.FanzoneTests.await;
import static com.belravel.nfl.mobile.fanzone.FanzoneTests.awaitDialogMessage;
import static com.belravel.nfl.mobile.fanzone.FanzoneTests.field;
import static com.belravel.nfl.mobile.fanzone.FanzoneTests.mode;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.belravel.nfl.mobile.fanzone.FanzoneTests;
import com.belravel.nfl.mobile.fanzone.soundboard.list.ClipRow;
import com.belravel.nfl.sf.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SoundBoardTest
{
	private final FanzoneTests t = new FanzoneTests();

	@After
	public void stop()
	{
		t.stop();
	}

	/**
	 * Returns once the adapter holds five rows. The tests use positions 1 and 2 as clips of the
	 * first section and position 4 as a clip of the second.
	 */
	private static ListView loaded(SoundBoardActivity board) throws Exception
	{
		final ListView list = (ListView) board.findViewById(R.id.list);
		// two sections: a header and their clips
		await(() -> list.getAdapter().getCount() == 5);
		return list;
	}

	/**
	 * A fresh row view is built for each press, with no recycled view, so the click runs whatever
	 * listener the adapter binds for that position.
	 */
	private static void press(ListView list, int position, int button)
	{
		list.getAdapter().getView(position, null, list).findViewById(button).performClick();
	}

	@Test
	public void aClipPlaysAndThenASecondOne() throws Exception
	{
		mode(t.start(new int[] { 200 }, "/Sound/Board", FanzoneTests.raw(R.raw.sound_board)
				.replace("android.resource://com.belravel.nfl.sf/raw/", "http://127.0.0.1/clips/")));
		for (String clip : new String[] { "sound_clip_roar", "sound_clip_horn" })
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://127.0.0.1/clips/" + clip), new ShadowMediaPlayer.MediaInfo(100, 0));

		SoundBoardActivity board = Robolectric.buildActivity(SoundBoardActivity.class).setup().get();
		ListView list = loaded(board);
		MediaPlayer player = field(board, "player");

		press(list, 1, R.id.sound_board_row_button_play);
		// Running the queued tasks lets prepare and start complete before the state is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());
		// 200 ms is past the clip's 100 ms length, so completion has run and cleared the row's
		// playing flag.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertEquals(false, ((ClipRow) list.getAdapter().getItem(1)).is_playing);

		// The second clip goes through the same player, which must now hold the horn clip's data
		// source and be playing again.
		press(list, 2, R.id.sound_board_row_button_play);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(DataSource.toDataSource("http://127.0.0.1/clips/sound_clip_horn"), shadowOf(player).getDataSource());
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());
		assertTrue(((ClipRow) list.getAdapter().getItem(2)).is_playing);
	}

	@Test
	public void aClipStoppedWhilePreparingNeverStarts() throws Exception
	{
		mode(t.start(new int[] { 200 }, "/Sound/Board", FanzoneTests.raw(R.raw.sound_board)
				.replace("android.resource://com.belravel.nfl.sf/raw/", "http://127.0.0.1/clips/")));
		// the stream takes a second to prepare
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://127.0.0.1/clips/sound_clip_roar"), new ShadowMediaPlayer.MediaInfo(100, 1000));

		SoundBoardActivity board = Robolectric.buildActivity(SoundBoardActivity.class).setup().get();
		ListView list = loaded(board);
		MediaPlayer player = field(board, "player");
		// as on a device, a call the player's state does not allow fails
		shadowOf(player).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);

		press(list, 1, R.id.sound_board_row_button_play);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(ShadowMediaPlayer.State.PREPARING, shadowOf(player).getState());
		// The second press on the same row comes while preparing. Idling 1500 ms carries the clock
		// past the 1000 ms preparation end. Under ASSERT, any player call not allowed in its state
		// fails the test, so the clip must end neither started nor marked playing.
		press(list, 1, R.id.sound_board_row_button_play);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		assertEquals(false, ((ClipRow) list.getAdapter().getItem(1)).is_playing);
		assertEquals(false, player.isPlaying());
	}

	@Test
	public void twoClipsAreRatedInARowAndRemembered() throws Exception
	{
		// With mode(null) the board loads without a test server.
		mode(null);
		SoundBoardActivity board = Robolectric.buildActivity(SoundBoardActivity.class).setup().get();
		ListView list = loaded(board);
		for (int position : new int[] { 1, 2 })
		{
			// Two presses of the rate button in a row submit a rating, even with no star chosen,
			// and show the thank-you dialog.
			press(list, position, R.id.sound_board_row_button_rate);
			press(list, position, R.id.sound_board_row_button_rate);
			assertEquals("Rating successfully submitted. Thank you for your rating!", awaitDialogMessage());
			assertEquals(ClipRow.RatingMode.RATED, ((ClipRow) list.getAdapter().getItem(position)).mode);
		}
		// The preference keeps the rated clip ids joined by commas in the order rated: the rows at
		// positions 1 and 2 give "11,12".
		assertEquals("11,12", board.getSharedPreferences("Soundboard activity preferences", Context.MODE_PRIVATE)
				.getString("Soundboard activity preference rated clip ids", ""));
	}

	@Test
	public void aRatingIsPosted() throws Exception
	{
		mode(t.start(new int[] { 200 }, "/Sound/Board", FanzoneTests.raw(R.raw.sound_board)));
		SoundBoardActivity board = Robolectric.buildActivity(SoundBoardActivity.class).setup().get();
		ListView list = loaded(board);
		// One row view is kept for all three clicks, because the star picked on it must still be
		// there when rate is pressed again.
		View row = list.getAdapter().getView(4, null, list);
		row.findViewById(R.id.sound_board_row_button_rate).performClick();
		row.findViewById(R.id.sound_board_row_star_user_5).performClick();
		row.findViewById(R.id.sound_board_row_button_rate).performClick();
		awaitDialogMessage();
		// Request 0 is the feed load; request 1 is the rating post.
		assertEquals("POST /Sound/Rate", t.requests.get(1).line);
		// The body is passed as the assertion message, so a failure shows what was posted. It must
		// carry the clip's id, 21, and the star chosen, 5.
		assertTrue(t.requests.get(1).body, t.requests.get(1).body.contains("<PickId>21</PickId>") && t.requests.get(1).body.contains("<Rating>5</Rating>"));
	}
}
