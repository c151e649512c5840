/*
 * Tests the media list as the navigation menu's MEDIA entry opens it, on canned data: grouping
 * under headings, what each kind of row launches, and the carrier check on exclusive items. open
 * and tap share the media and list fields, so open must run first in each test. The static flags
 * INCLUDE_FANFEEDR and Config.VZW_EXCLUSIVE_ENABLED are set before open, and tearDown clears both
 * for the next test.
 */
package com.belravel.nfl.mobile.media;

import static com.belravel.nfl.mobile.Screens.start;
import static com.belravel.nfl.mobile.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.belravel.common.android.ui.menu.NavigationMenuEntry;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.util.CarrierData;
import com.belravel.nfl.mobile.Screens;
import com.belravel.nfl.mobile.media.list.MediaRow;
import com.belravel.nfl.mobile.media.news.NewsActivity;
import com.belravel.nfl.mobile.media.photos.PhotoThumbsActivity;
import com.belravel.nfl.mobile.util.config.Config;
import com.belravel.nfl.mobile.video.VideoPlayerActivity;
import com.belravel.nfl.mobile.web.WebActivity;
import com.belravel.nfl.sf.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The media screen as the menu opens it, in canned mode (raw/media.xml).
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "mcc001")
public class MediaTest
{
	private MediaActivity media;
	private ListView list;

	@Before
	public void setUp() throws Exception
	{
		Screens.loadConfig();
	}

	@After
	public void tearDown()
	{
		MediaActivity.INCLUDE_FANFEEDR = false;
		Config.VZW_EXCLUSIVE_ENABLED = false;
	}

	private void open() throws Exception
	{
		NavigationMenuEntry entry = new NavigationMenuEntry(NavigationMenuEntry.Type.MEDIA);
		// The intent comes from the menu's own resolver, so the activity gets the intent the menu
		// itself would build.
		media = start(MediaActivity.class, YinzMenuActivity.INTENT_RESOLVER.intentForEntry(RuntimeEnvironment.getApplication(), entry));
		list = (ListView) media.findViewById(R.id.list);
		waitFor(() -> list.getAdapter().getCount() > 0);
	}

	private Intent tap(int position)
	{
		// The click goes through the list's item click listener. The result is the started intent,
		// or null if the tap started nothing.
		shadowOf(list).performItemClick(position);
		return shadowOf(media).getNextStartedActivity();
	}

	@Test
	public void mediaGroupedAndAVideoPlayed() throws Exception
	{
		open();
		// four groups of 2, 1, 1 and 3 items; the aggregator's story stays out unless Config includes it
		assertEquals(11, list.getAdapter().getCount());
		// Headings sit at 0, 3, 5 and 7 (groups of 2, 1, 1 and 3 items, each under its heading),
		// and News is the last group.
		assertEquals("Videos", ((MediaRow) list.getAdapter().getItem(0)).heading);
		assertFalse(list.getAdapter().isEnabled(0));
		assertEquals("News", ((MediaRow) list.getAdapter().getItem(7)).heading);

		// Row 1 is the first video; its URL is a bundled raw resource.
		Intent played = tap(1);
		assertEquals(VideoPlayerActivity.class.getName(), played.getComponent().getClassName());
		assertEquals("android.resource://com.belravel.nfl.sf/raw/camera_video_placeholder", played.getStringExtra(VideoPlayerActivity.EXTRA_URL));
	}

	@Test
	public void eachKindOfItemOpensItsScreen() throws Exception
	{
		MediaActivity.INCLUDE_FANFEEDR = true;
		open();
		// The flag adds one row to the News group, the aggregator's story, making 12.
		assertEquals(12, list.getAdapter().getCount());

		// Position 6 is the only item of the third group, the gallery g1.
		Intent gallery = tap(6);
		assertEquals(PhotoThumbsActivity.class.getName(), gallery.getComponent().getClassName());
		assertEquals("g1", gallery.getStringExtra(PhotoThumbsActivity.EXTRA_GALLERY_ID));
		// Position 9 is the second News item, article id 2. Position 11 is the added story, which
		// opens as a web page.
		Intent article = tap(9);
		assertEquals(NewsActivity.class.getName(), article.getComponent().getClassName());
		assertEquals("2", article.getStringExtra(NewsActivity.EXTRA_ARTICLE_ID));
		Intent story = tap(11);
		assertEquals(WebActivity.class.getName(), story.getComponent().getClassName());
		assertEquals("http://127.0.0.1:18631/News/League/12", story.getStringExtra(WebActivity.EXTRA_URL));
	}

	@Test
	public void anExclusiveItemPlaysOnlyForItsCarrier() throws Exception
	{
		Config.VZW_EXCLUSIVE_ENABLED = true;
		open();
		// A carrier other than WirelessCarrier.VZW is set after open, so the check happens at tap
		// time, not when the list is built.
		CarrierData.setCarrier(CarrierData.WirelessCarrier.U);
		// Row 2, the second video, starts nothing for this carrier.
		assertNull(tap(2));
		// The looper is pumped until the dialog appears, since it may be shown through a posted
		// task.
		waitFor(() -> ShadowDialog.getLatestDialog() != null);

		CarrierData.setCarrier(CarrierData.WirelessCarrier.VZW);
		assertEquals(VideoPlayerActivity.class.getName(), tap(2).getComponent().getClassName());
	}
}
