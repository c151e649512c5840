/*
 * Drives the application settings screen in Robolectric by tapping rows of its list and checking
 * what the rows show. Picking a value starts a separate list-pick activity for a result. The test
 * builds that picker from the same request intent, taps a value in it, and hands the picker's
 * result back to the settings screen by hand. It then checks the row text and checks that
 * reloading the context config reads the stored picks back into the static fields of the
 * autoupdate manager and the news and blog screens. The last test checks that the adapter fills a
 * reused row view the same way as a fresh one.
 */
package com.belravel.nfl.mobile.more.applicationsettings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belravel.common.android.activity.pick.ListPickActivity;
import com.belravel.common.android.loading.autoupdate.AutoupdateManager;
import com.belravel.nfl.mobile.media.blogs.BlogActivity;
import com.belravel.nfl.mobile.media.news.NewsActivity;
import com.belravel.nfl.mobile.util.config.Config;
import com.belravel.nfl.sf.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class ApplicationSettingsActivityTest {

	private ApplicationSettingsActivity settings;
	private ListView list;

	@Before
	public void setUp() {
		// Both configs are loaded before the activity is built, so the screen has its settings
		// when it creates its rows.
		Config.loadStaticConfig();
		Config.loadContextConfig(RuntimeEnvironment.getApplication());
		settings = Robolectric.buildActivity(ApplicationSettingsActivity.class).setup().get();
		list = (ListView) settings.findViewById(R.id.list);
	}

	/** Taps the setting's row, picks the value in the pick list and hands the pick back. */
	private void pick(int row, int value) {
		// The row view is passed as null. The click reaches the list's item click listener, which
		// starts the pick activity for a result.
		list.performItemClick(null, row, row);
		ShadowActivity.IntentForResult request = shadowOf(settings).getNextStartedActivityForResult();
		// The picker is built from the very intent the settings screen sent, so it lists the
		// values of the tapped setting.
		ListPickActivity picker = Robolectric.buildActivity(ListPickActivity.class, request.intent).setup().get();
		ListView values = (ListView) picker.findViewById(R.id.list);
		values.performItemClick(null, value, value);
		// Robolectric does not pass results between activities by itself. The picker's result code
		// and intent are handed to the settings screen here, and the main looper is then idled so
		// any work the screen posts also runs.
		shadowOf(settings).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String shown(int row) {
		// A view built with no convert view shows exactly what the adapter holds for that row now.
		View view = list.getAdapter().getView(row, null, list);
		return ((TextView) view.findViewById(R.id.application_settings_row_value_value)).getText().toString();
	}

	@Test
	public void pickedSettingsAreShownAndReadBackByConfig() {
		// Row 1 holds the autoupdate period and row 3 the article text size, as the assertions
		// below show.
		assertEquals("Every 30 seconds", shown(1));
		pick(1, 5);
		pick(3, 4);
		assertEquals("Every 5 minutes", shown(1));
		assertEquals("Giant", shown(3));

		// The fields are zeroed first, so the values seen after the reload can only come from the
		// stored picks. For example, "Every 5 minutes" must reload as 5 * 60 * 1000 = 300000 ms,
		// and "Giant" as text size 20 for both article screens.
		AutoupdateManager.AUTOUPDATE_PERIOD = 0;
		NewsActivity.ARTICLE_TEXT_SIZE = BlogActivity.ARTICLE_TEXT_SIZE = 0;
		Config.loadContextConfig(RuntimeEnvironment.getApplication());
		assertEquals(5 * 60 * 1000L, AutoupdateManager.AUTOUPDATE_PERIOD);
		assertEquals(20, NewsActivity.ARTICLE_TEXT_SIZE);
		assertEquals(20, BlogActivity.ARTICLE_TEXT_SIZE);
	}

	@Test
	public void aCancelledPickChangesNothing() {
		list.performItemClick(null, 1, 1);
		Intent request = shadowOf(settings).getNextStartedActivityForResult().intent;
		// A cancelled result with no data intent must leave the row at its default value.
		shadowOf(settings).receiveResult(request, Activity.RESULT_CANCELED, null);
		assertEquals("Every 30 seconds", shown(1));
	}

	/** every text the row shows */
	private static String texts(View view) {
		// Each text ends with ';' so that neighbouring texts stay apart in the joined string.
		// Without it, texts "A" and "BC" would join the same as "AB" and "C".
		if (view instanceof TextView) return ((TextView) view).getText() + ";";
		String texts = "";
		// The instanceof test comes before the cast in the loop condition. Views that are neither
		// text nor groups therefore add nothing.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
			texts += texts(((ViewGroup) view).getChildAt(i));
		return texts;
	}

	@Test
	public void aRowReusedByTheListShowsItsOwnSetting() {
		ListAdapter adapter = list.getAdapter();
		// For every pair of rows of the same view type, a view built for one row is passed as the
		// convert view for the other. Its texts must equal those of a fresh view, so no text from
		// the old row may survive reuse. Only same-type pairs are tried, because a list only hands
		// back views of matching type.
		for (int row = 0; row < adapter.getCount(); row++)
			for (int old = 0; old < adapter.getCount(); old++)
				if (adapter.getItemViewType(old) == adapter.getItemViewType(row))
					assertEquals(texts(adapter.getView(row, null, list)), texts(adapter.getView(row, adapter.getView(old, null, list), list)));
	}
}
