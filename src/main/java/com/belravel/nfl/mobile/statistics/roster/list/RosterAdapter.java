/*
 * Renders a flat list of roster rows as three kinds of view: a team banner, section header cells
 * and player cells. Each row's type ordinal is its view type, so a recycled view only comes back
 * for a row of the same kind, which is why each builder can cast convertView without checking.
 * Only player rows are enabled. Header cells report taps to the listener given at construction,
 * and the banner's two buttons are wired to the row itself, which dispatches the clicks.
 */
package com.belravel.nfl.mobile.statistics.roster.list;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.belravel.common.android.ui.ArrayListAdapter;
import com.belravel.common.android.ui.StatGroupHeaderCell;
import com.belravel.common.android.ui.StatGroupStatCell;
import com.belravel.common.android.util.NamedValue;
import com.belravel.nfl.mobile.util.LogoFactory;
import com.belravel.nfl.sf.R;

public class RosterAdapter extends ArrayListAdapter<RosterRow> {

    /**
     * Handed to every header cell, so that taps on column headings reach the owner of this
     * adapter.
     */
    private StatGroupHeaderCell.StatsGroupHeaderCellListener listener;
    /**
     * Picks the pressed-state background for player rows and is passed on to the cells when they
     * lay out their columns.
     */
    private boolean rowsAreClickable;

    public RosterAdapter(Context context, StatGroupHeaderCell.StatsGroupHeaderCellListener listener, boolean clickable_rows) {
        super(context);
        this.listener = listener;
        rowsAreClickable = clickable_rows;
    }       

    @Override
    public int getViewTypeCount() {
        // One view type per RosterRow.Type value. This must agree with getItemViewType, whose
        // ordinals run from 0 to count minus one.
        return RosterRow.Type.values().length;
    }

    @Override
    public int getItemViewType(RosterRow row) {
        return row.type.ordinal();
    }

    @Override
    public boolean isEnabled(RosterRow row) {
        // Only Player rows can be selected; team banners and section headers stay disabled
        // whatever rowsAreClickable is.
        switch (row.type) {
        case Player:
            return true;
        case PlayerHeader:
        case Team:
        default:
            return false;
        }
    }

    @Override
    protected View getView(View convertView, RosterRow row, int position) {
        switch (row.type) {
        case Team:
            return getTeamView(convertView, row);
        case PlayerHeader:
            return getPlayerHeaderView(convertView, row);
        case Player:
            return getPlayerView(convertView, row);
        }
        // Not reached for the three current types. A new Type constant without a case above would
        // get the recycled view back unchanged.
        return convertView;
    }   

    private View getTeamView(View convertView, RosterRow row) {
        // A recycled banner is reused as it is, so the fields below are overwritten in place.
        if (convertView == null)
            convertView =  inflate.inflate(R.layout.roster_row_team, null);
        // The background is the team's logo, looked up by TriCode at FEATURE size.
        convertView.setBackgroundResource(LogoFactory.logoForTriCode(row.team.tricode, LogoFactory.Size.FEATURE));

        format.formatTextView(convertView, R.id.roster_row_team_rank, row.team.rank);
        format.formatTextView(convertView, R.id.roster_row_team_record,row.team.record);
        format.formatTextView(convertView, R.id.roster_row_team_team, row.team.name);

        // The layout has six fixed name/value slots, paired with the team's box statistics by
        // index.
        int [] names  = new int[] {R.id.roster_row_team_stat_0_name, R.id.roster_row_team_stat_1_name, R.id.roster_row_team_stat_2_name,
                R.id.roster_row_team_stat_3_name, R.id.roster_row_team_stat_4_name, R.id.roster_row_team_stat_5_name};
        int [] values = new int[] {R.id.roster_row_team_stat_0_value, R.id.roster_row_team_stat_1_value, R.id.roster_row_team_stat_2_value,
                R.id.roster_row_team_stat_3_value, R.id.roster_row_team_stat_4_value, R.id.roster_row_team_stat_5_value};

        // Fills min(6, stat count) slots: with four box stats only slots 0 to 3 are written, and
        // with nine only the first six are shown.
        int n = Math.min(names.length, row.team.boxstats.size());
        for (int i=0; i<n; ++i) {
            NamedValue stat = row.team.boxstats.get(i);
            format.formatTextView(convertView, names[i], stat.name);
            format.formatTextView(convertView, values[i], stat.value);
        }

        // The row becomes the click listener and also records which Button objects are its injury
        // and depth buttons, so its onClick can tell them apart. Rebinding the same button adds
        // nothing, because the set keeps one entry.
        Button b = (Button) convertView.findViewById(R.id.roster_row_team_button_injury);
        b.setOnClickListener(row);
        row.addInjuryReportButton(b);

        b = (Button) convertView.findViewById(R.id.roster_row_team_button_depth);
        b.setOnClickListener(row);
        row.addDepthChartButton(b);

        format.setViewVisibility(convertView, R.id.roster_row_team_button_injury, View.VISIBLE);
        format.setViewVisibility(convertView, R.id.roster_row_team_button_depth, View.VISIBLE);

        return convertView;
    }

    private View getPlayerView(View convertView, RosterRow row) {
        if (convertView == null)
            convertView = new StatGroupStatCell(context);

        StatGroupStatCell cell = (StatGroupStatCell) convertView;
        
        // The pressed-state drawable is used only when rows are clickable; otherwise the row gets
        // the blank background.
        cell.row_view.setBackgroundResource(rowsAreClickable ? R.drawable.list_1line_state : R.drawable.list_1line_blank);

        // The columns shown come from the player's currentColumn() and size(), both inherited from
        // StatsGroups.
        cell.populateColumns(row.player.currentColumn().columns, row.player.size(), rowsAreClickable);
        cell.name.setText(row.player.name);
        // Set on every bind, with a left inset of 5 pixels.
        cell.name.setPadding(5, 0, 0, 0);
        
        cell.number.setText(row.player.number);
        // Visibility is set on each bind rather than taken from whatever the recycled cell had.
        cell.number.setVisibility(View.VISIBLE);

        return convertView;
    }

    private View getPlayerHeaderView(View convertView, RosterRow row) {
        if (convertView == null)
            convertView = new StatGroupHeaderCell(context);

        StatGroupHeaderCell cell = (StatGroupHeaderCell) convertView;

        // Unlike player cells, header cells also receive the section's column index along with its
        // current column's data.
        cell.populateColumns(row.section.currentColumn().columns, row.section.column, row.section.size(), rowsAreClickable);

        cell.header.setText(row.section.heading);
        // The cell keeps the listener and the section it shows, so a tap reports this section back
        // as the object.
        cell.listener = listener;
        cell.object = row.section;

        return convertView;
    }
}
