/*
 * Opens league scores through the intent the menu's SCORES entry resolves to, waits for rows, and
 * reads the list's week headers and its score bars. A final game's bar shows team names and
 * scores, and a game under way shows its clock. The title bar's left segment switches to
 * standings.
 */
package com.belravel.nfl.mobile.scores;

import static com.belravel.nfl.mobile.Screens.start;
import static com.belravel.nfl.mobile.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belravel.common.android.ui.menu.NavigationMenuEntry;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.nfl.mobile.Screens;
import com.belravel.nfl.mobile.scores.list.ScoreRow;
import com.belravel.nfl.mobile.statistics.standings.StandingsActivity;
import com.belravel.nfl.sf.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * League scores as the menu's SCORES entry opens them (canned mode).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "mcc001")
public class ScoresTest
{
	/**
	 * Reads the text of the TextView with the given id inside a row view.
	 */
	private static String text(View v, int id)
	{
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	@Test
	public void weeksWithTheScoreBarsOfTheirGames() throws Exception
	{
		Screens.loadConfig();
		ScoresActivity a = start(ScoresActivity.class, YinzMenuActivity.INTENT_RESOLVER.intentForEntry(
				RuntimeEnvironment.getApplication(), new NavigationMenuEntry(NavigationMenuEntry.Type.SCORES)));
		ListView list = (ListView) a.findViewById(R.id.list);
		waitFor(() -> list.getCount() > 0);

		// two weeks: three final games, then one under way and one to come
		assertEquals(7, list.getCount());
		assertEquals("Week 10", ((ScoreRow) list.getItemAtPosition(4)).header);
		// Row 1 is the first final game; its away team and home score are checked.
		View fin = list.getAdapter().getView(1, null, list);
		assertEquals("CAR", text(fin, R.id.home_activity_score_bar_team_away));
		assertEquals("23", text(fin, R.id.home_activity_score_bar_score_home));
		View live = list.getAdapter().getView(5, null, list);
		// Row 5, the game under way, shows its game clock.
		assertEquals("8:12", text(live, R.id.home_activity_score_bar_time_clock));

		// The left segment starts the standings screen.
		a.findViewById(R.id.league_titlebar_segmented_left).performClick();
		assertEquals(StandingsActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}
}
