/*
 * Opens league standings from the menu's STANDINGS entry, after checking that the LEAGUE entry
 * resolves to the same activity. Two buttons switch the list between a view by division and a view
 * by conference. The tests check each view's row order, whether ranks show, and that column paging
 * resets when the view changes. The title bar's right segment switches to scores.
 */
package com.belravel.nfl.mobile.statistics.standings;

import static com.belravel.nfl.mobile.Screens.start;
import static com.belravel.nfl.mobile.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.belravel.common.android.ui.StatGroupStatCell;
import com.belravel.common.android.ui.menu.NavigationMenuEntry;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.nfl.mobile.Screens;
import com.belravel.nfl.mobile.scores.ScoresActivity;
import com.belravel.nfl.mobile.statistics.standings.list.StandingRow;
import com.belravel.nfl.sf.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * League standings as the menu's LEAGUE and STANDINGS entries open them (canned mode).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "mcc001")
public class StandingsTest
{
	private StandingsActivity a;
	private ListView list;

	private static Intent menu(NavigationMenuEntry.Type type)
	{
		return YinzMenuActivity.INTENT_RESOLVER.intentForEntry(RuntimeEnvironment.getApplication(), new NavigationMenuEntry(type));
	}

	@Before
	public void setUp() throws Exception
	{
		Screens.loadConfig();
		// The LEAGUE entry is only resolved here, not started; it must name the same activity as
		// STANDINGS.
		assertEquals(StandingsActivity.class.getName(), menu(NavigationMenuEntry.Type.LEAGUE).getComponent().getClassName());
		a = start(StandingsActivity.class, menu(NavigationMenuEntry.Type.STANDINGS));
		list = (ListView) a.findViewById(R.id.standings_activity_list);
		waitFor(() -> list.getCount() > 0);
	}

	private StandingRow row(int position)
	{
		return (StandingRow) list.getItemAtPosition(position);
	}

	private StatGroupStatCell cell(int position)
	{
		// The adapter's row view is a StatGroupStatCell, whose number field shows the rank.
		return (StatGroupStatCell) list.getAdapter().getView(position, null, list);
	}

	@Test
	public void byDivisionThenByConferenceWithRanks()
	{
		// four divisions of four teams, in the order of the feed, no ranks
		assertEquals(20, list.getCount());
		assertEquals("NFC West", row(0).div.heading);
		assertEquals("Seattle", row(1).standing.team);
		// The division view hides the rank.
		assertEquals(View.GONE, cell(1).number.getVisibility());

		// each conference's teams by conference rank, ranks shown
		a.findViewById(R.id.standings_activity_button_conf).performClick();
		// Two conferences, each a heading plus eight teams, make 2 × 9 = 18 rows.
		assertEquals(18, list.getCount());
		assertEquals("NFC", row(0).conf.name);
		assertEquals("Philadelphia", row(1).standing.team);
		// With the conference heading at 0, rows 1 to 8 hold ranks 1 to 8, so Seattle at row 3
		// must show rank "3".
		assertEquals("Seattle", row(3).standing.team);
		assertEquals(View.VISIBLE, cell(3).number.getVisibility());
		assertEquals("3", cell(3).number.getText().toString());
	}

	@Test
	public void aHeaderPagesItsColumnsUntilTheViewChanges()
	{
		// Clicking the first heading pages the columns from W to PF, and the teams' rows page with
		// it.
		list.getAdapter().getView(0, null, list).performClick();
		assertEquals("PF", row(0).div.currentColumn().columns.get(0).name);
		assertEquals("PF", row(1).standing.currentColumn().columns.get(0).name);

		a.findViewById(R.id.standings_activity_button_conf).performClick();
		// Switching to the conference view and back resets the paging, so the first column is W
		// again.
		a.findViewById(R.id.standings_activity_button_div).performClick();
		assertEquals("W", row(0).div.currentColumn().columns.get(0).name);
		assertEquals("W", row(1).standing.currentColumn().columns.get(0).name);
	}

	@Test
	public void titlebarSwitchesToScores()
	{
		// The right segment starts the scores screen.
		a.findViewById(R.id.league_titlebar_segmented_right).performClick();
		assertEquals(ScoresActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}
}
