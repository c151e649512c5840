/*
 * Loads the depth-chart feed once, splits it into three Team objects, and drives a three-level
 * selection. A unit button rebuilds the position grid, a grid cell rebuilds the player list, and a
 * player button fills the bio and stat box. Each rebuild clears the level below it, so stale
 * players or stats never show. The two maps tie the buttons built at run time back to their data,
 * and onClick uses them to route taps.
 */
package com.belravel.nfl.mobile.depth;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belravel.common.android.activity.NavigationManager;
import com.belravel.common.android.loading.LoadingActivity;
import com.belravel.common.android.util.NamedValue;
import com.belravel.common.android.xml.Node;
import com.belravel.nfl.mobile.depth.data.Player;
import com.belravel.nfl.mobile.depth.data.Position;
import com.belravel.nfl.mobile.depth.data.Team;
import com.belravel.nfl.mobile.injury.InjuryActivity;
import com.belravel.nfl.mobile.roster.SortableRosterActivity;
import com.belravel.nfl.sf.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The team's depth chart. Offense, defense and special teams each show their positions on a
 * grid; a position lists its players by depth, and a player shows his bio and stat box. The
 * team title bar switches in place to the roster and the injury report.
 */
public class DepthChartActivity extends LoadingActivity
{
	/**
	 * Order matters: teams is filled in this order, and index i must match button i of buttonsUnit
	 * (offense, defense, special).
	 */
	private static final String[] NODE_UNITS = { "Offense", "Defense", "Special" };

	private ArrayList<Team> teams;

	private View titlebarButtonLeft;
	private View titlebarButtonCenter;
	private View titlebarButtonRight;

	private View[] buttonsUnit;
	private LinearLayout grid;
	private LinearLayout players;
	private TextView positionText;
	private TextView bioText;
	private StatBox statBox;

	/**
	 * Filled while buttons are built and cleared before each rebuild, so onClick only finds
	 * buttons that are on screen now.
	 */
	private Map<View, Position> positionForView = new HashMap<View, Position>();
	private Map<View, Player> playerForView = new HashMap<View, Player>();

	@Override
	protected void populateTitlebar()
	{
		View titlebar_segmented = inflate.inflate(R.layout.team_titlebar_segmented, null);
		titlebar.setCenterView(titlebar_segmented);
		titlebarButtonLeft = titlebar_segmented.findViewById(R.id.team_titlebar_segmented_left);
		titlebarButtonLeft.setOnClickListener(this);
		titlebarButtonCenter = titlebar_segmented.findViewById(R.id.team_titlebar_segmented_center);
		titlebarButtonCenter.setOnClickListener(this);
		titlebarButtonRight = titlebar_segmented.findViewById(R.id.team_titlebar_segmented_right);
		titlebarButtonRight.setOnClickListener(this);
		// The center segment stands for this screen, so it starts selected; a tap on it matches no
		// branch in onClick.
		titlebarButtonCenter.setSelected(true);

		super.populateTitlebar();
	}

	@Override
	protected void populateViews()
	{
		setContentView(R.layout.depth_chart_activity);

		buttonsUnit = new View[] { findViewById(R.id.depth_chart_activity_button_offense),
				findViewById(R.id.depth_chart_activity_button_defense),
				findViewById(R.id.depth_chart_activity_button_special) };
		for (View b : buttonsUnit)
			b.setOnClickListener(this);

		grid = (LinearLayout) findViewById(R.id.depth_chart_activity_grid);
		players = (LinearLayout) findViewById(R.id.depth_chart_activity_players);
		positionText = (TextView) findViewById(R.id.depth_chart_activity_position);
		bioText = (TextView) findViewById(R.id.depth_chart_activity_bio);
		statBox = (StatBox) findViewById(R.id.depth_chart_activity_stat_box);
	}

	@Override
	protected int getLoadingPath()
	{
		return R.string.LOADING_PATH_DEPTH_CHART;
	}

	@Override
	protected int getCannedLoadingId()
	{
		return R.raw.depth_chart;
	}

	@Override
	protected void loadWithNode(Node node)
	{
		teams = new ArrayList<Team>();
		for (String unit : NODE_UNITS)
			teams.add(new Team(node.getChildWithName(unit)));
	}

	@Override
	protected boolean loadRequired()
	{
		// True only until loadWithNode has run on this instance.
		return teams == null;
	}

