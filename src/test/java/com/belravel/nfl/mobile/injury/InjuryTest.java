/*
 * Opens the injury report on canned data, checks a row's name and status, and checks that the
 * title bar's left segment starts the sortable roster.
 */
package com.belravel.nfl.mobile.injury;

import static com.belravel.nfl.mobile.Screens.intent;
import static com.belravel.nfl.mobile.Screens.start;
import static com.belravel.nfl.mobile.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belravel.nfl.mobile.Screens;
import com.belravel.nfl.mobile.roster.SortableRosterActivity;
import com.belravel.nfl.sf.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The injury report as the roster's title bar opens it (canned mode).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "mcc001")
public class InjuryTest
{
	@Test
	public void injuredPlayersWithTheirStatus() throws Exception
	{
		// Config is loaded before the activity starts, so the screen starts with the canned
		// settings.
		Screens.loadConfig();
		InjuryActivity a = start(InjuryActivity.class, intent(InjuryActivity.class));
		ListView list = (ListView) a.findViewById(R.id.list);
		// The list fills asynchronously; waiting for any row keeps the count assertion off an
		// empty adapter.
		waitFor(() -> list.getCount() > 0);

		assertEquals(4, list.getCount());
		// getView builds the third row straight from the adapter, without the list laying it out.
		View row = list.getAdapter().getView(2, null, list);
		assertEquals("#44 Jonah Pell (FB)", ((TextView) row.findViewById(R.id.injury_row_name)).getText().toString());
		assertEquals("Out", ((TextView) row.findViewById(R.id.injury_row_status)).getText().toString());

		a.findViewById(R.id.team_titlebar_segmented_left).performClick();
		// The click only records the intent in the activity's shadow; nothing is actually
		// launched.
		assertEquals(SortableRosterActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}
}
