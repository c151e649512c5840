/*
 * Loads the injury feed into a list of Injury objects and hands it to an InjuryAdapter whose rows
 * cannot be tapped. loadWithNode fills data, loadRequired reports whether that has happened, and
 * populate pushes the list to the adapter. In the segmented title bar the right segment is marked
 * as this screen. The left segment replaces this activity with the roster and the center segment
 * replaces it with the depth chart.
 */
package com.belravel.nfl.mobile.injury;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.belravel.common.android.activity.NavigationManager;
import com.belravel.common.android.loading.ListLoadingActivity;
import com.belravel.common.android.ui.ArrayListAdapter;
import com.belravel.common.android.xml.Node;
import com.belravel.nfl.mobile.depth.DepthChartActivity;
import com.belravel.nfl.mobile.injury.data.Injury;
import com.belravel.nfl.mobile.injury.list.InjuryAdapter;
import com.belravel.nfl.mobile.roster.SortableRosterActivity;
import com.belravel.nfl.sf.R;

import java.util.ArrayList;

/**
 * The team's injury report: one row per Injury of the feed. The team title bar switches in
 * place to the roster and the depth chart.
 */
public class InjuryActivity extends ListLoadingActivity<Injury>
{
	private static final String NODE_INJURY = "Injury";

	private ArrayList<Injury> data;

	private View titlebarButtonLeft;
	private View titlebarButtonCenter;

	@Override
	protected ArrayListAdapter<Injury> getAdapter()
	{
		return new InjuryAdapter(this);
	}

	@Override
	protected void populateTitlebar()
	{
		// The segment listeners are set before the inherited title bar setup runs.
		View titlebar_segmented = inflate.inflate(R.layout.team_titlebar_segmented, null);
		titlebar.setCenterView(titlebar_segmented);
		titlebarButtonLeft = titlebar_segmented.findViewById(R.id.team_titlebar_segmented_left);
		titlebarButtonLeft.setOnClickListener(this);
		titlebarButtonCenter = titlebar_segmented.findViewById(R.id.team_titlebar_segmented_center);
		titlebarButtonCenter.setOnClickListener(this);
		titlebar_segmented.findViewById(R.id.team_titlebar_segmented_right).setSelected(true);

		super.populateTitlebar();
	}

	@Override
	protected int getLoadingPath()
	{
		return R.string.LOADING_PATH_INJURY;
	}

	@Override
	protected int getCannedLoadingId()
	{
		return R.raw.injury;
	}

	@Override
	protected void loadWithNode(Node node)
	{
		data = new ArrayList<Injury>();
		for (Node n : node.getChildrenWithName(NODE_INJURY))
			data.add(new Injury(n));
	}

	@Override
	protected boolean loadRequired()
	{
		// A load is reported as needed only until loadWithNode has filled data; after that,
		// populate reuses the list already parsed.
		return data == null;
	}

	@Override
	protected void populate()
	{
		listAdapter.setItems(data);
		list.invalidateViews();
	}

	/**
	 * InjuryAdapter never enables a row, so taps need no handling here.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
	}

	@Override
	public void onClick(View view)
	{
		// A segment tap swaps this activity for another at the top of the navigation stack. Every
		// click, whether on a segment or not, is then passed on to the inherited onClick.
		if (view.equals(titlebarButtonLeft))
			NavigationManager.replaceTopActivity(this, new Intent(this, SortableRosterActivity.class));
		else if (view.equals(titlebarButtonCenter))
			NavigationManager.replaceTopActivity(this, new Intent(this, DepthChartActivity.class));
		super.onClick(view);
	}

	@Override
	protected int getAnalyticsMajorResource()
	{
		return R.string.analytics_res_major_injury;
	}
}
