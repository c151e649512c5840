/*
 * Opens the schedule through the intent the menu's SCHEDULE entry resolves to, then waits until
 * its list has rows. It checks the number of games and how a row shows its opponent and result.
 * Away games are marked "@" and home games "vs", and a finished game shows its outcome and score.
 */
package com.belravel.nfl.mobile.schedule;

import static com.belravel.nfl.mobile.Screens.start;
import static com.belravel.nfl.mobile.Screens.waitFor;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belravel.common.android.ui.menu.NavigationMenuEntry;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.nfl.mobile.Screens;
import com.belravel.nfl.sf.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The team's schedule as the menu's SCHEDULE entry opens it (canned mode).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "mcc001")
public class ScheduleTest
{
	@Test
	public void gamesOfTheSeasonWithOpponentAndResult() throws Exception
	{
		Screens.loadConfig();
		ScheduleActivity a = start(ScheduleActivity.class, YinzMenuActivity.INTENT_RESOLVER.intentForEntry(
				RuntimeEnvironment.getApplication(), new NavigationMenuEntry(NavigationMenuEntry.Type.SCHEDULE)));
		ListView list = (ListView) a.findViewById(R.id.list);
		// Rows arrive asynchronously, so nothing is checked until the list is filled.
		waitFor(() -> list.getCount() > 0);

		assertEquals(9, list.getCount());
		// Each row view is built with no convert view, so it holds only that row's own data.
		View away = list.getAdapter().getView(0, null, list);
		assertEquals("@ SEA", ((TextView) away.findViewById(R.id.schedule_row_opponent)).getText().toString());
		assertEquals("L 6-31", ((TextView) away.findViewById(R.id.schedule_row_result)).getText().toString());
		View home = list.getAdapter().getView(1, null, list);
		assertEquals("vs NO", ((TextView) home.findViewById(R.id.schedule_row_opponent)).getText().toString());
	}
}
