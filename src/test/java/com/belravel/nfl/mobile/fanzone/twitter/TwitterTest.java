/*
 * Covers the posting feature's two flows. The first opens the feed the way the menu's TWITTER
 * entry does, under the mcc001 qualifier (which the home tests show runs the app canned), and
 * checks the list and the page a tapped post opens. The second runs
 * stubs/microblog/MicroBlogServer.java as a separate JVM and reads its port from the first line it
 * prints. It points twitter4j's URL properties at that server, writes a post with the hashtag, and
 * completes the PIN sign-in by fetching the authorize page directly. Finally it reads back the
 * posts the server stored.
 */
package com.belravel.nfl.mobile.fanzone.twitter;

import static com.belravel.nfl.mobile.Screens.intent;
import static com.belravel.nfl.mobile.Screens.start;
import static com.belravel.nfl.mobile.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.belravel.common.android.ui.menu.NavigationMenuEntry;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.nfl.mobile.Screens;
import com.belravel.nfl.mobile.fanzone.twitter.data.Tweet;
import com.belravel.nfl.mobile.fanzone.twitter.post.TwitterPostActivity;
import com.belravel.nfl.mobile.web.WebActivity;
import com.belravel.nfl.sf.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The team's micro-blog: the feed (canned), one post opened, and a post written through the
 * sign-in and posting stand-in of stubs/microblog.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "mcc001")
public class TwitterTest
{
	@Test
	public void theFeedListsThePostsAndOneOpensOnItsPage() throws Exception
	{
		Screens.loadConfig();
		NavigationMenuEntry entry = new NavigationMenuEntry(NavigationMenuEntry.Type.TWITTER);
		// The intent comes from the same resolver the navigation menu uses, so the screen starts
		// as it would from the menu.
		TwitterActivity feed = start(TwitterActivity.class, YinzMenuActivity.INTENT_RESOLVER.intentForEntry(RuntimeEnvironment.getApplication(), entry));
		ListView list = (ListView) feed.findViewById(R.id.list);
		waitFor(() -> list.getAdapter().getCount() > 0);
		assertEquals(4, list.getAdapter().getCount());
		// Item 1 is a Tweet whose time field is already formatted for display.
		assertEquals("3:42 PM", ((Tweet) list.getAdapter().getItem(1)).time);

		// Tapping a post opens it in WebActivity, titled with the account name and pointed at the
		// post's status URL.
		shadowOf(list).performItemClick(1);
		Intent opened = shadowOf(feed).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals("@TheTeam", opened.getStringExtra(WebActivity.EXTRA_TITLE));
		assertEquals("http://127.0.0.1:8907/TheTeam/status/5", opened.getStringExtra(WebActivity.EXTRA_URL));
	}

	/**
	 * Reads a whole response as UTF-8; it is used for the sign-in page and for the server's list
	 * of posts.
	 */
	private static String get(String url) throws Exception
	{
		return new String(new URL(url).openStream().readAllBytes(), StandardCharsets.UTF_8);
	}

	@Test
	public void aPostWrittenFromHomeReachesTheServiceWithTheHashtag() throws Exception
	{
		// Each pair is a twitter4j property suffix and the path appended to the server's base URL.
		String[][] urls = { { "restBaseURL", "1.1/" }, { "oauth.requestTokenURL", "oauth/request_token" },
				{ "oauth.authorizationURL", "oauth/authorize" }, { "oauth.accessTokenURL", "oauth/access_token" } };
		// The server source file is run with the launcher of the JVM running the tests. Error
		// output is merged into standard output, so if the server fails, the first line read is
		// its error, and the assertion below prints it.
		Process server = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
				"stubs/microblog/MicroBlogServer.java", "0").redirectErrorStream(true).start();
		try
		{
			// Blocks until the server prints its first line, which must contain its base URL.
			String line = new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
			Matcher port = Pattern.compile("http://127.0.0.1:(\\d+)/").matcher(line);
			assertTrue(line, port.find());
			String base = port.group();
			for (String[] url : urls)
				System.setProperty("twitter4j." + url[0], base + url[1]);

			Screens.loadConfig();
			// as HomeActivity's left button opens it during a game
			TwitterPostActivity post = start(TwitterPostActivity.class, intent(TwitterPostActivity.class)
					.putExtra("Twitter post activity extra append hashtag", true));
			((EditText) post.findViewById(R.id.twitter_post_input)).setText("What a win");
			((ViewGroup) post.findViewById(R.id.titlebar_view_right)).getChildAt(0).performClick();

			// not signed in yet: the service's page shows a PIN, typed into the dialog
			waitFor(() -> ShadowDialog.getLatestDialog() != null);
			// The dialog awaited above is the PIN prompt.
			AlertDialog pinDialog = (AlertDialog) ShadowDialog.getLatestDialog();
			// Sign-in opens the authorize URL in WebActivity. The test fetches that URL itself,
			// adding a screen name, and the name "fan" is what the stored post shows as its
			// author.
			Intent signIn = shadowOf(post).getNextStartedActivity();
			Matcher pin = Pattern.compile("id=\"pin\">(\\d+)<").matcher(get(signIn.getStringExtra(WebActivity.EXTRA_URL) + "&screen_name=fan"));
			assertTrue(pin.find());
			((EditText) shadowOf(pinDialog).getView()).setText(pin.group(1));
			// Submitting the PIN completes sign-in and sends the waiting post.
			pinDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

			// Any later dialog, or none, means the PIN dialog has been handled. The server then
			// lists the post as number, author and text, separated by tabs, with " #GameDay"
			// appended to "What a win".
			waitFor(() -> ShadowDialog.getLatestDialog() != pinDialog);
			assertEquals("1\tfan\tWhat a win #GameDay\n", get(base + "posts"));
		}
		finally
		{
			// Stops the server process and clears the properties even when the test fails, so
			// later tests run without them.
			server.destroy();
			for (String[] url : urls)
				System.clearProperty("twitter4j." + url[0]);
		}
	}
}
