/*
 * Finds the menu's submenu entry among its entries, starts the submenu screen with the intent the
 * menu resolves for that entry, and reads the name of every row. It checks the names and their
 * order, then that tapping the second row starts the tickets screen.
 */
package com.belravel.nfl.mobile.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.belravel.common.android.ui.menu.NavigationMenu;
import com.belravel.common.android.ui.menu.NavigationMenuEntry;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.nfl.mobile.tickets.TicketsActivity;
import com.belravel.nfl.mobile.util.config.Config;
import com.belravel.nfl.sf.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SubMenuActivityTest {

	@Test
	public void theMenusSubMenuListsItsEntriesAndOpensOne() {
		Application app = RuntimeEnvironment.getApplication();
		Config.loadStaticConfig();
		Config.loadContextConfig(app);
		NavigationMenuEntry more = null;
		// If several entries are submenus, the last one wins; if there is none, more stays null.
		for (NavigationMenuEntry entry : NavigationMenu.getEntries(app))
			if (entry.type == NavigationMenuEntry.Type.SUBMENU) more = entry;

		Intent intent = YinzMenuActivity.INTENT_RESOLVER.intentForEntry(app, more);
		SubMenuActivity subMenu = Robolectric.buildActivity(SubMenuActivity.class, intent).setup().get();
		ListView list = (ListView) subMenu.findViewById(R.id.list);
		String[] names = new String[list.getAdapter().getCount()];
		for (int i = 0; i < names.length; i++)
			names[i] = ((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.submenu_activity_row_name)).getText().toString();
		// The order matters: the names are joined in list order and compared as one string.
		assertEquals("Radio, Tickets, Statistics, Cheerleaders, Fantasy, Video Board", String.join(", ", names));

		// Position 1 is the second row, "Tickets", which must start TicketsActivity.
		list.performItemClick(null, 1, 1);
		assertEquals(TicketsActivity.class.getName(), shadowOf(subMenu).getNextStartedActivity().getComponent().getClassName());
	}
}
