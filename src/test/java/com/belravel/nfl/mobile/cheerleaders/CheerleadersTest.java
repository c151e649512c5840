/*
 * Serves the cheer roster, gallery and media feeds from raw resources on a loopback HttpServer and
 * counts requests per feed path. Requests under /Cheer/Photos block on a latch, so the thumbs are
 * still loading when the asserts run. setUp loads the config and points BaseConfig.BASE_URL at the
 * server; tearDown releases the latch before stopping the server. The tests start screens, wait
 * for their rows and click through paging, slideshows, a video and the segment buttons. They check
 * the intents each screen starts and that switching segments hands the data on instead of loading
 * it again.
 */
package com.belravel.nfl.mobile.cheerleaders;

import static com.belravel.nfl.mobile.Screens.start;
import static com.belravel.nfl.mobile.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belravel.common.android.ui.menu.NavigationMenuEntry;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.nfl.mobile.Screens;
import com.belravel.nfl.mobile.cheerleaders.gallery.CheerleaderGalleryActivity;
import com.belravel.nfl.mobile.cheerleaders.media.CheerleaderMediaActivity;
import com.belravel.nfl.mobile.cheerleaders.roster.CheerleaderRosterActivity;
import com.belravel.nfl.mobile.media.photos.slideshow.PhotoSlideshowActivity;
import com.belravel.nfl.mobile.media.photos.slideshow.SlideshowPhoto;
import com.belravel.nfl.mobile.video.VideoPlayerActivity;
import com.belravel.nfl.sf.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;

