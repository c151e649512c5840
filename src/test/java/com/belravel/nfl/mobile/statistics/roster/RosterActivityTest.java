/*
 * Opens team statistics through the intent the menu's STATISTICS entry resolves to and waits until
 * its list has rows. The first row is the team banner, whose buttons open injuries and the depth
 * chart. After it come stat sections, each a header followed by its player rows; a player row
 * opens that player's page. Clicking a section header pages its columns and its players' columns
 * together.
 */
package com.belravel.nfl.mobile.statistics.roster;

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
import com.belravel.nfl.mobile.depth.DepthChartActivity;
import com.belravel.nfl.mobile.injury.InjuryActivity;
import com.belravel.nfl.mobile.statistics.player.PlayerActivity;
import com.belravel.nfl.mobile.statistics.roster.list.RosterRow;
import com.belravel.nfl.sf.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Team statistics as the menu's STATISTICS entry opens them (canned mode).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "mcc001")
public class RosterActivityTest
{
	@Test
	public void teamBannerAndSectionsOpenTheOtherTeamScreens() throws Exception
	{
		Screens.loadConfig();
		RosterActivity a = start(RosterActivity.class, YinzMenuActivity.INTENT_RESOLVER.intentForEntry(
				RuntimeEnvironment.getApplication(), new NavigationMenuEntry(NavigationMenuEntry.Type.STATISTICS)));
		ListView list = (ListView) a.findViewById(R.id.list);
		waitFor(() -> list.getCount() > 0);

		// the team, then passing (2 players), rushing (3) and receiving (2)
		assertEquals(11, list.getCount());
		View team = list.getAdapter().getView(0, null, list);
		assertEquals("San Francisco", ((TextView) team.findViewById(R.id.roster_row_team_team)).getText().toString());
		assertEquals("PTS/G", ((TextView) team.findViewById(R.id.roster_row_team_stat_0_name)).getText().toString());

		// Both buttons sit inside the team row's view; each click starts its screen.
		team.findViewById(R.id.roster_row_team_button_injury).performClick();
		assertEquals(InjuryActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		team.findViewById(R.id.roster_row_team_button_depth).performClick();
		assertEquals(DepthChartActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

		// Position 2 is the first passer, just under the passing header at 1, and must open player
		// 100.
		list.performItemClick(null, 2, 0);
		assertEquals("100", shadowOf(a).getNextStartedActivity().getStringExtra(PlayerActivity.EXTRA_PLAYER_ID));

		// the passing header pages its columns and its players' together
		list.getAdapter().getView(1, null, list).performClick();
		assertEquals("LNG", ((RosterRow) list.getItemAtPosition(1)).section.currentColumn().columns.get(0).name);
		assertEquals("71", ((RosterRow) list.getItemAtPosition(2)).player.currentColumn().columns.get(0).value);
	}
}
