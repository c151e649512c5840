/*
 * Runs the contest screen against a local server that serves the raw contest feed. The first test
 * waits until the feed's title shows, fills every field and submits. It checks that the entry goes
 * out as a POST with the user's details in its request headers and an empty body. The second test
 * sets the feed's in-venue flag to false, checks that the screen shows itself as unavailable, and
 * checks that submitting with no name only shows a dialog and sends no POST. stop also clears
 * BaseConfig's in-venue flag, so a value left by one test does not carry into the next.
 */
package com.belravel.nfl.mobile.fanzone.contest;

import static com.belravel.nfl.mobile.fanzone.FanzoneTests.await;
import static com.belravel.nfl.mobile.fanzone.FanzoneTests.awaitDialogMessage;
import static com.belravel.nfl.mobile.fanzone.FanzoneTests.mode;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.nfl.mobile.fanzone.FanzoneTests;
import com.belravel.nfl.sf.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ContestTest
{
	private final FanzoneTests t = new FanzoneTests();

	@After
	public void stop()
	{
		t.stop();
		BaseConfig.setInVenue(false);
	}

	/**
	 * The cast fails if the id does not belong to an EditText.
	 */
	private static void type(Activity a, int id, String text)
	{
		((EditText) a.findViewById(id)).setText(text);
	}

	@Test
	public void anEntryIsPostedWithTheUsersDetails() throws Exception
	{
		mode(t.start(new int[] { 200 }, "/Contest", FanzoneTests.raw(R.raw.contest)));
		final ContestActivity screen = Robolectric.buildActivity(ContestActivity.class).setup().get();
		// The title only appears once the feed has loaded, so it serves as the signal that the
		// screen is ready.
		await(() -> "Game Day Giveaway".equals(((TextView) screen.findViewById(R.id.contest_activity_title)).getText().toString()));
		assertEquals(View.GONE, screen.findViewById(R.id.contest_activity_unavailable_view).getVisibility());

		type(screen, R.id.contest_activity_input_name, "Pat Fan");
		type(screen, R.id.contest_activity_input_email, "pat@example.com");
		type(screen, R.id.contest_activity_input_section, "112");
		type(screen, R.id.contest_activity_input_row, "F");
		type(screen, R.id.contest_activity_input_seat, "7");
		type(screen, R.id.contest_activity_input_phone, "555-0100");
		screen.findViewById(R.id.contest_activity_button_submit).performClick();

		assertEquals("Thank you for your submission.", awaitDialogMessage());
		FanzoneTests.Request post = t.requests.get(t.requests.size() - 1);
		// The query string is stripped, so only the method and the path are compared.
		assertEquals("POST /Contest/Submit", post.line.replaceAll("\\?.*", ""));
		assertEquals("Pat Fan", post.headers.getFirst("Name"));
		assertEquals("112", post.headers.getFirst("Section"));
		assertEquals("555-0100", post.headers.getFirst("Phone"));
		assertEquals("", post.body);
	}

	@Test
	public void outsideTheVenueTheContestIsClosedAndAMissingFieldIsAskedFor() throws Exception
	{
		mode(t.start(new int[] { 200 }, "/Contest", FanzoneTests.raw(R.raw.contest).replace("InVenue=\"true\"", "InVenue=\"false\"")));
		final ContestActivity screen = Robolectric.buildActivity(ContestActivity.class).setup().get();
		await(() -> screen.findViewById(R.id.contest_activity_unavailable_view).getVisibility() == View.VISIBLE);
		screen.findViewById(R.id.contest_activity_button_submit).performClick();
		assertEquals("Please enter your name.", awaitDialogMessage());
		// The feed GET is the only request; the missing name stops the entry before any POST is
		// sent.
		assertEquals(1, t.requests.size());
	}
}
