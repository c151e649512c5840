/*
 * Drives the fantasy tracker in canned mode and checks the row types its list adapter gives at
 * each step. The first test follows the intent the add row starts into the search screen, picks a
 * result there, then pauses and resumes the tracker so the new player shows. It then clicks that
 * player twice to remove it. The second test writes a tracked player id into the tracker's shared
 * preferences before setup, so the list already starts with that player, and then calls the header
 * handler directly to step the stats column.
 */
package com.belravel.nfl.mobile.fantasy.tracker;

import static com.belravel.nfl.mobile.fanzone.FanzoneTests.await;
import static com.belravel.nfl.mobile.fanzone.FanzoneTests.mode;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.belravel.nfl.mobile.fantasy.search.FantasySearchActivity;
import com.belravel.nfl.mobile.fantasy.search.data.FantasySearchPlayer;
import com.belravel.nfl.mobile.fantasy.tracker.list.FantasyRow;
import com.belravel.nfl.sf.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class FantasyTrackerTest
{
	/**
	 * Reads the row type of the adapter item at position; the cast fails if that item is not a
	 * FantasyRow.
	 */
	private static FantasyRow.Type type(ListAdapter a, int position)
	{
		return ((FantasyRow) a.getItem(position)).type;
	}

	@Test
	public void aPlayerIsFoundAddedTrackedAndRemoved() throws Exception
	{
		mode(null);
		ActivityController<FantasyTrackerActivity> c = Robolectric.buildActivity(FantasyTrackerActivity.class).setup();
		final ListView list = (ListView) c.get().findViewById(R.id.list);
		// With no tracked players the list holds two rows: the no-players row at 0 and the add row
		// at 1.
		await(() -> list.getAdapter().getCount() == 2);
		assertEquals(FantasyRow.Type.NoPlayers, type(list.getAdapter(), 0));

		// Robolectric records the intent that the add row starts instead of launching it, so the
		// test builds the search screen from that intent itself.
		list.performItemClick(null, 1, 1);
		Intent search = shadowOf(c.get()).getNextStartedActivity();
		assertEquals(FantasySearchActivity.class.getName(), search.getComponent().getClassName());
		FantasySearchActivity searching = Robolectric.buildActivity(FantasySearchActivity.class, search).setup().get();
		final ListView results = (ListView) searching.findViewById(R.id.list);
		await(() -> searching.findViewById(R.id.fantasy_search_input) != null);
		((EditText) searching.findViewById(R.id.fantasy_search_input)).setText("PRU");
		// Setting the text is what starts the search; results arrive later, so the count is polled
		// instead of read at once.
		await(() -> results.getAdapter().getCount() == 1);
		assertEquals("101", ((FantasySearchPlayer) results.getAdapter().getItem(0)).id);
		results.performItemClick(null, 0, 0);

		// Pausing and resuming the tracker makes it show the player picked on the search screen;
		// the new count is polled because the list fills later.
		c.pause().resume();
		// Passing header, the player, the add row
		await(() -> list.getAdapter().getCount() == 3);
		assertEquals(FantasyRow.Type.Header, type(list.getAdapter(), 0));
		assertEquals(FantasyRow.Type.Player, type(list.getAdapter(), 1));

		// The first click on a player row turns it into a remove row in the same place, and the
		// second click on that row removes the player, which brings the empty list back.
		list.performItemClick(null, 1, 1);
		assertEquals(FantasyRow.Type.RemovePlayer, type(list.getAdapter(), 1));
		list.performItemClick(null, 1, 1);
		assertEquals(FantasyRow.Type.NoPlayers, type(list.getAdapter(), 0));
	}

	@Test
	public void aTeamDefenseIsShownAsDefenseAndHeadersAdvanceTheirColumns() throws Exception
	{
		mode(null);
		ActivityController<FantasyTrackerActivity> c = Robolectric.buildActivity(FantasyTrackerActivity.class);
		// The preference is committed before setup so the activity finds the id when it starts;
		// commit writes it at once.
		org.robolectric.RuntimeEnvironment.getApplication().getSharedPreferences("Fantasy tracker preferences", 0).edit().putString("Fantasy tracker preference player ids", "901").commit();
		c.setup();
		final ListView list = (ListView) c.get().findViewById(R.id.list);
		// Three rows: the header, the tracked player and the add row.
		await(() -> list.getAdapter().getCount() == 3);
		FantasyRow header = (FantasyRow) list.getAdapter().getItem(0);
		assertEquals(FantasyRow.Type.Defense, type(list.getAdapter(), 1));

		// The handler is given a null view, so only the section argument matters here; afterwards
		// both the header's section and the player row read column 1, which shows the player row
		// follows its header.
		c.get().onStatsGroupHeaderCellClicked(null, header.section);
		assertEquals(1, header.section.column);
		assertEquals(1, ((FantasyRow) list.getAdapter().getItem(1)).player.column);
	}
}