/**
 * The cheer squad's roster, gallery and media as the menu's CHEER entry opens them. They have no
 * canned feeds: a server on loopback serves the app's cheer feeds, and holds the photos back so
 * that the thumbs are still loading.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "mcc001")
public class CheerleadersTest
{
	private HttpServer server;
	/**
	 * Per-path request counts, written from the server's pool threads, hence a concurrent map.
	 */
	private final Map<String, Integer> hits = new ConcurrentHashMap<String, Integer>();
	/**
	 * Held at one until tearDown, so every photo request waits.
	 */
	private final CountDownLatch photos = new CountDownLatch(1);

	@Before
	public void setUp() throws Exception
	{
		Screens.loadConfig();
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		// With no executor of its own, the server runs every handler on a single thread; a blocked
		// photo request would then stall the feeds. The cached pool gives each request its own
		// thread.
		server.setExecutor(Executors.newCachedThreadPool());
		String base = "http://127.0.0.1:" + server.getAddress().getPort();
		serve(R.string.LOADING_PATH_CHEERLEADER_ROSTER, R.raw.cheerleader_roster, base);
		serve(R.string.LOADING_PATH_CHEERLEADER_GALLERY, R.raw.cheerleader_gallery, base);
		serve(R.string.LOADING_PATH_CHEERLEADER_MEDIA, R.raw.cheerleader_media, base);
		server.createContext("/Cheer/Photos", x -> {
			// An interrupt simply ends the wait; either way the photo is then refused with 404.
			try { photos.await(); } catch (InterruptedException e) { }
			x.sendResponseHeaders(404, -1);
			x.close();
		});
		server.start();
		// Points the app's base URL at this server, so the screens' loads reach the contexts
		// registered here.
		BaseConfig.BASE_URL = base;
	}

	@After
	public void tearDown()
	{
		// Releasing the latch first lets blocked photo handlers answer and finish before the
		// server stops.
		photos.countDown();
		server.stop(0);
	}

	/** serves a raw feed at its path, its photo addresses pointed at this server */
	private void serve(int path, int raw, String base) throws Exception
	{
		Resources res = RuntimeEnvironment.getApplication().getResources();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Reads the whole raw feed into memory once, so each request is answered with the same
		// bytes.
		try (InputStream in = res.openRawResource(raw)) { in.transferTo(out); }
		// The raw feeds name photos under a fixed loopback address; rewriting it to this server's
		// base sends those requests to /Cheer/Photos here.
		byte[] feed = out.toString("UTF-8").replace("http://127.0.0.1:18631", base).getBytes(StandardCharsets.UTF_8);
		// The path comes from the same string resource the app uses to load this feed.
		String p = res.getString(path);
		server.createContext(p, x -> {
			// Counts every request for this path; later asserts read the count to spot a second
			// load.
			hits.merge(p, 1, Integer::sum);
			x.sendResponseHeaders(200, feed.length);
			x.getResponseBody().write(feed);
			x.close();
		});
	}

	private static ViewGroup rows(Activity a, int thumbs)
	{
		// The thumbs view's first child holds the rows, and each row holds that row's thumbs as
		// columns.
		return (ViewGroup) ((ViewGroup) a.findViewById(thumbs)).getChildAt(0);
	}

	private static View thumb(ViewGroup rows, int row, int column)
	{
		return ((ViewGroup) rows.getChildAt(row)).getChildAt(column);
	}

	private static Intent next(Activity a, Class<?> screen)
	{
		// Also fails unless the next started screen is of the expected class.
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(screen.getName(), i.getComponent().getClassName());
		return i;
	}

	@Test
	public void rosterPagesOfMembersAndTheSlideshowOfAPage() throws Exception
	{
		// Built through the installed intent resolver for a CHEER menu entry, as the menu would
		// open it.
		CheerleaderRosterActivity a = start(CheerleaderRosterActivity.class, YinzMenuActivity.INTENT_RESOLVER.intentForEntry(
				RuntimeEnvironment.getApplication(), new NavigationMenuEntry(NavigationMenuEntry.Type.CHEER)));
		ViewGroup rows = rows(a, R.id.cheerleader_roster_thumbs_view);
		waitFor(() -> rows.getChildCount() > 0);

		// 12 of the 14 members, two a row, each named, each photo still loading
		assertEquals(6, rows.getChildCount());
		assertEquals("Avery", ((TextView) thumb(rows, 0, 0).findViewById(R.id.cheerleader_roster_thumb_view_label)).getText().toString());
		assertEquals(View.VISIBLE, thumb(rows, 0, 1).findViewById(R.id.cheerleader_roster_thumb_view_spinner).getVisibility());
		// Weight 1 makes each of the two thumbs take half the row.
		assertEquals(1f, ((LinearLayout.LayoutParams) thumb(rows, 0, 1).getLayoutParams()).weight, 0f);
		// The group bar is shown while the roster is paged.
		assertEquals(View.VISIBLE, a.findViewById(R.id.cheerleader_roster_group_bar).getVisibility());

		a.findViewById(R.id.titlebar_split_arrows_right).performClick();
		// The second page holds 14 - 12 = 2 members, one row.
		assertEquals(1, rows.getChildCount());
		// Clicking the second thumb of that page opens a slideshow of the page's two photos,
		// starting at index 1.
		thumb(rows, 0, 1).performClick();
		Intent show = next(a, PhotoSlideshowActivity.class);
		@SuppressWarnings("unchecked")
		ArrayList<SlideshowPhoto> page = (ArrayList<SlideshowPhoto>) show.getSerializableExtra(PhotoSlideshowActivity.EXTRA_PHOTOS);
		assertEquals(2, page.size());
		assertTrue(page.get(1).imageUrl.endsWith("roster_14.png"));
		assertEquals(1, show.getIntExtra(PhotoSlideshowActivity.EXTRA_START_INDEX, -1));
		assertEquals("CHEER_ROSTER", show.getStringExtra(PhotoSlideshowActivity.EXTRA_SLIDESHOW_TYPE));
	}

	@Test
	public void galleryAndMediaSwitchInPlaceHandingTheirDataOn() throws Exception
	{
		// Started from a plain explicit intent this time, not through the resolver.
		CheerleaderRosterActivity roster = start(CheerleaderRosterActivity.class, new Intent(RuntimeEnvironment.getApplication(), CheerleaderRosterActivity.class));
		waitFor(() -> rows(roster, R.id.cheerleader_roster_thumbs_view).getChildCount() > 0);

		roster.findViewById(R.id.cheerleader_activity_titlebar_segmented_gallery).performClick();
		// The segment button finishes the roster and starts the gallery; the gallery is then built
		// from that recorded intent, with its extras.
		assertTrue(roster.isFinishing());
		CheerleaderGalleryActivity gallery = start(CheerleaderGalleryActivity.class, next(roster, CheerleaderGalleryActivity.class));
		ViewGroup rows = rows(gallery, R.id.cheerleader_gallery_thumbs_view);
		waitFor(() -> rows.getChildCount() > 0);
		// 12 of 16 photos, four a row; the second page holds the rest
		assertEquals(3, rows.getChildCount());
		assertEquals(4, ((ViewGroup) rows.getChildAt(0)).getChildCount());
		gallery.findViewById(R.id.titlebar_split_arrows_right).performClick();
		// The second page holds 16 - 12 = 4 photos, one full row; column 3 is its last thumb.
		assertEquals(1, rows.getChildCount());
		thumb(rows, 0, 3).performClick();
		assertEquals("CHEER_GALLERY", next(gallery, PhotoSlideshowActivity.class).getStringExtra(PhotoSlideshowActivity.EXTRA_SLIDESHOW_TYPE));

		gallery.findViewById(R.id.cheerleader_activity_titlebar_segmented_media).performClick();
		CheerleaderMediaActivity media = start(CheerleaderMediaActivity.class, next(gallery, CheerleaderMediaActivity.class));
		ListView list = (ListView) media.findViewById(R.id.list);
		waitFor(() -> list.getCount() > 0);
		// two groups, three videos; a video plays
		assertEquals(5, list.getCount());
		// Position 1 is a video row, the row after the first group's header.
		list.performItemClick(null, 1, 0);
		assertTrue(shadowOf(media).getNextStartedActivity().getStringExtra(VideoPlayerActivity.EXTRA_URL).endsWith("c1.mp4"));

		// back on the roster with the data handed along: no second load, paged as before
		media.findViewById(R.id.cheerleader_activity_titlebar_segmented_roster).performClick();
		CheerleaderRosterActivity again = start(CheerleaderRosterActivity.class, next(media, CheerleaderRosterActivity.class));
		ViewGroup rows2 = rows(again, R.id.cheerleader_roster_thumbs_view);
		waitFor(() -> rows2.getChildCount() > 0);
		assertEquals(6, rows2.getChildCount());
		assertEquals(View.VISIBLE, again.findViewById(R.id.cheerleader_roster_group_bar).getVisibility());
		// Each feed path was requested once in the whole test: coming back to the roster and
		// showing the gallery reused handed-on data.
		assertEquals(Integer.valueOf(1), hits.get(again.getString(R.string.LOADING_PATH_CHEERLEADER_ROSTER)));
		assertEquals(Integer.valueOf(1), hits.get(again.getString(R.string.LOADING_PATH_CHEERLEADER_GALLERY)));
	}
}
