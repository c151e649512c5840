/*
 * Checks through Robolectric that a website entry of the navigation menu, turned into an intent by
 * the menu's own intent resolver and started as WebActivity, loads the entry's url into the
 * activity's WebView, shows the entry's alt_name somewhere in the window and reports the entry's
 * analyticsMajor. The recursive shows helper walks the view tree to find the title text.
 */
package com.belravel.nfl.mobile.web;

import static com.belravel.nfl.mobile.Screens.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.belravel.common.android.ui.menu.NavigationMenuEntry;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.nfl.mobile.Screens;
import com.belravel.nfl.sf.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A web page of the navigation menu.
 */
@RunWith(RobolectricTestRunner.class)
public class WebTest
{
	/**
	 * Depth-first search: true when v itself is a TextView whose text equals text exactly, or when
	 * any descendant is. A view that is neither a TextView nor a ViewGroup yields false, so an
	 * empty tree never matches.
	 */
	private static boolean shows(View v, String text)
	{
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return true;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
		return false;
	}

	@Test
	public void aWebsiteEntryLoadsItsPageUnderItsTitle()
	{
		Screens.loadConfig();
		NavigationMenuEntry entry = new NavigationMenuEntry(NavigationMenuEntry.Type.WEBSITE);
		entry.alt_name = "Team Store";
		entry.url = "http://127.0.0.1:18631/store";
		entry.analyticsMajor = "Store";
		// The intent comes from the same resolver the menu uses, so the test covers the mapping
		// from entry to intent as well as the activity.
		WebActivity web = start(WebActivity.class, YinzMenuActivity.INTENT_RESOLVER.intentForEntry(RuntimeEnvironment.getApplication(), entry));

		assertEquals("http://127.0.0.1:18631/store", shadowOf((WebView) web.findViewById(R.id.web_activity_web_view)).getLastLoadedUrl());
		// Searching from the decor view finds the title wherever the activity places it, in a
		// toolbar or in the body.
		assertTrue(shows(web.getWindow().getDecorView(), "Team Store"));
		assertEquals("Store", web.getAnalyticsMajorString());
	}
}
