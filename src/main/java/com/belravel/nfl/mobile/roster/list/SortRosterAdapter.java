/*
 * Turns the flat list of SortRosterRow items built by the activity into list views: a simple text
 * header for each group, a sortable stat header cell for each section, and a stat row for each
 * player. The activity passes the sort column and direction in through setCurrentColumn and
 * setAscending before it calls setItems. getSortHeaderView hands these values to each header,
 * along with the activity as listener, so that header taps can be reported back to the activity
 * for a re-sort.
 */
package com.belravel.nfl.mobile.roster.list;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belravel.common.android.ui.ArrayListAdapter;
import com.belravel.common.android.ui.SortableStatGroupHeaderCell;
import com.belravel.common.android.ui.StatGroupHeaderCell;
import com.belravel.common.android.ui.StatGroupStatCell;
import com.belravel.nfl.sf.R;

public class SortRosterAdapter extends ArrayListAdapter<SortRosterRow>
{
  /**
   * The constructor passes this value to a static setter, so it applies to every
   * SortableStatGroupHeaderCell, not only to this adapter's cells.
   */
  private final static int SHADED_HEADER = 0;
  private final static int SHADED_STAT = 0xBFFFFFFF;
  private final static int BLANK = 0;
  /**
   * Sort column index forwarded to each sort header; it is 0 until the activity sets it.
   */
  private int currentColumn = BLANK;
  private boolean ascending;
  private boolean rowsAreClickable;
  
  private StatGroupHeaderCell.StatsGroupHeaderCellListener listener;

  public SortRosterAdapter(Context context, StatGroupHeaderCell.StatsGroupHeaderCellListener listener_, boolean clickable_rows)
  {
    super(context);
    listener = listener_;
    rowsAreClickable = clickable_rows;
    SortableStatGroupHeaderCell.setSelectedColor(SHADED_HEADER);
  }

  public void setCurrentColumn(final int column)
  {
    currentColumn = column;
  }
  
  public void setAscending (final boolean ascending_)
  {
	  ascending = ascending_;
  }
  
  /**
   * There is one view type per Type constant, and getItemViewType returns the ordinal. A recycled
   * view passed to getView therefore always comes from a row of the same type, which keeps the
   * casts in the view builders valid.
   */
  @Override
  public int getViewTypeCount()
  {
    return SortRosterRow.Type.values().length;
  }

  @Override
  public int getItemViewType(SortRosterRow row)
  {
    return row.type.ordinal();
  }

  @Override
  public boolean isEnabled(SortRosterRow row)
  {
    // Only player rows are enabled, so the list treats group and sort-header rows as
    // non-clickable.
    boolean enabled = false;
    switch (row.type)
    {
      case Player:
        enabled = true;
        break;
      case SortHeader:
        enabled = false;
        break;
      default:
        enabled = false;
        break;
    }
    return enabled;
  }

  @Override
  protected View getView(View view, SortRosterRow row, int position)
  {
	  
    switch (row.type)
    {
      case Group:
        view = getGroupView(view, row);
        break;
      case SortHeader:
        view = getSortHeaderView(view, row);
        break;
      case Player:
        view = getPlayerView(view, row);
        break;
      // A row of any other type gets the recycled view back unchanged.
      default:
        break;
    }
    return view;
  }
  
  private View getGroupView(View view, SortRosterRow row)
  {
    if (view == null)
    {
      view = inflate.inflate(R.layout.list_item_header_simple, null);
    }
    ((TextView) view.findViewById(R.id.list_item_header_simple_header)).setText(row.group_header);
    ((TextView) view.findViewById(R.id.list_item_header_simple_header)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
    view.setBackgroundResource(R.drawable.list_1line_blank);

    return view;
  }

  private View getPlayerView(View view, SortRosterRow row)
  {
	  
	    if (view == null)
	    {
	      view = new StatGroupStatCell(context);
	    }
	    StatGroupStatCell stats_stat = (StatGroupStatCell) view;
	    
	    // The background depends on rowsAreClickable, which the activity always passes as true.
	    stats_stat.row_view.setBackgroundResource(rowsAreClickable?R.drawable.list_1line_state:R.drawable.list_1line_blank);
	    stats_stat.populateColumns(row.player.currentColumn().columns, row.player.size(), rowsAreClickable, true);

	    
	    stats_stat.name.setText("  " + row.player.name);
	    
	    // The number column gets a fixed width of 30 pixels and is centred vertically.
	    RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(30, RelativeLayout.LayoutParams.WRAP_CONTENT);
	    param.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
	    
	    stats_stat.number.setLayoutParams(param);
	    stats_stat.number.setText(row.player.number);
	    stats_stat.setPadding(5, 0, 0, 0);
	    stats_stat.number.setVisibility(View.VISIBLE);
	    
	    return view;
  }
  
  private View getSortHeaderView(View view, SortRosterRow row)
  {

    if (view == null)
    {
      view = new SortableStatGroupHeaderCell(context);
    }
    
    SortableStatGroupHeaderCell stat_header = (SortableStatGroupHeaderCell) view;
    // The header receives the section's columns together with the adapter's current sort column
    // and direction.
    stat_header.populateColumns(row.section.currentColumn().columns, row.section.column, row.section.size(),
        rowsAreClickable, true,
        currentColumn,ascending);

    stat_header.header.setText("NAME");
    stat_header.pre_header.setText("#");
    stat_header.pre_header.setVisibility(View.VISIBLE);
    // The listener and object are set so that a tap on a header column can be reported to the
    // activity along with this section.
    stat_header.listener = listener;
    stat_header.object = row.section;
    return view;
  }
}
