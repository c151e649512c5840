/*
 * Displays a team roster as a list grouped by section. Tapping a column in a section header
 * re-sorts the players of every section by that column, and tapping the same column again flips
 * the direction. Roster data comes from the saved instance state or from loadWithNode, and
 * loadRequired reports whether a load is still needed. populate rebuilds every row from
 * dataRoster, sortColumn and descending, and hands the rows to the adapter. The titlebar has three
 * segments: center and right open the depth chart and injury screens, and tapping a player row
 * opens that player's screen.
 */
package com.belravel.nfl.mobile.roster;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.belravel.common.android.activity.NavigationManager;
import com.belravel.common.android.loading.LoadingActivity;
import com.belravel.common.android.ui.StatGroupHeaderCell;
import com.belravel.common.android.ui.Titlebar;
import com.belravel.common.android.xml.Node;
import com.belravel.nfl.mobile.depth.DepthChartActivity;
import com.belravel.nfl.mobile.injury.InjuryActivity;
import com.belravel.nfl.mobile.roster.data.SortRosterData;
import com.belravel.nfl.mobile.roster.data.SortRosterSection;
import com.belravel.nfl.mobile.roster.list.SortRosterAdapter;
import com.belravel.nfl.mobile.roster.list.SortRosterRow;
import com.belravel.nfl.mobile.statistics.player.PlayerActivity;
import com.belravel.nfl.mobile.statistics.roster.data.RosterPlayer;
import com.belravel.nfl.sf.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Stack;

/**
 * Shows the roster for a team, sortable by column.
 */
public class SortableRosterActivity extends LoadingActivity implements AdapterView.OnItemClickListener, StatGroupHeaderCell.StatsGroupHeaderCellListener
{
  /**
   * Bundle key under which the parsed roster is saved in onSaveInstanceState and read back in
   * onCreate, so a recreated activity can reuse it.
   */
  public static final String SAVE_DATA_SORT_ROSTER = "sort roster save sort roster data";
  private ListView list;
  private SortRosterAdapter listAdapter;
  private View titlebarButtonLeft;
  private View titlebarButtonCenter;
  private View titlebarButtonRight;
  private SortRosterData dataRoster;
  /**
   * Index of the column players are sorted by: 0 to 5 pick a stat column compared by rank, 6 the
   * jersey number, and any other value the name.
   */
  private int sortColumn;
  private boolean descending;
  /**
   * Counts repeated taps on the current sort column and decides the direction of each repeat; it
   * is reset to 0 whenever a different column is chosen.
   */
  private int count;

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    // Restored before super.onCreate so that dataRoster is already set when the base class runs,
    // and loadRequired then returns false.
    if (savedInstanceState != null && savedInstanceState.containsKey(SAVE_DATA_SORT_ROSTER))
    {
    	dataRoster = (SortRosterData)savedInstanceState.get(SAVE_DATA_SORT_ROSTER);
    }
    
