/*
 * Tests LoadingActivity through two small subclasses. FeedScreen loads an XML feed from a local
 * HTTP server and records which thread parsed it and whether populate ran on the main looper.
 * ListScreen checks that ListLoadingActivity fills its list and wires the clicks without loading
 * anything. The feed is parsed off the main thread, and populate is expected on the main looper,
 * which Robolectric runs only when idled. So the feed tests idle it repeatedly until the expected
 * effect shows.
 */
package com.belravel.common.android.loading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.belravel.common.android.ui.ArrayListAdapter;
import com.belravel.nfl.mobile.Screens;
import com.belravel.common.android.util.CarrierData;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.common.android.xml.Node;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class LoadingActivityTest {

	public static class FeedScreen extends LoadingActivity {
		/**
		 * Static because Robolectric creates the activity itself; open sets it before building.
		 */
		static String url;
		Thread loadThread;
		String item;
		volatile boolean populatedOnMain;

		@Override
		protected String getLoadingUrl() { return url; }

		@Override
		protected void loadWithNode(Node node) {
			// Records the thread so the test can show the feed was parsed off the main thread.
			loadThread = Thread.currentThread();
			item = node.getTextForChild("Item");
		}

		@Override
		protected void populate() { populatedOnMain = Looper.myLooper() == Looper.getMainLooper(); }
	}

	public static class ListScreen extends ListLoadingActivity<String> {
		String clicked;

		/**
		 * Returning false means nothing is loaded: the list screen goes straight to populate.
		 */
		@Override
		protected boolean loadRequired() { return false; }

		@Override
		protected void populate() { listAdapter.setItems(new ArrayList<String>(Arrays.asList("a", "b"))); }

		@Override
		protected ArrayListAdapter<String> getAdapter() {
			return new ArrayListAdapter<String>(this) {
				protected View getView(View convertView, String item, int position) { return new View(context); }
			};
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) { clicked = listAdapter.itemAtIndex(position); }
	}

	private HttpServer server;

	@Before
	public void setUp() throws Exception {
		Screens.loadConfig();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// The first element carries the carrier and in-venue attributes that the first test reads
		// back from global state; /bare leaves that element out.
		serve("/feed", "<Feed><YinzNode Carrier=\"VZW\" InVenue=\"true\"/><Item>a</Item></Feed>");
		serve("/bare", "<Feed><Item>a</Item></Feed>");
		server.start();
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	private void serve(String path, final String body) {
		server.createContext(path, exchange -> {
			byte[] bytes = body.getBytes("UTF-8");
			exchange.sendResponseHeaders(200, bytes.length);
			try (OutputStream out = exchange.getResponseBody()) { out.write(bytes); }
		});
	}

	private FeedScreen open(String path) {
		FeedScreen.url = "http://127.0.0.1:" + server.getAddress().getPort() + path;
		return Robolectric.buildActivity(FeedScreen.class).setup().get();
	}

	/**
	 * Polls up to 500 times, 10 ms apart (about 5 s), running the main looper each time so that
	 * work posted back from the loader runs. On a timeout it simply returns, and the asserts that
	 * follow fail.
	 */
	private static void idleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void loadsTheFeedOnAWorkerAndPopulatesOnTheUiThread() throws Exception {
		final FeedScreen screen = open("/feed");
		idleUntil(() -> screen.populatedOnMain);

		assertTrue(screen.populatedOnMain);
		assertEquals("a", screen.item);
		// Shows that loadWithNode ran on a thread other than the main one.
		assertNotSame(Looper.getMainLooper().getThread(), screen.loadThread);
		// Loading the feed also applied its attributes to global state: in-venue is on and the
		// carrier is set.
		assertTrue(BaseConfig.inVenue());
		assertEquals(CarrierData.WirelessCarrier.VZW, CarrierData.getCarrier());
	}

	@Test
	public void aFeedWithoutYinzNodeIsAnErrorAndNotShown() throws Exception {
		final FeedScreen screen = open("/bare");
		// Waits for the error dialog. Since /bare still has an Item, a null item shows the feed
		// was rejected before loadWithNode ran.
		idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);

		assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(null, screen.item);
		assertFalse(screen.populatedOnMain);
	}

	@Test
	public void aListScreenTakesTheClicksOfItsList() {
		ListScreen screen = Robolectric.buildActivity(ListScreen.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = (ListView) screen.findViewById(com.belravel.nfl.sf.R.id.list);

		// The activity itself is the list's click listener, so onItemClick receives the position
		// of the row.
		assertSame(screen, list.getOnItemClickListener());
		list.performItemClick(null, 1, 1);
		assertEquals("b", screen.clicked);
	}
}
