/*
 * Loads the scores feed once and flattens it into ScoreRows for a ScoresAdapter. The title bar
 * holds a two-segment switch, with the right segment marked as this screen. Tapping the left
 * segment replaces this activity with StandingsActivity through NavigationManager instead of
 * stacking it.
 */
package com.belravel.nfl.mobile.scores;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.belravel.common.android.activity.NavigationManager;
import com.belravel.common.android.loading.ListLoadingActivity;
import com.belravel.common.android.ui.ArrayListAdapter;
import com.belravel.common.android.xml.Node;
import com.belravel.nfl.mobile.home.data.ScoreBar;
import com.belravel.nfl.mobile.scores.list.ScoreRow;
import com.belravel.nfl.mobile.scores.list.ScoresAdapter;
import com.belravel.nfl.mobile.statistics.standings.StandingsActivity;
import com.belravel.nfl.sf.R;

import java.util.ArrayList;

/**
 * League scores: each Week of the feed (attribute Heading) with the score bars of its games. The
 * league title bar switches in place to the standings.
 */
public class ScoresActivity extends ListLoadingActivity<ScoreRow>
{
	private static final String NODE_WEEK = "Week";
	private static final String ATTR_HEAD = "Heading";
	private static final String NODE_GAME = "ScoreBar";

	private ArrayList<ScoreRow> rows;

	private View titlebarLeft;

	@Override
	protected ArrayListAdapter<ScoreRow> getAdapter()
	{
		return new ScoresAdapter(this);
	}

	@Override
	protected void populateTitlebar()
	{
		View titlebarSegmented = inflate.inflate(R.layout.league_titlebar_segmented, null);
		titlebar.setCenterView(titlebarSegmented);
		// The left segment is kept so onClick can tell its taps apart.
		titlebarLeft = titlebarSegmented.findViewById(R.id.league_titlebar_segmented_left);
		titlebarLeft.setOnClickListener(this);
		titlebarSegmented.findViewById(R.id.league_titlebar_segmented_right).setSelected(true);

		super.populateTitlebar();
	}

	@Override
	protected int getLoadingPath()
	{
		return R.string.LOADING_PATH_SCORES;
	}

	@Override
	protected int getCannedLoadingId()
	{
		return R.raw.scores;
	}

	@Override
	protected void loadWithNode(Node node)
	{
		rows = new ArrayList<ScoreRow>();
		// Each week adds its heading row, then one row per ScoreBar element: weeks with two games
		// and one game give header, game, game, header, game.
		for (Node week : node.getChildrenWithName(NODE_WEEK))
		{
			rows.add(new ScoreRow(week.getAttributeWithName(ATTR_HEAD)));
			for (Node game : week.getChildrenWithName(NODE_GAME))
				rows.add(new ScoreRow(new ScoreBar(game)));
		}
	}

	@Override
	protected boolean loadRequired()
	{
		// rows stays set after a load, so the feed is fetched only while it is null.
		return rows == null;
	}

	@Override
	protected void populate()
	{
		listAdapter.setItems(rows);
		list.invalidateViews();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
	}

	@Override
	public void onClick(View v)
	{
		if (v.equals(titlebarLeft))
			NavigationManager.replaceTopActivity(this, new Intent(this, StandingsActivity.class));
		// Every click, the segment's included, is still passed on to the base handler.
		super.onClick(v);
	}

	@Override
	protected int getAnalyticsMajorResource()
	{
		return R.string.analytics_res_major_scores;
	}
}
