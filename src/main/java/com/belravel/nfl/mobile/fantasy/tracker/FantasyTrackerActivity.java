/*
 * Loads the game-player stats feed into GamePlayerTeam and shows only the sections and players
 * whose ids are in playerIds. playerIds is read from preferences at creation and written back
 * after every add or removal. removing holds ids tapped once that are waiting for a second,
 * confirming tap. Adding goes through the search screen, which calls onPlayerSelected, and
 * onResume repopulates the list so the new player appears.
 */
package com.belravel.nfl.mobile.fantasy.tracker;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.belravel.common.android.loading.ListLoadingActivity;
import com.belravel.common.android.ui.ArrayListAdapter;
import com.belravel.common.android.ui.StatGroupHeaderCell;
import com.belravel.common.android.util.Tokenizer;
import com.belravel.common.android.xml.Node;
import com.belravel.nfl.mobile.fantasy.search.FantasySearchActivity;
import com.belravel.nfl.mobile.fantasy.search.FantasySearchListener;
import com.belravel.nfl.mobile.fantasy.search.data.FantasySearchPlayer;
import com.belravel.nfl.mobile.fantasy.tracker.list.FantasyAdapter;
import com.belravel.nfl.mobile.fantasy.tracker.list.FantasyRow;
import com.belravel.nfl.mobile.gamestats.player.data.GamePlayerPlayer;
import com.belravel.nfl.mobile.gamestats.player.data.GamePlayerSection;
import com.belravel.nfl.mobile.gamestats.player.data.GamePlayerTeam;
import com.belravel.nfl.sf.R;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * The user's fantasy team: the stats of the players the user tracks, by stat section. Players are
 * added through the fantasy search screen; tapping a player offers its removal. The tracked ids
 * are kept in private preferences as one comma-joined string.
 */
public class FantasyTrackerActivity extends ListLoadingActivity<FantasyRow>
		implements FantasySearchListener, StatGroupHeaderCell.StatsGroupHeaderCellListener
{
	private static final String PREFS_FILE_NAME = "Fantasy tracker preferences";
	private static final String PREF_PLAYER_IDS = "Fantasy tracker preference player ids";

	/**
	 * Null until the first load finishes, and populate must not run before then.
	 */
	private GamePlayerTeam data;
	private ArrayList<String> playerIds;
	/**
	 * Ids tapped once and now shown as remove rows; this set lives only in memory.
	 */
	private HashSet<String> removing = new HashSet<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Read before super.onCreate, so playerIds is set before any base-class step runs; an
		// absent preference gives "" and so an empty list.
		playerIds = Tokenizer.tokenizeString(getSharedPreferences(PREFS_FILE_NAME, MODE_PRIVATE).getString(PREF_PLAYER_IDS, ""));
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Shows the players added on the search screen.
		if (data != null) populate();
	}

	@Override
	protected int getLoadingPath()
	{
		return R.string.LOADING_PATH_FANTASY_TRACKER;
	}

	@Override
	protected int getCannedLoadingId()
	{
		return R.raw.fantasy_tracker;
	}

	@Override
	protected void loadWithNode(Node node)
	{
		data = new GamePlayerTeam(node);
	}

	@Override
	protected int getLayoutId()
	{
		return R.layout.list_loading_activity;
	}

	@Override
	protected ArrayListAdapter<FantasyRow> getAdapter()
	{
		return new FantasyAdapter(this, this, true);
	}

	@Override
	protected boolean usesRefreshButton()
	{
		return true;
	}

	@Override
	public boolean shouldAutoupdate()
	{
		return true;
	}

	@Override
	protected void populateTitlebar()
	{
		titlebar.setCenterTitle("Fantasy Tracker");
		super.populateTitlebar();
	}

	@Override
	protected void populate()
	{
		ArrayList<FantasyRow> rows = new ArrayList<FantasyRow>();

		for (GamePlayerSection section : data)
		{
			ArrayList<FantasyRow> players = new ArrayList<FantasyRow>();
			for (GamePlayerPlayer p : section.players)
			{
				// Untracked players are skipped, and a section with none gets no header. Example:
				// with tracked ids 12 and 40, a Passing section holding 12 gives its header and
				// one row, while a Kicking section holding neither is left out.
				if (!playerIds.contains(p.id)) continue;
				// A team defense has no jersey number.
				FantasyRow.Type type = removing.contains(p.id) ? FantasyRow.Type.RemovePlayer
						: TextUtils.isEmpty(p.number) ? FantasyRow.Type.Defense : FantasyRow.Type.Player;
				players.add(new FantasyRow(type, p));
			}
			if (!players.isEmpty())
			{
				rows.add(new FantasyRow(section));
				rows.addAll(players);
			}
		}

		// NoPlayers appears only when no tracked player was found; the add row is always last.
		if (rows.isEmpty()) rows.add(new FantasyRow(FantasyRow.Type.NoPlayers));
		rows.add(new FantasyRow(FantasyRow.Type.AddPlayer));

		listAdapter.setItems(rows);
		list.invalidateViews();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		FantasyRow row = listAdapter.itemAtIndex(position);
		switch (row.type)
		{
		case AddPlayer:
			// The listener is a static field, set just before the search screen starts so the pick
			// comes back here.
			FantasySearchActivity.listener = this;
			startActivity(new Intent(this, FantasySearchActivity.class));
			return;
		case Player:
			// The first tap only marks the player; the populate below turns its row into a remove
			// row.
			removing.add(row.player.id);
			break;
		case RemovePlayer:
			removing.remove(row.player.id);
			// The second tap drops the id from both collections and saves at once, so the removal
			// survives a restart.
			playerIds.remove(row.player.id);
			savePlayerIds();
			break;
		default:
			// Any other row type, including headers, defenses and the empty row, leaves the list
			// as it is.
			return;
		}
		populate();
	}

	@Override
	public void onPlayerSelected(FantasySearchPlayer player)
	{
		// Picking a player who is already tracked changes nothing; the list itself refreshes in
		// onResume when this screen returns.
		if (!playerIds.contains(player.id))
		{
			playerIds.add(player.id);
			savePlayerIds();
		}
	}

	@Override
	public void onStatsGroupHeaderCellClicked(StatGroupHeaderCell cell, Object object)
	{
		// The section and its players advance together, so the columns stay in step.
		GamePlayerSection section = (GamePlayerSection) object;
		section.incrementColumn();
		for (GamePlayerPlayer p : section.players)
			p.incrementColumn();
		list.invalidateViews();
	}

	private void savePlayerIds()
	{
		// Joins with commas, the form Tokenizer splits, so ids 12 and 40 become "12,40"; commit
		// writes synchronously.
		getSharedPreferences(PREFS_FILE_NAME, MODE_PRIVATE).edit().putString(PREF_PLAYER_IDS, TextUtils.join(",", playerIds)).commit();
	}

	@Override
	protected int getAnalyticsMajorResource()
	{
		return R.string.analytics_res_major_fantasy_tracker;
	}
}
