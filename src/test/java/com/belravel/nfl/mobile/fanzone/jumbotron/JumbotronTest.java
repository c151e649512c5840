/*
 * Checks that the video-board screen shows the title and description from its feed. The shared
 * FanzoneTests helper answers /Jumbotron with status 200 and one XML document, and mode switches
 * the app to read that answer. The test then polls until the title view holds the feed's title.
 */
package com.belravel.nfl.mobile.fanzone.jumbotron;

import static com.belravel.nfl.mobile.fanzone.FanzoneTests.await;
import static com.belravel.nfl.mobile.fanzone.FanzoneTests.mode;
import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.belravel.nfl.mobile.fanzone.FanzoneTests;
import com.belravel.nfl.sf.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JumbotronTest
{
	private final FanzoneTests t = new FanzoneTests();

	@After
	public void stop()
	{
		t.stop();
	}

	@Test
	public void theVideoBoardShowsWhatTheFeedSays() throws Exception
	{
		mode(t.start(new int[] { 200 }, "/Jumbotron", "<Jumbotron><YinzNode Carrier=\"\" InVenue=\"true\"/><Title>Kiss cam</Title><Description>Section 112</Description><ImageURL/></Jumbotron>"));
		final JumbotronActivity board = Robolectric.buildActivity(JumbotronActivity.class).setup().get();
		// The title fills in only after the feed is read, so it is polled; once it shows, the
		// description is checked a single time without waiting.
		await(() -> "Kiss cam".equals(((TextView) board.findViewById(R.id.jumbotron_activity_title)).getText().toString()));
		assertEquals("Section 112", ((TextView) board.findViewById(R.id.jumbotron_activity_description)).getText().toString());
	}
}
