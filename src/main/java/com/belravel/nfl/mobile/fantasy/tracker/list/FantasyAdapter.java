/*
 * Turns fantasy rows into list cells, choosing a builder method by the row's type. The type's
 * ordinal doubles as the view type, so a recycled view handed back to getView was made for the
 * same type, which lets the player, defense and header builders cast it to their cell class.
 * Player and defense rows fill a stat cell from the row's player, header rows fill a header cell
 * from the row's section and hand it the shared listener, and the other types inflate fixed
 * layouts.
 */
package com.belravel.nfl.mobile.fantasy.tracker.list;

import android.content.Context;
import android.view.View;

import com.belravel.common.android.ui.ArrayListAdapter;
import com.belravel.common.android.ui.StatGroupHeaderCell;
import com.belravel.common.android.ui.StatGroupStatCell;
import com.belravel.nfl.sf.R;

public class FantasyAdapter extends ArrayListAdapter<FantasyRow> {

    /**
     * Given to every header cell on each bind so header events reach whoever created this adapter.
     */
    private StatGroupHeaderCell.StatsGroupHeaderCellListener listener;
    /**
     * Picks the background of player rows and is passed to every populateColumns call, for player,
     * defense and header cells alike.
     */
    private boolean rowsAreClickable;

    public FantasyAdapter(Context context, StatGroupHeaderCell.StatsGroupHeaderCellListener listener, boolean rowsAreClickable) {
        super(context);
        this.listener = listener;
        this.rowsAreClickable = rowsAreClickable;
    }

    @Override
    public int getViewTypeCount() {
        // One view type per enum constant, so the ordinals returned by getItemViewType always fall
        // between zero and this count minus one.
        return FantasyRow.Type.values().length;
    }

    /**************************************************************************************************
     *	Returns the type of view for the give row
     */
    @Override
    public int getItemViewType(FantasyRow row) {
        return row.type.ordinal();
    }

    @Override
    public boolean isEnabled(FantasyRow row) {
        // Header, defense and no-players rows are display-only, as is any other type through the
        // default branch.
        switch (row.type) {
            case AddPlayer:
            case Player:
            case RemovePlayer:
                return true;
            case Header:
            case Defense:
            case NoPlayers:
                return false;
            default:
                return false;
        }
    }

    /**************************************************************************************************
     *	Returns the view for the give row
     */
    @Override
    protected View getView(View view, FantasyRow row, int position) {

        View ret = view;

        switch (row.type) {
            case Header:
                ret = getPlayerHeaderView(view, row);
                break;
            case Player:
                ret = getPlayerView(view, row);
                break;
            case Defense:
                ret = getDefenseView(view, row);
                break;
            case RemovePlayer:
                ret = getRemovePlayerView(view, row);
                break;
            case AddPlayer:
                ret = getAddPlayerView(view, row);
                break;
            case NoPlayers:
                ret = getNoPlayersView(view, row);
                break;
        }

        return ret;
    }

    private View getAddPlayerView(View view, FantasyRow row) {
        if (view == null){
            // The add-player cell is only inflated and never bound, so a recycled one is returned
            // as is.
            view = inflate.inflate(R.layout.fantasy_add_player_cell, null);
        }
        return view;
    }

    private View getNoPlayersView(View view, FantasyRow row){
        if (view == null){
            view = inflate.inflate(R.layout.fantasy_no_players_cell, null);
        }
        return view;
    }

    private View getPlayerView(View view, FantasyRow row) {
        if (view == null){
            view = new StatGroupStatCell(context);
        }

        // The cast holds because view types keep recycled views separate per row type.
        StatGroupStatCell cell = (StatGroupStatCell) view;
        cell.row_view.setBackgroundResource(rowsAreClickable ? R.drawable.list_1line_state : R.drawable.list_1line_blank);
        cell.populateColumns(row.player.currentColumn().columns, row.player.size(), rowsAreClickable);
        cell.name.setText(row.player.name);
        cell.number.setText(row.player.number);
        // Shown explicitly here, while defense rows, which use the same cell class, hide it.
        cell.number.setVisibility(View.VISIBLE);

        return view;
    }

    /**************************************************************************************************
     *	Returns the view for a defense row
     */
    private View getDefenseView(View view, FantasyRow row) {

        if (view == null) {
            view = new StatGroupStatCell(context);
        }

        StatGroupStatCell cell = (StatGroupStatCell) view;
        cell.row_view.setBackgroundResource(R.drawable.list_1line_blank);
        cell.populateColumns(row.player.currentColumn().columns, row.player.size(), rowsAreClickable);
        cell.name.setText(row.player.name);
        // The placeholder number is hidden with INVISIBLE rather than GONE, so it keeps its space
        // and the name and columns line up with player rows.
        cell.number.setText("99");
        cell.number.setVisibility(View.INVISIBLE);
        // The caret is hidden to match isEnabled, which makes defense rows unselectable.
        cell.caret.setVisibility(View.INVISIBLE);

        return view;
    }

    /**************************************************************************************************
     *	Returns the view for a "Remove player" row.  Reuses view if it already exists.
     */
    private View getRemovePlayerView(View view, FantasyRow row) {

        if (view == null){
            view = inflate.inflate(R.layout.fantasy_remove_player_cell, null);
        }

        // Name and number are rewritten on each bind because a recycled cell still holds the
        // previous player's text.
        format.formatTextView(view, R.id.fantasy_remove_player_cell_name, row.player.name);
        format.formatTextView(view, R.id.fantasy_remove_player_cell_number, row.player.number);
        return view;
    }

    /**************************************************************************************************
     * Returns the stats group header showing the position and column field chosen, and the categories
     */
    private View getPlayerHeaderView(View view, FantasyRow row) {

        if (view == null)
            view = new StatGroupHeaderCell(context);
        StatGroupHeaderCell cell = (StatGroupHeaderCell) view;
        // Columns come from the section's current column set, with row.section.column marking the
        // chosen one.
        cell.populateColumns(row.section.currentColumn().columns, row.section.column, row.section.size(), rowsAreClickable);
        cell.header.setText(row.section.heading);
        // Listener and section are reassigned on every bind so a recycled header reports events
        // for the section it now shows.
        cell.listener = this.listener;
        cell.object = row.section;

        return view;
    }

}
