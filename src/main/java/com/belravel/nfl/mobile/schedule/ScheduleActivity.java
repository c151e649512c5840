/*
 * Loads the schedule feed once and keeps its Game elements as ScheduleGame objects. They are shown
 * through a ScheduleAdapter whose rows cannot be selected.
 */
package com.belravel.nfl.mobile.schedule;

import android.view.View;
import android.widget.AdapterView;

import com.belravel.common.android.loading.ListLoadingActivity;
import com.belravel.common.android.ui.ArrayListAdapter;
import com.belravel.common.android.xml.Node;
import com.belravel.nfl.mobile.schedule.data.ScheduleGame;
import com.belravel.nfl.mobile.schedule.list.ScheduleAdapter;
import com.belravel.nfl.sf.R;

import java.util.ArrayList;

/**
 * The team's season schedule: one row per Game of the feed.
 */
public class ScheduleActivity extends ListLoadingActivity<ScheduleGame>
{
	private static final String NODE_GAME = "Game";

	private ArrayList<ScheduleGame> data;

	@Override
	protected ArrayListAdapter<ScheduleGame> getAdapter()
	{
		return new ScheduleAdapter(this);
	}

	@Override
	protected void populateTitlebar()
	{
		// The fixed title is set before the base title-bar setup runs.
		titlebar.setCenterTitle("Schedule");
		super.populateTitlebar();
	}

	@Override
	protected int getLoadingPath()
	{
		return R.string.LOADING_PATH_SCHEDULE;
	}

	@Override
	protected int getCannedLoadingId()
	{
		return R.raw.schedule;
	}

	@Override
	protected void loadWithNode(Node node)
	{
		data = new ArrayList<ScheduleGame>();
		// Games keep document order.
		for (Node n : node.getChildrenWithName(NODE_GAME))
			data.add(new ScheduleGame(n));
	}

	@Override
	protected boolean loadRequired()
	{
		// data stays set after a load, so the feed is fetched only while it is null.
		return data == null;
	}

	@Override
	protected void populate()
	{
		listAdapter.setItems(data);
		list.invalidateViews();
	}

	/**
	 * Left empty because the adapter disables every row.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
	}

	@Override
	protected int getAnalyticsMajorResource()
	{
		return R.string.analytics_res_major_schedule;
	}
}
