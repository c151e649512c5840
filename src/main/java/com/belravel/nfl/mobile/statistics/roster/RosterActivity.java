/*
 * Shows a team's statistics as one flat list built from a loaded node. The base loading activity
 * hands the parsed node to loadWithNode, which keeps a RosterData. populate then flattens it into
 * rows: the team row, and for each section its header row followed by its player rows. Taps on
 * player rows open the player's page, and the team row's buttons open the injury and depth chart
 * screens. Tapping a section header moves the section and all its players to their next stat
 * column together.
 */
package com.belravel.nfl.mobile.statistics.roster;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.belravel.common.android.loading.ListLoadingActivity;
import com.belravel.common.android.ui.ArrayListAdapter;
import com.belravel.common.android.ui.StatGroupHeaderCell;
import com.belravel.common.android.xml.Node;
import com.belravel.nfl.mobile.depth.DepthChartActivity;
import com.belravel.nfl.mobile.injury.InjuryActivity;
import com.belravel.nfl.mobile.statistics.player.PlayerActivity;
import com.belravel.nfl.mobile.statistics.roster.data.RosterData;
import com.belravel.nfl.mobile.statistics.roster.data.RosterPlayer;
import com.belravel.nfl.mobile.statistics.roster.data.RosterSection;
import com.belravel.nfl.mobile.statistics.roster.list.RosterAdapter;
import com.belravel.nfl.mobile.statistics.roster.list.RosterRow;
import com.belravel.nfl.sf.R;

import java.util.ArrayList;

/**
 * Team statistics: the team banner with its box stats and its injury and depth chart buttons,
 * then each stats section with its players. A player opens his page; a section header pages its
 * stat columns.
 */
public class RosterActivity extends ListLoadingActivity<RosterRow>
implements RosterRow.RosterTeamRowListener, StatGroupHeaderCell.StatsGroupHeaderCellListener
{
	/**
	 * Null until the first load, and loadRequired asks for a load only while it is null; after
	 * that, populate reuses the same data.
	 */
	private RosterData data;

	@Override
	protected ArrayListAdapter<RosterRow> getAdapter()
	{
		return new RosterAdapter(this, this, true);
	}

	@Override
	protected void populateTitlebar()
	{
		titlebar.setCenterTitle("Statistics");
		super.populateTitlebar();
	}

	@Override
	protected int getLoadingPath()
	{
		return R.string.LOADING_PATH_STATISTICS_ROSTER;
	}

	@Override
	protected int getCannedLoadingId()
	{
		return R.raw.statistics_roster;
	}

	@Override
	protected void loadWithNode(Node node)
	{
		data = new RosterData(node);
	}

	@Override
	protected boolean loadRequired()
	{
		return data == null;
	}

	@Override
	protected void populate()
	{
		ArrayList<RosterRow> rows = new ArrayList<RosterRow>();
		// The team row gets this activity as its listener, so its injury and depth chart buttons
		// land in the two button callbacks below.
		rows.add(new RosterRow(data.team, this));
		// The order matters for the list. Two sections of 3 and 2 players give 1 + (1 + 3) + (1 +
		// 2) = 8 rows, each header directly above its players.
		for (RosterSection section : data.sections)
		{
			rows.add(new RosterRow(section));
			for (RosterPlayer player : section.players)
				rows.add(new RosterRow(player));
		}
		listAdapter.setItems(rows);
		list.invalidateViews();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		RosterRow row = listAdapter.itemAtIndex(position);
		// Team and section header rows do nothing here; headers page their columns through their
		// own cell listener instead.
		if (row.type == RosterRow.Type.Player)
		{
			Intent intent = new Intent(this, PlayerActivity.class);
			intent.putExtra(PlayerActivity.EXTRA_PLAYER_ID, row.player.id);
			super.startActivity(intent);
		}
	}

	@Override
	public void onInjuryReportButtonClicked()
	{
		super.startActivity(new Intent(this, InjuryActivity.class));
	}

	@Override
	public void onDepthChartButtonClicked()
	{
		super.startActivity(new Intent(this, DepthChartActivity.class));
	}

	@Override
	public void onStatsGroupHeaderCellClicked(StatGroupHeaderCell cell, Object object)
	{
		// The section and its players page their columns together.
		RosterSection section = (RosterSection) object;
		section.incrementColumn();
		for (RosterPlayer player : section.players)
			player.incrementColumn();
		// Redraws the visible rows so they show the new column.
		list.invalidateViews();
	}

	@Override
	protected int getAnalyticsMajorResource()
	{
		return R.string.analytics_res_major_statistics;
	}
}