    super.onCreate(savedInstanceState);
  }
  
  @Override 
  protected void onSaveInstanceState(final Bundle savedInstanceState)
  {
	  if (dataRoster != null)
	  {
		  savedInstanceState.putSerializable(SAVE_DATA_SORT_ROSTER, dataRoster);
	  }
	  
	  super.onSaveInstanceState(savedInstanceState);
  }
  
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

    // The roster is the left segment, so that segment is marked selected when the titlebar is
    // built.
    setSegButtons(Titlebar.Position.LEFT);

    super.populateTitlebar();
  }

  private void setSegButtons(Titlebar.Position position)
  {
    switch (position)
    {
      case LEFT:
        titlebarButtonLeft.setSelected(true);
        titlebarButtonCenter.setSelected(false);
        titlebarButtonRight.setSelected(false);
        break;
      case CENTER:
        titlebarButtonLeft.setSelected(false);
        titlebarButtonCenter.setSelected(true);
        titlebarButtonRight.setSelected(false);
        break;
      case RIGHT:
        titlebarButtonLeft.setSelected(false);
        titlebarButtonCenter.setSelected(false);
        titlebarButtonRight.setSelected(true);
        break;
      default:
        break;
    }
  }

  @Override
  protected void populateViews()
  {
    setContentView(R.layout.list_loading_activity);

    // Adapter
    listAdapter = new SortRosterAdapter(this,this,rowsAreClickable());

    // List
    this.list = (ListView) findViewById(R.id.list);
    this.list.setAdapter(listAdapter);
    this.list.setOnItemClickListener(this);
    
    // Rows start out ordered by jersey number, ascending, and the adapter gets the same column and
    // direction so the header matches the rows.
    sortColumn = 6;
    descending = false;
    
    listAdapter.setCurrentColumn(sortColumn);
    listAdapter.setAscending(!descending);
  }

  @Override
  protected int getLoadingPath()
  {
    return R.string.LOADING_PATH_SORT_ROSTER;
  }

  @Override
  protected int getCannedLoadingId()
  {
    return R.raw.roster;
  }

  @Override
  protected void loadWithNode(Node data)
  {
    dataRoster = new SortRosterData(data);
  }
  
  @Override
  protected boolean loadRequired()
  {
	  return dataRoster == null;
  }
  
  private boolean rowsAreClickable()
  {
	  return true;
  }

  @SuppressWarnings("unchecked")
  @Override
  protected void populate()
  {
	ArrayList<SortRosterRow> items = new ArrayList<SortRosterRow>();
    // Add all the players
    for (SortRosterSection section : dataRoster.sections)
    {
      items.add(new SortRosterRow(section.major_heading));
      items.add(new SortRosterRow(section, sortColumn));
      // Sorting a clone leaves section.players in its loaded order, so each re-sort starts from
      // the same data; the raw clone needs the unchecked cast.
      ArrayList<RosterPlayer> holder = (ArrayList<RosterPlayer>) section.players.clone();

      sortPlayersAscending(holder,sortColumn);
      
      // Descending order comes from reversing the ascending result rather than from a second
      // comparator.
      if(descending)
    	  orderDescending(holder);
      for (RosterPlayer player : holder)
      {
        items.add(new SortRosterRow(player,sortColumn));
      }
    }

    listAdapter.setItems(items);
    list.invalidateViews();
  }
  
  // Columns 0-5 sort by stat rank, 6 by number, anything else by name
  private void sortPlayersAscending(ArrayList<RosterPlayer> items,final int column)
  {

	  // Collections.sort is stable, so players with equal keys keep their relative order from the
	  // clone.
	  Collections.sort(items, new Comparator<RosterPlayer>()
			  {
		  	  public int compare(RosterPlayer p1, RosterPlayer p2)
		  	  {  
		  		  if(column >= 0 && column < 6)
		  			  return p1.currentColumn().columns.get(column).rank.compareTo(p2.currentColumn().columns.get(column).rank);
		  		  else if(column == 6)
		  			  return p1.number_rank.compareTo(p2.number_rank);
		  		  else
		  			  return p1.name_rank.compareTo(p2.name_rank); 
		  	  }
			  });
  }
  
  private void orderDescending(ArrayList<RosterPlayer> items)
  {
	  // Reverses items in place through a stack. For [a, b, c], a, b and c are pushed, the list is
	  // cleared, and c, b, a are popped back in; i ends at the list size, so exactly that many
	  // pops happen.
	  Stack<RosterPlayer> holder = new Stack<RosterPlayer>();
	  
	  int i;
	  for(i = 0; i < items.size(); i++)
		  holder.push(items.get(i));
	  
	  items.clear();
	  
	  for(; i > 0; i--)
		  items.add(holder.pop());
  }
  
  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    SortRosterRow row = listAdapter.itemAtIndex(position);
    // Only player rows navigate, carrying the player's id to PlayerActivity; group and sort-header
    // rows do nothing here, and the adapter marks them disabled as well.
    switch (row.type)
    {
      case Player:
      {
        Intent player_intent = new Intent(this, PlayerActivity.class);
        player_intent.putExtra(PlayerActivity.EXTRA_PLAYER_ID, row.player.id);
        super.startActivity(player_intent);
        break;
      }
      case Group:
        break;
      case SortHeader:
        break;

      default:
        break;
    }
  }

  @Override
  public void onClick(View view)
  {
    // The left segment is this screen, so only the center and right segments navigate; every
    // click, these included, is still passed on to super.onClick.
    if (view.equals(titlebarButtonCenter))
    {
      setSegButtons(Titlebar.Position.CENTER);
      Intent intent = new Intent(this, DepthChartActivity.class);
      NavigationManager.replaceTopActivity(this, intent);
    }
    else if (view.equals(titlebarButtonRight))
    {
      setSegButtons(Titlebar.Position.RIGHT);
      Intent intent = new Intent(this, InjuryActivity.class);
      NavigationManager.replaceTopActivity(this, intent);
    }

    super.onClick(view);
  }

  @Override
  protected int getAnalyticsMajorResource()
  {
    return R.string.analytics_res_major_sort_roster;
  }

  @Override
  public void onStatsGroupHeaderCellClicked(StatGroupHeaderCell header, Object clicked_column) 
  {
	  
	  View thisView = (View) clicked_column;
	  
	  // The clicked column view carries its column index as an Integer tag.
	  final int this_column = (Integer) (thisView.getTag());
	  // A repeat tap toggles the direction by count: the first repeat (count 0) sorts descending,
	  // the second (count 1) ascending, the third descending again. Because count starts at 0 and
	  // sortColumn at 6, the first tap on the number column sorts descending.
	  if(sortColumn == this_column)
	  {
		  descending = (count % 2 == 0);
		  count += 1;
	  }
	  else
	  {
		  // A newly chosen column always starts ascending, with the counter cleared.
		  sortColumn = this_column;
		  descending = false;
		  count = 0;
	  }
	  
	  listAdapter.setCurrentColumn(sortColumn);
	  listAdapter.setAscending(!descending);
	  
	  // All rows are rebuilt in the new order and redrawn.
	  populate();
	  list.invalidateViews();

  }
}
