/*
 * Turns a flat list of StandingRow items into list cells: conference and division headers are
 * bound to StatGroupHeaderCell views, and team rows to StatGroupStatCell views. getView dispatches
 * on the row's Type. getViewTypeCount and getItemViewType give each Type its own recycling pool,
 * so a reused view matches the cast in its binder. The rowsAreClickable flag is fixed at
 * construction and drives both isEnabled and how cells are styled and populated.
 */
package com.belravel.nfl.mobile.statistics.standings.list;

import android.content.Context;
import android.view.View;

import com.belravel.common.android.ui.ArrayListAdapter;
import com.belravel.common.android.ui.StatGroupHeaderCell;
import com.belravel.common.android.ui.StatGroupStatCell;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.FontService;
import com.belravel.nfl.sf.R;

public class StandingAdapter extends ArrayListAdapter<StandingRow>
{
	/**
	 * Set once in the constructor; it decides whether team rows can be tapped and is also passed
	 * into every cell's populateColumns call.
	 */
	private boolean rowsAreClickable;
	private StatGroupHeaderCell.StatsGroupHeaderCellListener _listener; 
	
	public StandingAdapter(Context context, StatGroupHeaderCell.StatsGroupHeaderCellListener listener, boolean clickable_rows) {
		super(context);
		this.rowsAreClickable = clickable_rows;
		this._listener = listener;
	}
	
	@Override
	protected View getView(View convertView, StandingRow row, int position)
	{
		View view = null;
		
		switch(row.type) {
		case HEADER_CONF:
		case HEADER_DIV:
			view = getHeaderView(convertView, row);
			break;

		case STANDING:
			view = getStandingView(convertView, row);
			break;
		}
		
		return view;
	}

	@Override
	public int getViewTypeCount() {
		// One pool per Type, three with the current enum; adding a Type grows this on its own
		// because getItemViewType uses the ordinal.
		return StandingRow.Type.values().length;
	}
	
	@Override
	public int getItemViewType(StandingRow row) {
		return row.type.ordinal();
	}
	
	@Override
	public boolean isEnabled(StandingRow row) {
		
		boolean enabled;
		
		switch(row.type) {
		case HEADER_CONF:
		case HEADER_DIV:
			enabled = false;
			break;

		case STANDING:
			// Headers are never enabled; team rows follow the constructor flag, so one adapter
			// class serves both tappable and static lists.
			enabled = rowsAreClickable;
			break;
			
		default:
			enabled = false;
		}
		
		return enabled;
	}
	

	
	private View getHeaderView(View view, StandingRow row) {
		
		if(view == null)
			view = new StatGroupHeaderCell(context);
		
		// The cast relies on convertView coming from this row's own view-type pool; both header
		// Types create StatGroupHeaderCell, so either pool yields a matching view.
		StatGroupHeaderCell cell = (StatGroupHeaderCell)view;
		
		switch(row.type) {
		case HEADER_CONF:
			DLog.v("Conference size: "+row.conf.size());
			cell.populateColumns(row.conf.currentColumn().columns, row.conf.column, row.conf.size(), rowsAreClickable);
			cell.header.setText(row.conf.name);
			// Listener and object are reassigned on every bind because a recycled cell may still
			// carry the previous group.
			cell.listener = _listener;
			cell.object = row.conf;
			break;
			
		case HEADER_DIV:
			cell.populateColumns(row.div.currentColumn().columns, row.div.column, row.div.size(), rowsAreClickable);
			cell.header.setText(row.div.heading);
			cell.listener = _listener;
			cell.object = row.div;
			break;		
		}
		
		return view;
	}
	
	private View getStandingView(View view, StandingRow row) {
		
		if(view == null)
			view = new StatGroupStatCell(context);
		
		StatGroupStatCell cell = (StatGroupStatCell)view;
		
		// Background and typeface are set in both branches because a recycled cell keeps whatever
		// the last row gave it.
		cell.row_view.setBackgroundResource(rowsAreClickable ? R.drawable.list_1line_state : R.drawable.list_1line_blank );
		cell.populateColumns(row.standing.currentColumn().columns, row.standing.size(), rowsAreClickable);
		cell.name.setText(row.standing.team);
		
		if(row.standing.is_client_team)
			cell.name.setTypeface(FontService.primaryBold());
		else
			cell.name.setTypeface(FontService.primaryRegular());
		
		cell.number.setText(String.valueOf(row.standing.conf_rank));
		// The rank shows in the conference view, whose list starts with a conference header.
		cell.number.setVisibility(items.get(0).type == StandingRow.Type.HEADER_CONF ? View.VISIBLE : View.GONE);
		
		return view;
	}
}