	@Override
	protected void populate()
	{
		selectUnit(0);
	}

	private void selectUnit(int index)
	{
		for (int i = 0; i < buttonsUnit.length; i++)
			buttonsUnit[i].setSelected(i == index);

		// One row of buttons per grid row; blank slots keep their space.
		Team team = teams.get(index);
		grid.removeAllViews();
		// The old cells were just removed, so their map entries are dropped too.
		positionForView.clear();
		for (String[] ids : team.getIds())
		{
			LinearLayout row = new LinearLayout(this);
			for (String id : ids)
			{
				Position position = team.positions.get(id);
				Button cell = new Button(this);
				cell.setTextSize(10);
				// An id with no position in this team still gets an invisible cell, so the columns
				// of later rows stay aligned.
				if (position == null)
				{
					cell.setVisibility(View.INVISIBLE);
				}
				else
				{
					// Players are sorted by depth, so index 0 is the starter: a label "QB" with a
					// starter gives "QB\n" plus the player's name, and an empty position gives
					// just "QB".
					String starter = position.players.isEmpty() ? "" : "\n" + position.players.get(0).name;
					cell.setText(team.labels.get(id) + starter);
					cell.setOnClickListener(this);
					positionForView.put(cell, position);
				}
				// Width 0 with weight 1 shares the row equally among its cells, visible or not.
				row.addView(cell, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
			}
			grid.addView(row);
		}
		// A new unit starts with no position chosen, which empties the player list and hides the
		// stat box.
		selectPosition(null);
	}

	private void selectPosition(Position position)
	{
		players.removeAllViews();
		playerForView.clear();
		positionText.setText(position == null ? "" : position.name);
		// Cleared first, so the previous player's bio does not stay when the new position has no
		// players.
		selectPlayer(null);
		if (position == null)
			return;

		for (Player player : position.players)
		{
			Button b = new Button(this);
			// Example: depth 1 and number 12 give "1. #12 " followed by the name.
			b.setText(player.depth + ". #" + player.number + " " + player.name);
			b.setOnClickListener(this);
			players.addView(b);
			playerForView.put(b, player);
		}
		if (!position.players.isEmpty())
			selectPlayer(position.players.get(0));
	}

	private void selectPlayer(Player player)
	{
		if (player == null)
		{
			bioText.setText("");
			statBox.setVisibility(View.GONE);
			return;
		}
		// Example: height "6-4", weight 225 and age 30 give "6-4, 225 lbs, age 30" on the second
		// line.
		bioText.setText("#" + player.number + " " + player.name + "\n" + player.height + ", " + player.weight
				+ " lbs, age " + player.age + "\n" + player.college + ", " + player.career + " yrs");
		statBox.setVisibility(View.VISIBLE);
		statBox.setTitle(player.stats.title);
		// Always sets all four slots and passes nulls for slots beyond the player's stats; any
		// stats past the fourth are not shown.
		for (int i = 0; i < 4; i++)
		{
			NamedValue nv = i < player.stats.stats.size() ? player.stats.stats.get(i) : null;
			statBox.setStat(i, nv == null ? null : nv.name, nv == null ? null : nv.value);
		}
	}

	@Override
	public void onClick(View view)
	{
		// The checks run in this order, and every tap, handled or not, also reaches super.onClick
		// at the end.
		if (view.equals(titlebarButtonLeft))
		{
			NavigationManager.replaceTopActivity(this, new Intent(this, SortableRosterActivity.class));
		}
		else if (view.equals(titlebarButtonRight))
		{
			NavigationManager.replaceTopActivity(this, new Intent(this, InjuryActivity.class));
		}
		else if (positionForView.containsKey(view))
		{
			selectPosition(positionForView.get(view));
		}
		else if (playerForView.containsKey(view))
		{
			selectPlayer(playerForView.get(view));
		}
		else
		{
			// Falls through to the unit buttons; a view that matches none of them, such as the
			// center title segment, changes nothing here.
			for (int i = 0; i < buttonsUnit.length; i++)
				if (view.equals(buttonsUnit[i]))
					selectUnit(i);
		}
		super.onClick(view);
	}

	@Override
	protected int getAnalyticsMajorResource()
	{
		return R.string.analytics_res_major_depth_chart;
	}
}
