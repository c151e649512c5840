/*
 * Checks the box score and player stats screens under the mcc001 qualifier, which the home tests
 * show runs the app canned. Each screen is opened by open with the game id extra and read once its
 * views fill. GameStatsActivity.canned_resources, a static map from game id to canned data,
 * decides what each id shows. One test copies an entry into it and calls autoupdate on both
 * screens, to show that stats arriving for a game with none replace the no-content text. The last
 * test shows that each screen reads only its own game's entry.
 */
package com.belravel.nfl.mobile.gamestats;

import static com.belravel.nfl.mobile.Screens.intent;
import static com.belravel.nfl.mobile.Screens.start;
import static com.belravel.nfl.mobile.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.belravel.nfl.mobile.Screens;
import com.belravel.nfl.mobile.gamestats.boxscore.BoxScoreActivity;
import com.belravel.nfl.mobile.gamestats.player.GamePlayerActivity;
import com.belravel.nfl.mobile.gamestats.player.list.GamePlayerRow;
import com.belravel.nfl.sf.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A game's box score and player stats in canned mode, opened with the game id as HomeActivity
 * and the menu's GAMETRACKER entry open them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "mcc001")
public class GameStatsTest
{
	@Before
	public void setUp()
	{
		// The config is loaded before every test, so each screen starts from the same settings.
		Screens.loadConfig();
	}

	/**
	 * Uses the same extra key the home screen and the menu use. The generic type hands back the
	 * started activity as its own class.
	 */
	private static <T extends Activity> T open(Class<T> screen, String gameId)
	{
		return start(screen, intent(screen).putExtra("Gametracker activity extra game id", gameId));
	}

	/**
	 * Reads a TextView's text by id under any parent, including a window's decor view.
	 */
	private static String text(View parent, int id)
	{
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	@Test
	public void boxScoreOfAGameAndItsPlayerStats() throws Exception
	{
		BoxScoreActivity box = open(BoxScoreActivity.class, "2010112805");
		ViewGroup lines = (ViewGroup) box.findViewById(R.id.box_score_activity_line_score);
		// The line score fills only after the game's data is read, so the test waits for its first
		// row.
		waitFor(() -> lines.getChildCount() > 0);

		// header, away and home lines: team, four quarters, total
		assertEquals(3, lines.getChildCount());
		assertEquals("PHI", text(lines.getChildAt(1), R.id.box_score_line_row_team));
		assertEquals(6, ((ViewGroup) lines.getChildAt(2)).getChildCount());
		// The status is looked up in the whole window, not only in the activity's content area.
		assertEquals("Final", text(box.getWindow().getDecorView(), R.id.box_score_activity_status));
		// The team stats block of this game holds seven rows.
		assertEquals(7, ((ViewGroup) box.findViewById(R.id.box_score_activity_team_stats)).getChildCount());

		// the titlebar switches to the same game's player stats
		box.findViewById(R.id.game_stats_activity_titlebar_segmented_players).performClick();
		// Switching to players starts GamePlayerActivity for the same game, and does not change
		// the current screen in place.
		Intent players = shadowOf(box).getNextStartedActivity();
		assertEquals(GamePlayerActivity.class.getName(), players.getComponent().getClassName());
		assertEquals("2010112805", players.getStringExtra(GameStatsActivity.EXTRA_GAME_ID));
	}

	@Test
	public void playerStatsOfATeamPagedThroughTheirGroups() throws Exception
	{
		GamePlayerActivity a = open(GamePlayerActivity.class, "2010112805");
		ListView list = (ListView) a.findViewById(R.id.game_player_activity_list);
		waitFor(() -> list.getAdapter().getCount() > 0);

		// the home team first: passing, rushing (one player each), receiving (two)
		assertEquals(7, list.getCount());
		assertEquals("CHI", text(a.getWindow().getDecorView(), R.id.button_page_seg2_r_text));
		GamePlayerRow passing = (GamePlayerRow) list.getItemAtPosition(0);
		GamePlayerRow passer = (GamePlayerRow) list.getItemAtPosition(1);
		assertEquals("Passing", passing.section.heading);
		assertEquals("CMP", passing.section.currentColumn().columns.get(0).name);

		// a tap on the header shows the next group of columns, for the players too, then the first again
		View header = list.getAdapter().getView(0, null, list);
		header.performClick();
		// One click turns the first column from CMP to AVG for both the header and the passer. A
		// second click wraps back to CMP, so this section has two groups.
		assertEquals("AVG", passing.section.currentColumn().columns.get(0).name);
		assertEquals("AVG", passer.player.currentColumn().columns.get(0).name);
		header.performClick();
		assertEquals("CMP", passer.player.currentColumn().columns.get(0).name);

		// The away button swaps the list to the other team. Player ids begin with the team code,
		// hence the three-letter prefix check.
		a.findViewById(R.id.game_player_activity_button_away).performClick();
		assertEquals("PHI", ((GamePlayerRow) list.getItemAtPosition(1)).player.id.substring(0, 3));
	}

	@Test
	public void gameWithNoStatsShowsItsNoContentTextUntilItsStatsArrive() throws Exception
	{
		GamePlayerActivity a = open(GamePlayerActivity.class, "2010112100");
		BoxScoreActivity box = open(BoxScoreActivity.class, "2010112100");
		// Both screens first show their no-content text for this game.
		waitFor(() -> a.findViewById(R.id.no_content_text) != null && box.findViewById(R.id.no_content_text) != null);
		assertEquals("There are no player stats to display for this game. Come back when the game starts.",
				text(a.getWindow().getDecorView(), R.id.no_content_text));

		// the game's stats arrive: the next update shows them on both screens
		GameStatsActivity.canned_resources.put("2010112100", GameStatsActivity.canned_resources.get("2010112805"));
		a.autoupdate();
		box.autoupdate();
		// The list and the line score are checked for null first, because they can be missing from
		// the view tree while the no-content text is shown.
		waitFor(() -> a.findViewById(R.id.game_player_activity_list) != null
				&& ((ListView) a.findViewById(R.id.game_player_activity_list)).getCount() == 7
				&& box.findViewById(R.id.box_score_activity_line_score) != null
				&& ((ViewGroup) box.findViewById(R.id.box_score_activity_line_score)).getChildCount() == 3);
		// The home button appears once there are stats to page through.
		assertEquals(View.VISIBLE, a.findViewById(R.id.game_player_activity_button_home).getVisibility());
	}

	@Test
	public void twoGamesMixedUpInTheCannedTableEachShowTheirOwnStats() throws Exception
	{
		BoxScoreActivity earlier = open(BoxScoreActivity.class, "2010102400");
		ViewGroup lines = (ViewGroup) earlier.findViewById(R.id.box_score_activity_line_score);
		waitFor(() -> lines.getChildCount() > 0);
		assertEquals("WAS", text(lines.getChildAt(1), R.id.box_score_line_row_team));

		// 2010112100 is not played yet: its own box score is empty
		BoxScoreActivity later = open(BoxScoreActivity.class, "2010112100");
		waitFor(() -> later.findViewById(R.id.no_content_text) != null);
		assertEquals(later.getString(R.string.box_score_no_content), text(later.getWindow().getDecorView(), R.id.no_content_text));
	}
}
