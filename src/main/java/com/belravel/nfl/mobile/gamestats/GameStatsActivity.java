/*
 * Shared base for a game's stats screens, built on LoadingActivity. onCreate takes the game id
 * from the intent before the base load begins, and getLoadingId hands that id to the loader.
 * populateTitlebar builds a two-button segmented control with the current screen's button
 * selected; pressing the other button replaces this activity with the matching subclass for the
 * same id. Subclasses name their type and may swap their content for the no-content view, which
 * refresh undoes before the next load fills the screen.
 */
package com.belravel.nfl.mobile.gamestats;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.belravel.common.android.activity.NavigationManager;
import com.belravel.common.android.loading.LoadingActivity;
import com.belravel.nfl.mobile.gamestats.boxscore.BoxScoreActivity;
import com.belravel.nfl.mobile.gamestats.player.GamePlayerActivity;
import com.belravel.nfl.sf.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Base of a game's stats screens (box score, player stats). The titlebar switches between them
 * in place, for the same game.
 */
public abstract class GameStatsActivity extends LoadingActivity
{
	public final static String EXTRA_GAME_ID = "Gametracker activity extra game id";

	/** canned mode: game id to the raw ids of its box, drive and players feeds, in that order */
	public static HashMap<String, ArrayList<Integer>> canned_resources;

	protected String gameId;

	private Button titlebarButtonBox;
	private Button titlebarButtonPlayers;

	public enum GameStatsActivityType
	{
		BOX, PLAYER
	}

	/**
	 * The stats screen this activity shows.
	 */
	protected abstract GameStatsActivityType getType();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Read before super.onCreate, which already starts the load with this id.
		Intent intent = getIntent();
		// A missing extra gives an empty id rather than null, so getLoadingId never returns null.
		gameId = intent.hasExtra(EXTRA_GAME_ID) ? intent.getStringExtra(EXTRA_GAME_ID) : "";
		super.onCreate(savedInstanceState);
	}

	@Override
	protected String getLoadingId()
	{
		return gameId;
	}

	@Override
	protected void populateTitlebar()
	{
		View segmented = inflate.inflate(R.layout.game_stats_activity_titlebar_segmented, null);
		titlebar.setCenterView(segmented);

		titlebarButtonBox = (Button) segmented.findViewById(R.id.game_stats_activity_titlebar_segmented_box);
		titlebarButtonBox.setOnClickListener(this);
		titlebarButtonBox.setSelected(getType() == GameStatsActivityType.BOX);

		titlebarButtonPlayers = (Button) segmented.findViewById(R.id.game_stats_activity_titlebar_segmented_players);
		titlebarButtonPlayers.setOnClickListener(this);
		titlebarButtonPlayers.setSelected(getType() == GameStatsActivityType.PLAYER);

		super.populateTitlebar();
	}

	/**
	 * Replaces the screen's content with the no-content view; its text is R.id.no_content_text.
	 */
	public void setNoContentView()
	{
		setContentView(R.layout.no_content_view_live_box);
	}

	/**
	 * A later load populates the screen's own views: where the no-content view stands in for
	 * them, they are built again first.
	 */
	@Override
	protected void refresh(boolean popupError)
	{
		// The subclass's view fields still point at the views setContentView replaced, so
		// populateViews must run first to bind them again.
		if (findViewById(R.id.no_content_text) != null)
			populateViews();
		super.refresh(popupError);
	}

	@Override
	public void onClick(View v)
	{
		// The other stats screen of the same game replaces this one, so Back leaves the game.
		Intent i = null;
		// Pressing the button of the screen already shown leaves i null, so nothing opens.
		if (v.equals(titlebarButtonBox) && getType() != GameStatsActivityType.BOX)
			i = new Intent(this, BoxScoreActivity.class);
		else if (v.equals(titlebarButtonPlayers) && getType() != GameStatsActivityType.PLAYER)
			i = new Intent(this, GamePlayerActivity.class);

		if (i != null)
		{
			i.putExtra(EXTRA_GAME_ID, gameId);
			NavigationManager.replaceTopActivity(this, i);
		}

		super.onClick(v);
	}
}
