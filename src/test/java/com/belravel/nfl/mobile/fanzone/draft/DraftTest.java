/*
 * Tests the draft board's rating flow, live and canned, and the draft contest form against a local
 * server. rate works one row's controls through views the adapter builds; each rating ends in a
 * success dialog that awaitDialogMessage closes before the next rating starts. The contest test
 * shares one int array with the server, so each new submission gets a different POST status, 200,
 * then 403, then 500, and the test checks the message shown for each. The private fields deviceId,
 * buttonSubmit and titlebarButtonBoard are read by reflection.
 */
package com.belravel.nfl.mobile.fanzone.draft;

import static com.belravel.nfl.mobile.fanzone.FanzoneTests.await;
import static com.belravel.nfl.mobile.fanzone.FanzoneTests.awaitDialogMessage;
import static com.belravel.nfl.mobile.fanzone.FanzoneTests.field;
import static com.belravel.nfl.mobile.fanzone.FanzoneTests.mode;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belravel.nfl.mobile.fanzone.FanzoneTests;
import com.belravel.nfl.mobile.fanzone.draft.board.DraftBoardActivity;
import com.belravel.nfl.mobile.fanzone.draft.board.list.DraftBoardRow;
import com.belravel.nfl.mobile.fanzone.draft.contest.DraftContestActivity;
import com.belravel.nfl.sf.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DraftTest
{
	private final FanzoneTests t = new FanzoneTests();

	@After
	public void stop()
	{
		t.stop();
	}

	/** Rates the pick in the given row with four stars: RATE, the fourth star, SUBMIT. */
	private static void rate(ListView list, int position)
	{
		// With a null convertView the adapter builds a new row view, and clicking RATE on it puts
		// the row into rating state.
		View row = list.getAdapter().getView(position, null, list);
		row.findViewById(R.id.draft_board_row_button_rate).performClick();
		// The row is bound again into the same view, so it shows the rating state before the star
		// is pressed.
		row = list.getAdapter().getView(position, row, list);
		row.findViewById(R.id.draft_board_row_star_user_4).performClick();
		// Pressing the same button a second time is the SUBMIT step.
		row.findViewById(R.id.draft_board_row_button_rate).performClick();
	}

	@Test
	public void picksAreRatedOneAfterTheOther() throws Exception
	{
		mode(t.start(new int[] { 200 }, "/Draft/Board/", FanzoneTests.raw(R.raw.draft_board)));
		DraftBoardActivity board = Robolectric.buildActivity(DraftBoardActivity.class).setup().get();
		final ListView list = (ListView) board.findViewById(R.id.draft_board_activity_list);
		// The adapter is null until the board has loaded, so it is checked first to avoid a
		// NullPointerException.
		await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
		String device = field(board, "deviceId");
		// The board's GET path ends with the device id; the query is stripped before comparing.
		assertEquals("GET /Draft/Board/" + device, t.requests.get(0).line.replaceAll("\\?.*", ""));

		rate(list, 0);
		assertEquals("Rating successfully submitted. Thank you for your rating!", awaitDialogMessage());
		rate(list, 1);
		assertEquals("Rating successfully submitted. Thank you for your rating!", awaitDialogMessage());

		// One board GET and two rating POSTs, so index 2 is the rating of the second pick.
		assertEquals(3, t.requests.size());
		assertTrue(t.requests.get(2).body, t.requests.get(2).body.contains("<PickId>2</PickId>"));
		assertTrue(t.requests.get(2).body, t.requests.get(2).body.contains("<Device>" + device + "</Device>"));
		assertTrue(t.requests.get(2).body, t.requests.get(2).body.contains("<Rating>4</Rating>"));
		assertEquals(DraftBoardRow.RatingMode.RATED, ((DraftBoardRow) list.getAdapter().getItem(1)).mode);
	}

	@Test
	public void cannedRatingsAreNotLostAfterTheFirst() throws Exception
	{
		mode(null);
		DraftBoardActivity board = Robolectric.buildActivity(DraftBoardActivity.class).setup().get();
		final ListView list = (ListView) board.findViewById(R.id.draft_board_activity_list);
		// No server is used in canned mode; the test checks that the second row still reads RATED
		// after both ratings.
		await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
		rate(list, 0);
		awaitDialogMessage();
		rate(list, 1);
		awaitDialogMessage();
		assertEquals(DraftBoardRow.RatingMode.RATED, ((DraftBoardRow) list.getAdapter().getItem(1)).mode);
	}

	private static void fillEntry(Activity a)
	{
		((EditText) a.findViewById(R.id.draft_contest_input_name)).setText("Pat Fan");
		((EditText) a.findViewById(R.id.draft_contest_input_email)).setText("pat@example.com");
		((EditText) a.findViewById(R.id.draft_contest_input_phone)).setText("555-0100");
		((EditText) a.findViewById(R.id.draft_contest_input_player_name)).setText("Sam Carter");
		((EditText) a.findViewById(R.id.draft_contest_input_player_college)).setText("Alabama");
		((TextView) a.findViewById(R.id.draft_contest_input_player_position)).setText("WR");
	}

	@Test
	public void aContestEntryIsPostedAndARepeatedOneIsToldAsDuplicate() throws Exception
	{
		// The same array is passed to the server, which reads element 0 on every POST, so changing
		// it later changes the next reply.
		int[] status = { 200 };
		// No path pairs are given, so any GET would get 404 with no body.
		mode(t.start(status));
		DraftContestActivity contest = Robolectric.buildActivity(DraftContestActivity.class).setup().get();
		// buttonSubmit is null until the screen has built its form, so the test polls until it is
		// set.
		await(() -> field(contest, "buttonSubmit") != null);
		fillEntry(contest);
		((View) field(contest, "buttonSubmit")).performClick();
		assertEquals("Thank you for your contest entry", awaitDialogMessage());
		// Index 0 is read as the first entry POST.
		String body = t.requests.get(0).body;
		assertTrue(body, body.contains("<Name>Pat Fan</Name>") && body.contains("<Position>WR</Position>") && body.contains("<College>Alabama</College>"));
		assertTrue(body, body.contains("<Device>" + field(contest, "deviceId") + "</Device>"));

		// A 403 reply is expected to show the duplicate-entry message.
		status[0] = 403;
		((View) field(contest, "buttonSubmit")).performClick();
		assertEquals("You have already submitted a contest entry. Only one submission per device is permitted", awaitDialogMessage());

		// A 500 reply is expected to show the generic server-error message.
		status[0] = 500;
		((View) field(contest, "buttonSubmit")).performClick();
		assertEquals("The server could not complete the request. Please try again later.", awaitDialogMessage());
	}

	@Test
	public void theBoardButtonOpensTheDraftBoard() throws Exception
	{
		mode(null);
		DraftContestActivity contest = Robolectric.buildActivity(DraftContestActivity.class).setup().get();
		((View) field(contest, "titlebarButtonBoard")).performClick();
		assertEquals(DraftBoardActivity.class.getName(), shadowOf(contest).getNextStartedActivity().getComponent().getClassName());
	}
}
