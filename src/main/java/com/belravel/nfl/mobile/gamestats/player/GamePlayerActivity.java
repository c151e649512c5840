/*
 * Shows per-player game stats for one team at a time, with away and home buttons to switch between
 * them. After the GameStatsActivity base loads data for gameId, loadWithNode builds
 * GamePlayerData. populate then turns each team into a flat list of section header rows followed
 * by player rows, kept in rowsHome and rowsAway. selectTeam swaps which list the adapter shows and
 * marks the matching button, and selectedTeam carries the user's choice across later populate
 * calls. Tapping a section header advances the stat column shown by that section and all its
 * players.
 */
package com.belravel.nfl.mobile.gamestats.player;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belravel.common.android.ui.StatGroupHeaderCell;
import com.belravel.common.android.xml.Node;
import com.belravel.nfl.mobile.gamestats.GameStatsActivity;
import com.belravel.nfl.mobile.gamestats.player.data.GamePlayerData;
import com.belravel.nfl.mobile.gamestats.player.data.GamePlayerPlayer;
import com.belravel.nfl.mobile.gamestats.player.data.GamePlayerSection;
import com.belravel.nfl.mobile.gamestats.player.data.GamePlayerTeam;
import com.belravel.nfl.mobile.gamestats.player.list.GamePlayerAdapter;
import com.belravel.nfl.mobile.gamestats.player.list.GamePlayerRow;
import com.belravel.nfl.sf.R;

import java.util.ArrayList;

public class GamePlayerActivity extends GameStatsActivity
implements View.OnClickListener, StatGroupHeaderCell.StatsGroupHeaderCellListener
{

	private GamePlayerData data;
	
	private ListView list;
	private GamePlayerAdapter listAdapter;

	private View buttonAway;
	private View buttonHome;
	private TextView buttonAwayText;
	private TextView buttonHomeText;
	
	private ArrayList<GamePlayerRow> rowsHome;
	private ArrayList<GamePlayerRow> rowsAway;
	
	/**
	 * Null means no team has been picked yet, so populate falls back to data.defaultTeam; once
	 * set, the choice survives refreshes.
	 */
	private GamePlayerData.Team selectedTeam = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		selectedTeam = null;
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void populateViews() {

		setContentView(R.layout.game_player_activity);
		
		list = (ListView) findViewById(R.id.game_player_activity_list);
		listAdapter = new GamePlayerAdapter(this, this, rowsAreClickable());
		list.setAdapter(listAdapter);
		
		buttonAway = findViewById(R.id.game_player_activity_button_away);
		buttonAwayText = (TextView) buttonAway.findViewById(R.id.button_page_seg2_l_text);
		buttonAway.setOnClickListener(this);
		// Both team buttons stay GONE until populate has data for their labels, so onClick cannot
		// reach selectTeam before the row lists exist.
		buttonAway.setVisibility(View.GONE);
		
		buttonHome = findViewById(R.id.game_player_activity_button_home);
		buttonHomeText = (TextView) buttonHome.findViewById(R.id.button_page_seg2_r_text);
		buttonHome.setOnClickListener(this);
		buttonHome.setVisibility(View.GONE);
	}

	@Override
	protected int getLoadingPath() {
		return R.string.LOADING_PATH_GAMESTATS_PLAYER;
	}

	@Override
	protected String getLoadingId() {
		return gameId;
	}

	@Override
	protected int getCannedLoadingId() {
		// Uses the entry at index 2 of the canned resource list kept for this game.
		return canned_resources.get(gameId).get(2);
	}

	@Override
	protected void loadWithNode(Node node) {
		data = new GamePlayerData(node, gameId);
	}

	@Override
	public boolean shouldAutoupdate() {
		return true;
	}
	
	@Override
	protected boolean usesRefreshButton() {
		return true;
	}
	
	private boolean rowsAreClickable() {
		return false;
	}
	
	@Override
	protected void populate() {
		
		buttonAwayText.setText(data.awayTeam.name);
		buttonHomeText.setText(data.homeTeam.name);
		buttonAway.setVisibility(View.VISIBLE);
		buttonHome.setVisibility(View.VISIBLE);
		
		rowsHome = rowsForTeam(data.homeTeam);
		rowsAway = rowsForTeam(data.awayTeam);
		
		// With no rows for either team, the no-content view replaces the list and no team is
		// selected; the buttons were already made visible above.
		if (rowsHome.isEmpty() && rowsAway.isEmpty()) {
			setNoContentView();
			((TextView)findViewById(R.id.no_content_text)).setText("There are no player stats to display for this game. Come back when the game starts.");
			return;
		}
		
		if (selectedTeam == null) {
			selectTeam(data.defaultTeam);
		} else {
			selectTeam(selectedTeam);
		}		
	}
	
	private ArrayList<GamePlayerRow> rowsForTeam(GamePlayerTeam team) {
		ArrayList<GamePlayerRow> rows = new ArrayList<GamePlayerRow>();
		
		for (GamePlayerSection section : team) {
			
			ArrayList<GamePlayerPlayer> temp = new ArrayList<GamePlayerPlayer>();
			for (GamePlayerPlayer player : section.players) {
				temp.add(player);
			}
			
			// Sections without players add nothing, not even a header: a section with three
			// players adds four rows, and one with none adds zero.
			if (!temp.isEmpty()) {
				
				rows.add(new GamePlayerRow(section));
				
				for (GamePlayerPlayer player : temp) {
					rows.add(new GamePlayerRow(player));
				}
			}
		}
		
		return rows;
	}

	@Override
	protected GameStatsActivity.GameStatsActivityType getType() {
		return GameStatsActivity.GameStatsActivityType.PLAYER;
	}

	@Override
	public void onClick(View v) {
		
		if (v.equals(buttonAway)) {
			selectTeam(GamePlayerData.Team.Away);
			
		} else if (v.equals(buttonHome)) {
			selectTeam(GamePlayerData.Team.Home);
		}
		
		// Every click also goes to the base class, including clicks on the two team buttons.
		super.onClick(v);
	}
	
	private void selectTeam(GamePlayerData.Team team) {
		
		selectedTeam = team;
		
		// The buttons' selected flags and the adapter's items change in the same branch, so the
		// highlighted button always matches the list shown.
		switch (selectedTeam) {
			case Away:
				buttonAway.setSelected(true);
				buttonHome.setSelected(false);			
				listAdapter.setItems(rowsAway);
				break;
			case Home:
				buttonAway.setSelected(false);
				buttonHome.setSelected(true);
				listAdapter.setItems(rowsHome);
				break;
		}

		list.invalidateViews();
	}

	@Override
	public void onStatsGroupHeaderCellClicked(StatGroupHeaderCell cell, Object tag)
	{
		// The tag must be the GamePlayerSection for that header, or the cast throws
		// ClassCastException.
		GamePlayerSection section = (GamePlayerSection) tag;
		
		// The section and its players advance together, so the header labels and the player values
		// refer to the same column.
		section.incrementColumn();
		for (GamePlayerPlayer player : section.players) {
			player.incrementColumn();			
		}
		
		list.invalidateViews();
	}
	
	@Override
	protected int getAnalyticsMajorResource() {
		return R.string.analytics_res_major_gs_player;
	}
	
	@Override
	protected String getAnalyticsMinorString()
	{
		return gameId;
	}
	
}
