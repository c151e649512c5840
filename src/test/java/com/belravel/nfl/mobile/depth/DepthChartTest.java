/*
 * Opens the depth chart in canned mode, waits for its worker to fill the position grid, then
 * clicks through it and checks what the grid, the player list, the bio and the stat box show. The
 * grid is a group of rows, and each row is a group of buttons, so cell reads any cell by row and
 * column. The steps depend on their order: picking a position fills the player list, picking a
 * player changes the bio, and switching to defense redraws the same grid and empties the list
 * again.
 */
package com.belravel.nfl.mobile.depth;

import static com.belravel.nfl.mobile.Screens.intent;
import static com.belravel.nfl.mobile.Screens.start;
import static com.belravel.nfl.mobile.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.belravel.nfl.mobile.Screens;
import com.belravel.nfl.sf.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The depth chart as the roster's title bar opens it (canned mode).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "mcc001")
public class DepthChartTest
{
	/**
	 * Takes the row by index first, then the column within that row; the cast fails with
	 * ClassCastException if that slot holds a view that is not a Button.
	 */
	private static Button cell(ViewGroup grid, int row, int column)
	{
		return (Button) ((ViewGroup) grid.getChildAt(row)).getChildAt(column);
	}

	/**
	 * Looks the view up by id on the screen and returns its text as a plain String, so it can be
	 * compared with assertEquals.
	 */
	private static String text(DepthChartActivity a, int id)
	{
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void unitsShowTheirPositionsAndAPositionItsPlayersByDepth() throws Exception
	{
		// The config is loaded before the activity starts, so the screen starts with it already in
		// place.
		Screens.loadConfig();
		DepthChartActivity a = start(DepthChartActivity.class, intent(DepthChartActivity.class));
		ViewGroup grid = (ViewGroup) a.findViewById(R.id.depth_chart_activity_grid);
		// The grid is filled after start returns, so the test polls until at least one row exists
		// before it reads any cell.
		waitFor(() -> grid.getChildCount() > 0);

		// offense: three rows of six; the quarterback in the middle of the second row, blanks hidden
		assertEquals(3, grid.getChildCount());
		assertTrue(cell(grid, 1, 2).getText().toString().startsWith("Quarterback"));
		// Blank slots are INVISIBLE rather than GONE, so they still take up their place in the row
		// and the named cells keep their columns.
		assertEquals(View.INVISIBLE, cell(grid, 1, 1).getVisibility());

		// a position lists its players by depth; the starter's bio and stat box show
		cell(grid, 1, 2).performClick();
		ViewGroup players = (ViewGroup) a.findViewById(R.id.depth_chart_activity_players);
		assertEquals(3, players.getChildCount());
		// Player buttons are numbered from 1 in depth order, so index 0 reads "1. " and index 2
		// reads "3. ".
		assertTrue(((Button) players.getChildAt(0)).getText().toString().startsWith("1. "));
		assertTrue(((Button) players.getChildAt(2)).getText().toString().startsWith("3. "));
		assertEquals("2010 Season", text(a, R.id.depth_chart_stat_box_title));
		assertEquals("GP", text(a, R.id.depth_chart_stat_box_title_1));

		// the second player's own bio
		String second = ((Button) players.getChildAt(1)).getText().toString();
		players.getChildAt(1).performClick();
		// substring(3) drops a prefix such as "2. " and keeps the name, which is what the bio is
		// expected to start with.
		assertTrue(text(a, R.id.depth_chart_activity_bio).startsWith(second.substring(3)));

		// defense in its 3-4 formation: the nose tackle between the ends
		a.findViewById(R.id.depth_chart_activity_button_defense).performClick();
		// The grid reference taken before the switch is still valid and now holds the defensive
		// rows.
		assertTrue(cell(grid, 0, 2).getText().toString().startsWith("Nose Tackle"));
		assertEquals(View.INVISIBLE, cell(grid, 0, 5).getVisibility());
		// Switching units leaves the player list empty until a position is picked again.
		assertEquals(0, players.getChildCount());
	}
}
