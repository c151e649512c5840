/*
 * Loads one player's feed by id into PlayerData, then flattens it into PlayerRows: an optional bio
 * row, then each stats section's header followed by its season rows. A tap on a section header
 * comes back through the adapter's header cells. It moves that section and all its seasons to the
 * next column group together, then redraws the list.
 */
package com.belravel.nfl.mobile.statistics.player;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.belravel.common.android.loading.ListLoadingActivity;
import com.belravel.common.android.ui.ArrayListAdapter;
import com.belravel.common.android.ui.StatGroupHeaderCell;
import com.belravel.common.android.xml.Node;
import com.belravel.nfl.mobile.statistics.player.data.PlayerData;
import com.belravel.nfl.mobile.statistics.player.list.PlayerAdapter;
import com.belravel.nfl.mobile.statistics.player.list.PlayerRow;
import com.belravel.nfl.mobile.statistics.roster.data.RosterPlayer;
import com.belravel.nfl.mobile.statistics.roster.data.RosterSection;
import com.belravel.nfl.sf.R;

import java.util.ArrayList;

/**
 * One player's page: his bio (when BIO_ENABLED) and his stats by season. The player comes by id
 * in the extra EXTRA_PLAYER_ID.
 */
public class PlayerActivity extends ListLoadingActivity<PlayerRow> implements StatGroupHeaderCell.StatsGroupHeaderCellListener
{
	public static final String EXTRA_PLAYER_ID = "Player activity extra player id";

	/** Shows the bio above the stats; set by Config from PlayerBiosEnabled. */
	public static boolean BIO_ENABLED = false;

	private String playerId;
	private PlayerData data;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		Intent intent = getIntent();
		// A missing extra becomes the empty id, so playerId is never null.
		playerId = intent.hasExtra(EXTRA_PLAYER_ID) ? intent.getStringExtra(EXTRA_PLAYER_ID) : "";
		super.onCreate(savedInstanceState);
	}

	@Override
	protected ArrayListAdapter<PlayerRow> getAdapter()
	{
		return new PlayerAdapter(this, this);
	}

	@Override
	protected int getLoadingPath()
	{
		return R.string.LOADING_PATH_PLAYER;
	}

	@Override
	protected String getLoadingId()
	{
		return playerId;
	}

	@Override
	protected int getCannedLoadingId()
	{
		return R.raw.player_profile;
	}

	@Override
	protected void loadWithNode(Node node)
	{
		data = new PlayerData(node);
	}

	@Override
	protected boolean loadRequired()
	{
		return data == null;
	}

	@Override
	protected void populate()
	{
		// The title comes from the loaded bio, so it is set here and not in populateTitlebar.
		titlebar.setCenterTitle(data.name);

		ArrayList<PlayerRow> rows = new ArrayList<PlayerRow>();
		// Two sections of three seasons each give 8 rows, or 9 with the bio.
		if (BIO_ENABLED)
			rows.add(new PlayerRow(data));
		for (RosterSection section : data.sections)
		{
			rows.add(new PlayerRow(section));
			for (RosterPlayer season : section.players)
				rows.add(new PlayerRow(season));
		}
		listAdapter.setItems(rows);
		list.invalidateViews();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
	}

	@Override
	public void onStatsGroupHeaderCellClicked(StatGroupHeaderCell cell, Object object)
	{
		// The object is the RosterSection that PlayerAdapter stored on the header cell.
		RosterSection section = (RosterSection) object;
		// The section and its seasons advance together, so the header's columns keep matching the
		// values shown under them.
		section.incrementColumn();
		for (RosterPlayer season : section.players)
			season.incrementColumn();
		list.invalidateViews();
	}

	@Override
	protected int getAnalyticsMajorResource()
	{
		return R.string.analytics_res_major_player;
	}

	@Override
	protected String getAnalyticsMinorString()
	{
		return playerId;
	}
}
