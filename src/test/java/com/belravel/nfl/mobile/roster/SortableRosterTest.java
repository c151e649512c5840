/*
 * Opens the team roster through the intent that the menu's TEAM entry resolves to, starting it
 * with the shared Screens helpers and waiting until its list has rows. The list holds a heading
 * row and a sort header row for each position group, followed by that group's players. The tests
 * read players' jersey numbers to check sorting, open a player's page from a row, and use the
 * title bar segments. The sort rules checked are that tapping the current column reverses its
 * direction, a new column starts ascending, and one header's choice applies to every section.
 */
package com.belravel.nfl.mobile.roster;

import static com.belravel.nfl.mobile.Screens.start;
import static com.belravel.nfl.mobile.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.belravel.common.android.ui.SortableStatGroupHeaderCell;
import com.belravel.common.android.ui.menu.NavigationMenuEntry;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.nfl.mobile.Screens;
import com.belravel.nfl.mobile.depth.DepthChartActivity;
import com.belravel.nfl.mobile.injury.InjuryActivity;
import com.belravel.nfl.mobile.roster.list.SortRosterRow;
import com.belravel.nfl.mobile.statistics.player.PlayerActivity;
import com.belravel.nfl.mobile.statistics.player.list.PlayerRow;
import com.belravel.nfl.sf.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The team roster as the menu's TEAM entry opens it (canned mode): sorting by a column, a
 * player's page, and the title bar's switch to the depth chart and injuries.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "mcc001")
public class SortableRosterTest
{
	private SortableRosterActivity roster;
	private ListView list;

	@Before
	public void setUp() throws Exception
	{
		Screens.loadConfig();
		// The intent comes from the menu's own resolver, so the screen gets the same extras the
		// menu would give it.
		Intent team = YinzMenuActivity.INTENT_RESOLVER.intentForEntry(RuntimeEnvironment.getApplication(),
				new NavigationMenuEntry(NavigationMenuEntry.Type.TEAM));
		roster = start(SortableRosterActivity.class, team);
		list = (ListView) roster.findViewById(R.id.list);
		// The data loads asynchronously; waitFor holds the test until the list has rows.
		waitFor(() -> list.getCount() > 0);
	}

	/** the jersey numbers of the rows from position first on */
	private String numbers(int first, int count)
	{
		StringBuilder s = new StringBuilder();
		// Positions count the heading and sort header rows too. Quarterbacks sit at 2 to 4; the
		// running backs' heading is at 5, their sort header at 6, and their players at 7 to 9.
		for (int i = first; i < first + count; i++)
			s.append(((SortRosterRow) list.getItemAtPosition(i)).player.number).append(' ');
		return s.toString().trim();
	}

	/** taps the column of the first section's sort header, as the header cell reports it */
	private void tapColumn(int column)
	{
		// Position 1 is the first section's sort header. Each column cell is found by its Integer
		// tag, which is the column index.
		SortableStatGroupHeaderCell header = (SortableStatGroupHeaderCell) list.getAdapter().getView(1, null, list);
		header.findViewWithTag(Integer.valueOf(column)).performClick();
	}

	@Test
	public void sectionsSortByAColumnBothWays()
	{
		// group heading, sort header, then the quarterbacks by number; the running backs follow
		assertEquals("QUARTERBACKS", ((SortRosterRow) list.getItemAtPosition(0)).group_header);
		assertEquals("3 7 14", numbers(2, 3));
		assertEquals("21 32 44", numbers(7, 3));

		// The rows start sorted by number ascending (3 7 14), so tapping that column again
		// reverses them.
		tapColumn(6); // the number again: descending
		assertEquals("14 7 3", numbers(2, 3));

		tapColumn(3); // age, a new column: ascending, in every section
		// Only the quarterbacks' header is tapped, yet the running backs re-sort too: by age
		// ascending they read 32 21 44, and a second tap reverses them.
		assertEquals("32 21 44", numbers(7, 3));
		tapColumn(3);
		assertEquals("44 21 32", numbers(7, 3));

		tapColumn(7); // the name
		assertEquals("14 3 7", numbers(2, 3));
		tapColumn(7);
		assertEquals("7 3 14", numbers(2, 3));
	}

	@Test
	public void aPlayerOpensHisPage() throws Exception
	{
		// Position 2 is the first quarterback, number 3 in the default order. The id argument is
		// 0, and the started intent must carry player id 102.
		list.performItemClick(null, 2, 0);
		Intent intent = shadowOf(roster).getNextStartedActivity();
		assertEquals(PlayerActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("102", intent.getStringExtra(PlayerActivity.EXTRA_PLAYER_ID));

		PlayerActivity player = start(PlayerActivity.class, intent);
		ListView rows = (ListView) player.findViewById(R.id.list);
		waitFor(() -> rows.getCount() > 0);
		// bio (PlayerBiosEnabled), passing with three seasons, rushing with two
		assertEquals(8, rows.getCount());
		assertEquals(PlayerRow.Type.Bio, ((PlayerRow) rows.getItemAtPosition(0)).type);
		assertEquals("Passing", ((PlayerRow) rows.getItemAtPosition(1)).section.heading);
		assertEquals("2010", ((PlayerRow) rows.getItemAtPosition(4)).stats.name);

		// BIO_ENABLED is static, so turning it off drops the bio row for any page started after
		// this. The new page's first row is then a header.
		PlayerActivity.BIO_ENABLED = false;
		PlayerActivity noBio = start(PlayerActivity.class, intent);
		ListView rows2 = (ListView) noBio.findViewById(R.id.list);
		waitFor(() -> rows2.getCount() > 0);
		assertEquals(PlayerRow.Type.Header, ((PlayerRow) rows2.getItemAtPosition(0)).type);
	}

	@Test
	public void titlebarSwitchesToDepthChartAndInjuriesInPlace()
	{
		// The center segment starts the depth chart and finishes the roster, so the roster is
		// replaced rather than stacked.
		roster.findViewById(R.id.team_titlebar_segmented_center).performClick();
		assertEquals(DepthChartActivity.class.getName(), shadowOf(roster).getNextStartedActivity().getComponent().getClassName());
		assertTrue(roster.isFinishing());

		// The right segment still starts injuries even while the roster is finishing.
		roster.findViewById(R.id.team_titlebar_segmented_right).performClick();
		assertEquals(InjuryActivity.class.getName(), shadowOf(roster).getNextStartedActivity().getComponent().getClassName());
	}
}
