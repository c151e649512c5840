/*
 * Shows one game's box score. loadWithNode parses the box feed into BoxScoreData, and populate
 * fills the line score and team stat rows, or shows the no-content view when nothing has been
 * played. In canned mode the first raw id listed for the game is loaded. The screen reloads by
 * itself and on the refresh button, and each populate clears the rows it built before adding them
 * again.
 */
package com.belravel.nfl.mobile.gamestats.boxscore;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belravel.common.android.xml.Node;
import com.belravel.nfl.mobile.gamestats.GameStatsActivity;
import com.belravel.nfl.sf.R;

import java.util.ArrayList;

/**
 * The box score of one game (extra GameStatsActivity.EXTRA_GAME_ID): points by period, totals
 * and team stats.
 */
public class BoxScoreActivity extends GameStatsActivity
{
	private BoxScoreData data;

	private TextView status;
	private LinearLayout lineScore;
	private LinearLayout teamStats;

	@Override
	protected int getLoadingPath()
	{
		return R.string.LOADING_PATH_GAMESTATS_BOX;
	}

	@Override
	protected int getCannedLoadingId()
	{
		// Index 0 is the box feed in the game's canned list.
		return canned_resources.get(gameId).get(0);
	}

	@Override
	protected void loadWithNode(Node node)
	{
		data = new BoxScoreData(node, gameId);
	}

	@Override
	protected void populateViews()
	{
		setContentView(R.layout.box_score_activity);
		status = (TextView) findViewById(R.id.box_score_activity_status);
		lineScore = (LinearLayout) findViewById(R.id.box_score_activity_line_score);
		teamStats = (LinearLayout) findViewById(R.id.box_score_activity_team_stats);
	}

	@Override
	protected void populate()
	{
		if (data.isEmpty())
		{
			setNoContentView();
			((TextView) findViewById(R.id.no_content_text)).setText(R.string.box_score_no_content);
			return;
		}

		status.setText(data.status);

		// Header, away and home rows; the header numbers the periods, the fifth and later are OT.
		ArrayList<String> labels = new ArrayList<String>();
		// There are as many period labels as the longer team row, e.g. 5 periods give 1, 2, 3, 4,
		// OT, and any period past the fifth is also labelled OT.
		for (int i = 0; i < Math.max(data.awayTeam.periods.size(), data.homeTeam.periods.size()); i++)
			labels.add(i < 4 ? String.valueOf(i + 1) : "OT");
		lineScore.removeAllViews();
		// The header row has an empty team name and T over the totals column.
		addLineRow("", labels, "T");
		addLineRow(data.awayTeam.name, data.awayTeam.periods, data.awayTeam.score);
		addLineRow(data.homeTeam.name, data.homeTeam.periods, data.homeTeam.score);

		teamStats.removeAllViews();
		for (BoxScoreData.TeamStat stat : data.stats)
		{
			// Inflated against teamStats without attaching, so the row gets layout params from
			// that parent before addView.
			View row = inflate.inflate(R.layout.box_score_stat_row, teamStats, false);
			format.formatTextView(row, R.id.box_score_stat_row_name, stat.name);
			format.formatTextView(row, R.id.box_score_stat_row_away, stat.away);
			format.formatTextView(row, R.id.box_score_stat_row_home, stat.home);
			teamStats.addView(row);
		}
	}

	/**
	 * Builds one line score row: the team name, one cell per period in order, then the total, so
	 * rows line up when their period counts match.
	 */
	private void addLineRow(String team, ArrayList<String> periods, String total)
	{
		LinearLayout row = (LinearLayout) inflate.inflate(R.layout.box_score_line_row, lineScore, false);
		format.formatTextView(row, R.id.box_score_line_row_team, team);
		for (String points : periods)
			addLineCell(row, points);
		addLineCell(row, total);
		lineScore.addView(row);
	}

	private void addLineCell(LinearLayout row, String text)
	{
		TextView cell = (TextView) inflate.inflate(R.layout.box_score_line_cell, row, false);
		cell.setText(text);
		row.addView(cell);
	}

	@Override
	protected GameStatsActivityType getType()
	{
		return GameStatsActivityType.BOX;
	}

	@Override
	public boolean shouldAutoupdate()
	{
		return true;
	}

	@Override
	protected boolean usesRefreshButton()
	{
		return true;
	}

	@Override
	protected int getAnalyticsMajorResource()
	{
		return R.string.analytics_res_major_gs_box;
	}

	@Override
	protected String getAnalyticsMinorString()
	{
		return gameId;
	}
}
