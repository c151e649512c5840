/*
 * Launches the home screen through Launcher, in canned mode, in live mode and against this test's
 * own feed server. It checks the score bar, the stat box, the tweet list, the buttons for each
 * game state, every menu entry, the check-in prompt and the one-time alert. serveFeeds answers the
 * home path with homeFeed and every other path with listFeed; both are fields, so a test can edit
 * them between launches. Every feed read sets the process-wide in-venue flag, so launchLoaded
 * first waits until no thread is in LoadingActivity.loadSync, and stop resets the flag.
 */
package com.belravel.nfl.mobile.home;

import static com.belravel.nfl.mobile.home.Launcher.launch;
import static com.belravel.nfl.mobile.home.Launcher.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belravel.common.android.loading.LoadingActivity;
import com.belravel.common.android.ui.menu.NavigationMenuEntry;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.nfl.mobile.fanzone.checkin.LocationsActivity;
import com.belravel.nfl.mobile.fanzone.checkin.post.CheckInPostActivity;
import com.belravel.nfl.mobile.home.data.AvailableCheckinData;
import com.belravel.nfl.sf.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest
{
	private final Application app = RuntimeEnvironment.getApplication();
	private HttpServer server;
	/** what the test's server answers: the home feed, and the twitter feed for every list */
	private String homeFeed, listFeed;

	@After
	public void stop()
	{
		// The server exists only in tests that called serveFeeds.
		if (server != null) server.stop(0);
		// Feeds set the process-wide in-venue flag, so it is reset before the next test.
		BaseConfig.setInVenue(false);
	}

	private static String text(Activity a, int id)
	{
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Returns the view's visibility constant, such as View.GONE or View.VISIBLE.
	 */
	private static int shown(Activity a, int id)
	{
		return a.findViewById(id).getVisibility();
	}

	/**
	 * Reads a whole raw resource as UTF-8 text.
	 */
	private String raw(int id) throws Exception
	{
		try (InputStream in = app.getResources().openRawResource(id))
		{
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** Live mode against the test's own feeds on the base_url port. */
	private void serveFeeds() throws Exception
	{
		homeFeed = raw(R.raw.home_current);
		listFeed = raw(R.raw.twitter);
		server = Launcher.server();
		server.createContext("/", x -> {
			// A path starting with the LOADING_PATH_HOME string gets the home feed. Any other
			// path, such as a list's, gets the twitter feed.
			byte[] body = (x.getRequestURI().getPath().startsWith(app.getString(R.string.LOADING_PATH_HOME)) ? homeFeed : listFeed).getBytes(StandardCharsets.UTF_8);
			x.sendResponseHeaders(200, body.length);
			// Closing the response body ends the exchange.
			try (OutputStream out = x.getResponseBody())
			{
				out.write(body);
			}
		});
	}

	/** whether a screen's feed is still being read: each read sets the process-wide in-venue flag */
	private static boolean feedLoadsRunning()
	{
		// Looks for a loadSync frame of LoadingActivity in the current stack of every thread.
		for (StackTraceElement[] stack : Thread.getAllStackTraces().values())
			for (StackTraceElement frame : stack)
				if (frame.getClassName().equals(LoadingActivity.class.getName()) && frame.getMethodName().equals("loadSync"))
					return true;
		return false;
	}

	private static Activity launchLoaded() throws Exception
	{
		// an earlier screen's late feed would reset the flag this launch's feed sets
		waitFor(() -> !feedLoadsRunning());
		// Launching alone is not enough: the list fills only after the feed is read.
		Activity home = launch();
		ListView list = (ListView) home.findViewById(R.id.list);
		waitFor(() -> list.getAdapter().getCount() > 0);
		return home;
	}

	private static void assertShowsTheCurrentGame(Activity home)
	{
		// In state C the splash is gone and the score bar shows the feed's game: away 14, home 17,
		// third quarter, home team with the ball.
		assertEquals(View.GONE, shown(home, R.id.yinz_menu_activity_splash));
		assertEquals("STL", text(home, R.id.home_activity_score_bar_team_away));
		assertEquals("14", text(home, R.id.home_activity_score_bar_score_away));
		assertEquals("17", text(home, R.id.home_activity_score_bar_score_home));
		assertEquals("3rd", text(home, R.id.home_activity_score_bar_time_quarter));
		assertEquals(View.VISIBLE, shown(home, R.id.home_activity_score_bar_poss_home));
		assertEquals(View.GONE, shown(home, R.id.home_activity_score_bar_poss_away));
		assertEquals(3, ((LinearLayout) home.findViewById(R.id.home_activity_stat_box_rows)).getChildCount());
		ListView list = (ListView) home.findViewById(R.id.list);
		assertEquals(HomeRow.Type.HEADER, ((HomeRow) list.getAdapter().getItem(0)).type);
		assertEquals(HomeRow.Type.TWEET, ((HomeRow) list.getAdapter().getItem(1)).type);
	}

	@Test
	@Config(qualifiers = "mcc001")
	public void cannedStartShowsTheGameAndTheTweets() throws Exception
	{
		Activity home = launchLoaded();
		assertTrue(home instanceof HomeActivity);
		// Under mcc001 the app runs canned.
		assertTrue(BaseConfig.CANNED);
		assertShowsTheCurrentGame(home);
		assertEquals("SF: 14/21, 176 yds, 1 TD", text(home, R.id.home_activity_stat_box_leader));
		// The rush button swaps the stat box leader from passing to rushing figures and stays
		// selected.
		home.findViewById(R.id.home_activity_stat_box_button_rush).performClick();
		assertEquals("SF: 18 car, 94 yds, 1 TD", text(home, R.id.home_activity_stat_box_leader));
		assertTrue(home.findViewById(R.id.home_activity_stat_box_button_rush).isSelected());
		assertEquals("Check in to SF vs. STL", text(home, R.id.home_activity_checkin_prompt_checkin));
	}

	@Test
	public void liveStartReadsTheFeedServer() throws Exception
	{
		// Without the qualifier the app runs live, so its feeds come from the separate server
		// process.
		Process feeds = Launcher.startFeedServer();
		try
		{
			Activity home = launchLoaded();
			assertFalse(BaseConfig.CANNED);
			assertShowsTheCurrentGame(home);
		}
		finally
		{
			// The process is destroyed even when an assertion fails.
			feeds.destroy();
		}
	}

	/** Each state's buttons: their labels and the screen each opens, with its game id. */
	@Test
	public void theButtonsFollowTheGameState() throws Exception
	{
		serveFeeds();
		// Each case edits the unchanged originals, not the previous case's feed.
		String current = homeFeed, lists = listFeed;
		String[][] cases = {
			// state, in venue, left label, left screen, left game, right label, right screen, right game
			{ "P", "false", "Last Game", "gamestats.boxscore.BoxScoreActivity", "2010112110", "Game Preview", "gamestats.boxscore.BoxScoreActivity", "2010112805" },
			{ "R", "false", "Box Score", "gamestats.boxscore.BoxScoreActivity", "2010112805", "Scores", "scores.ScoresActivity", null },
			{ "C", "false", "Tweet", "fanzone.twitter.post.TwitterPostActivity", null, "Game Tracker", "gamestats.boxscore.BoxScoreActivity", "2010112805" },
			{ "C", "true", "Live Cameras", "live.cameras.CameraSelectionActivity", "2010112805", "Game Tracker", "gamestats.boxscore.BoxScoreActivity", "2010112805" },
		};
		for (String[] c : cases)
		{
			// For case "P" with "false", the home feed's state becomes P and its venue flag stays
			// false. The list feed gets the same flag, because every feed read sets the shared
			// flag, and a list read with the old value would reset it.
			homeFeed = current.replace("<State>C</State>", "<State>" + c[0] + "</State>").replace("InVenue=\"false\"", "InVenue=\"" + c[1] + "\"");
			listFeed = lists.replace("InVenue=\"false\"", "InVenue=\"" + c[1] + "\"");
			Activity home = launchLoaded();
			if (c[1].equals("true"))
				assertEquals(R.drawable.button_icon_replays, shadowOf(((ImageView) home.findViewById(R.id.button_page_seg_icon_left)).getDrawable()).getCreatedFromResId());
			for (int side = 0; side < 2; side++)
			{
				int button = side == 0 ? R.id.home_activity_button_left : R.id.home_activity_button_right;
				// Side 0 reads columns 2, 3 and 4 of the case and side 1 reads 5, 6 and 7. The
				// state is the failure message, so a failure names the case.
				assertEquals(c[0], c[2 + 3 * side], text(home, side == 0 ? R.id.icon_button_page_seg2_l_text : R.id.icon_button_page_seg2_r_text));
				home.findViewById(button).performClick();
				Intent next = shadowOf(home).getNextStartedActivity();
				assertEquals(c[0], "com.belravel.nfl.mobile." + c[3 + 3 * side], next.getComponent().getClassName());
				// The live video key is checked first, then the gametracker key. The result is
				// null when neither is present, as for Scores and Tweet.
				String game = next.hasExtra("Live video activity extra game id") ? next.getStringExtra("Live video activity extra game id")
						: next.getStringExtra("Gametracker activity extra game id");
				assertEquals(c[0], c[4 + 3 * side], game);
			}
		}

		// news: no score bar and no buttons; off season: the key dates instead of the game
		homeFeed = current.replace("<State>C</State>", "<State>N</State>");
		Activity news = launchLoaded();
		assertEquals(View.GONE, shown(news, R.id.home_activity_score_bar));
		assertEquals(View.GONE, shown(news, R.id.home_activity_button_left));
		homeFeed = current.replace("<State>C</State>", "<State>O</State>");
		Activity offseason = launch();
		// The off-season launch waits for the off-season view to show instead of waiting for the
		// list.
		waitFor(() -> offseason.findViewById(R.id.home_activity_view_off_season).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, shown(offseason, R.id.home_activity_view_in_season));
		assertEquals("Training camp opens", text(offseason, R.id.home_activity_offseason_name_1));
		assertEquals("July 29", text(offseason, R.id.home_activity_offseason_date_1));
	}

	@Test
	@Config(qualifiers = "mcc001")
	public void everyMenuEntryOpensItsScreen() throws Exception
	{
		Activity home = launchLoaded();
		Map<NavigationMenuEntry.Type, String> screens = new HashMap<NavigationMenuEntry.Type, String>();
		String[] pairs = { "HOME", "home.HomeActivity", "SCORES", "scores.ScoresActivity", "GAMETRACKER", "gamestats.boxscore.BoxScoreActivity",
				"CHEER", "cheerleaders.roster.CheerleaderRosterActivity", "TWITTER", "fanzone.twitter.TwitterActivity",
				"LEAGUE", "statistics.standings.StandingsActivity", "STANDINGS", "statistics.standings.StandingsActivity",
				"STATISTICS", "statistics.roster.RosterActivity", "MEDIA", "media.MediaActivity", "SCHEDULE", "schedule.ScheduleActivity",
				"WEBSITE", "web.WebActivity", "SUBMENU", "util.SubMenuActivity", "RADIO_PAGE", "radio.RadioActivity",
				"TICKETS", "tickets.TicketsActivity", "JUMBOTRON", "fanzone.jumbotron.JumbotronActivity",
				"LIVE_VIDEO", "live.highlights.HighlightActivity", "FANTASY", "fantasy.tracker.FantasyTrackerActivity",
				"SPONSOR", "web.WebActivity", "TEAM", "roster.SortableRosterActivity" };
		// The array holds pairs: an entry type name, then its screen class relative to the app
		// package.
		for (int i = 0; i < pairs.length; i += 2)
			screens.put(NavigationMenuEntry.Type.valueOf(pairs[i]), "com.belravel.nfl.mobile." + pairs[i + 1]);
		// Every type is tried. RADIO must give no intent. Any other type missing from the map
		// compares against null and fails with its name as the message.
		for (NavigationMenuEntry.Type type : NavigationMenuEntry.Type.values())
		{
			NavigationMenuEntry entry = new NavigationMenuEntry(type);
			// Every entry carries a name and a URL. WEBSITE must pass the URL on, while SPONSOR's
			// title comes from the app's string instead.
			entry.alt_name = "Team site";
			entry.url = "http://127.0.0.1/site";
			Intent screen = YinzMenuActivity.INTENT_RESOLVER.intentForEntry(home, entry);
			if (type == NavigationMenuEntry.Type.RADIO)
				assertNull(screen);
			else
				assertEquals(type.name(), screens.get(type), screen.getComponent().getClassName());
			if (type == NavigationMenuEntry.Type.WEBSITE)
				assertEquals("http://127.0.0.1/site", screen.getStringExtra("Web activity extra url"));
			if (type == NavigationMenuEntry.Type.SPONSOR)
				assertEquals(home.getString(R.string.sponsor_webpage_title), screen.getStringExtra("Web activity extra title"));
		}

		// the menu of the home screen: its first entry
		home.findViewById(R.id.navigation_menu_button_toggle).performClick();
		home.findViewById(R.id.navigation_menu_button_1).performClick();
		assertEquals("com.belravel.nfl.mobile.scores.ScoresActivity", shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	/** Live mode: the prompt checks in through CheckinServicesManager and closes once it is sent. */
	@Test
	public void theCheckInPromptChecksInThroughTheManager() throws Exception
	{
		serveFeeds();
		Activity home = launchLoaded();
		assertEquals(View.VISIBLE, shown(home, R.id.home_activity_checkin_prompt));
		home.findViewById(R.id.home_activity_checkin_prompt_checkin).performClick();
		// The locations screen starts after the check-in data is read, so the test waits with
		// peek, which leaves the intent queued for the next line.
		waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
		Intent places = shadowOf(home).getNextStartedActivity();
		assertEquals(LocationsActivity.class.getName(), places.getComponent().getClassName());
		AvailableCheckinData game = (AvailableCheckinData) places.getSerializableExtra(LocationsActivity.EXTRA_DATA_CHECKIN);
		// The intent carries the prompt's game and marks that it came from home.
		assertEquals("2010112805", game.id);
		assertTrue(game.came_from_home);

		// a place picked from the canned list and the check-in posted there
		BaseConfig.CANNED = true;
		LocationsActivity placesScreen = Robolectric.buildActivity(LocationsActivity.class, places).setup().get();
		ListView list = (ListView) placesScreen.findViewById(R.id.list);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		list.performItemClick(null, 0, 0);
		// The post screen is built from the intent the locations screen started when a place was
		// picked.
		CheckInPostActivity post = Robolectric.buildActivity(CheckInPostActivity.class, shadowOf(placesScreen).getNextStartedActivity()).setup().get();
		((EditText) post.findViewById(R.id.checkin_post_input)).setText("Go team");
		((ViewGroup) post.findViewById(R.id.titlebar_view_right)).getChildAt(0).performClick();
		// Sending the check-in hides the prompt on the home screen still open.
		waitFor(() -> home.findViewById(R.id.home_activity_checkin_prompt).getVisibility() == View.GONE);
	}

	/** A one-time alert shows on the first start only; a game checked in already asks no more. */
	@Test
	@Config(qualifiers = "mcc001")
	public void theHomeScreenRemembersItsAlertAndTheCheckIn() throws Exception
	{
		Activity first = launchLoaded();
		assertEquals(View.VISIBLE, shown(first, R.id.yinz_menu_activity_alert));
		assertEquals("Gates open two hours before kickoff.", text(first, R.id.alert_description));
		assertEquals(View.VISIBLE, shown(first, R.id.home_activity_checkin_prompt));

		// commit writes at once, so the next launch already sees game 2010112805, the one the
		// prompt offered, as checked in.
		app.getSharedPreferences("Check in activity preferences", Context.MODE_PRIVATE).edit()
				.putString("Check in activity preference check in game ids", "2010112110,2010112805").commit();
		Activity second = launchLoaded();
		// The alert shows on the first start only; on the second launch both it and the prompt are
		// gone.
		assertEquals(View.GONE, shown(second, R.id.yinz_menu_activity_alert));
		assertEquals(View.GONE, shown(second, R.id.home_activity_checkin_prompt));
	}
}
