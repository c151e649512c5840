/*
 * Checks the navigation menu read from the bundled menu file and the menu buttons of
 * YinzMenuActivity. setUp loads the app config and installs an intent resolver whose intents carry
 * only the entry type's name as their action. A test can therefore tell which entry was opened
 * from the next started intent.
 */
package com.belravel.common.android.ui.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.belravel.common.android.activity.NavigationManager;
import com.belravel.nfl.mobile.Screens;
import com.belravel.nfl.sf.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class NavigationMenuTest {

	/**
	 * A bare subclass used as every screen here, so each one gets the menu UI of YinzMenuActivity
	 * unchanged.
	 */
	public static class MenuScreen extends YinzMenuActivity {}

	@Before
	public void setUp() {
		Screens.loadConfig();
		YinzMenuActivity.INTENT_RESOLVER = new YinzMenuActivity.NavigationMenuIntentResolver() {
			public Intent intentForEntry(android.content.Context context, NavigationMenuEntry entry) {
				return new Intent(entry.type.name());
			}
		};
	}

	@Test
	public void readsTheEntriesOfTheMenuFile() {
		ArrayList<NavigationMenuEntry> entries = NavigationMenu.getEntries(RuntimeEnvironment.getApplication());
		// Ten entries in file order: the first is SCORES with id "1" and name "Scores", and the
		// tenth is RADIO.
		assertEquals(10, entries.size());
		assertEquals(NavigationMenuEntry.Type.SCORES, entries.get(0).type);
		assertEquals("1", entries.get(0).id);
		assertEquals("Scores", entries.get(0).name);
		assertEquals(NavigationMenuEntry.Type.RADIO, entries.get(9).type);
	}

	@Test
	public void anEntryOpensItsScreenAsTheSecondScreen() {
		MenuScreen root = Robolectric.buildActivity(MenuScreen.class).setup().get();
		// The first screen is the root, and the next two are stacked above it.
		NavigationManager.setRootActivity(root);
		MenuScreen second = Robolectric.buildActivity(MenuScreen.class).setup().get();
		MenuScreen third = Robolectric.buildActivity(MenuScreen.class).setup().get();

		// The toggle opens the menu, and its entries can only be clicked while it shows.
		third.findViewById(R.id.navigation_menu_button_toggle).performClick();
		assertTrue(third.menu.isShowing());
		// Button 2 opens the entry with id "2"; the resolver turns it into a GAMETRACKER intent.
		third.findViewById(R.id.navigation_menu_button_2).performClick();

		assertEquals("GAMETRACKER", shadowOf(third).getNextStartedActivity().getAction());
		assertEquals("2", YinzMenuActivity.currentId);
		// Every screen above the root finishes, so the newly opened screen sits directly on the
		// root as the second screen.
		assertTrue(second.isFinishing());
		assertTrue(third.isFinishing());
		assertFalse(root.isFinishing());
	}

	@Test
	public void homeReturnsToTheHomeScreen() {
		MenuScreen screen = Robolectric.buildActivity(MenuScreen.class).setup().get();
		screen.findViewById(R.id.navigation_menu_button_home).performClick();

		Intent home = shadowOf(screen).getNextStartedActivity();
		assertEquals("HOME", home.getAction());
		// CLEAR_TOP makes the home screen drop the screens above it rather than stacking a new
		// copy.
		assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
	}
}
