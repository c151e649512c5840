/*
 * Turns GamePlayerRow items into list cells. Header rows become StatGroupHeaderCell views showing
 * a section's heading and column titles, and player rows become StatGroupStatCell views with name,
 * number and stat columns. getItemViewType returns the row type's ordinal and getViewTypeCount the
 * number of types, which keeps header and player views in separate recycling pools for the casts
 * in the helpers. The rowsAreClickable flag set at construction drives the player background, the
 * clickable argument passed to both cell kinds, and which rows are enabled.
 */
package com.belravel.nfl.mobile.gamestats.player.list;

import android.content.Context;
import android.view.View;

import com.belravel.common.android.ui.ArrayListAdapter;
import com.belravel.common.android.ui.StatGroupHeaderCell;
import com.belravel.common.android.ui.StatGroupStatCell;
import com.belravel.nfl.sf.R;

public class GamePlayerAdapter extends ArrayListAdapter<GamePlayerRow> {

    private StatGroupHeaderCell.StatsGroupHeaderCellListener listener;
    private boolean rowsAreClickable;

    public GamePlayerAdapter(Context context, StatGroupHeaderCell.StatsGroupHeaderCellListener listener, boolean clickable_rows) {
        super(context);
        this.listener = listener;
        this.rowsAreClickable = clickable_rows;
    }

    @Override
    protected View getView(View v, GamePlayerRow row, int position) {

        // The switch has no default; a row type outside HEADER and PLAYER would return the
        // incoming view unchanged.
        switch (row.type) {

            case HEADER:
                v = getHeaderView(v, row);
                break;

            case PLAYER:
                v = getPlayerView(v, row);
                break;

        }
        return v;
    }

    private View getHeaderView(View v, GamePlayerRow row) {

        // A null view means there is nothing to recycle, so a new cell is built; a recycled cell
        // keeps its old content until every field below is rebound.
        if (v == null)
            v = new StatGroupHeaderCell(context);

        StatGroupHeaderCell headerCell = (StatGroupHeaderCell) v;

        // The header's columns come from the section's currentColumn(), together with the selected
        // column index and size(), so the header and the player rows of that section draw from the
        // same section data.
        headerCell.populateColumns(row.section.currentColumn().columns, row.section.column, row.section.size(), rowsAreClickable);
        headerCell.header.setText(row.section.heading);
        // listener and object are reassigned on every bind because a recycled header cell may
        // still point at an earlier section.
        headerCell.listener = listener;
        headerCell.object = row.section;

        return v;
    }

    private View getPlayerView(View v, GamePlayerRow row) {

        if (v == null) {
            v = new StatGroupStatCell(context);
        }

        StatGroupStatCell playerCell = (StatGroupStatCell)v;
        // Clickable rows get the state-list background so a press is visible; otherwise the blank
        // one is used.
        playerCell.row_view.setBackgroundResource((rowsAreClickable)? R.drawable.list_1line_state : R.drawable.list_1line_blank);
        playerCell.populateColumns(row.player.currentColumn().columns,  row.player.size(), rowsAreClickable);
        playerCell.name.setText(row.player.name);
        playerCell.number.setText(row.player.number);
        // Visibility is set on every bind, so the number always shows whatever state the cell was
        // in before.
        playerCell.number.setVisibility(View.VISIBLE);

        return v;
    }

    @Override
    public boolean isEnabled(GamePlayerRow row) {

        // Headers are never enabled; player rows follow the same flag that chose their background.
        boolean enabled = false;
        switch (row.type) {

            case HEADER:
                enabled = false;
                break;

            case PLAYER:
                enabled = rowsAreClickable;
                break;
        }

        return enabled;
    }

    @Override
    public int getViewTypeCount() {
        return GamePlayerRow.Type.values().length;
    }

    @Override
    public int getItemViewType(GamePlayerRow item) {
        return item.type.ordinal();
    }

}
