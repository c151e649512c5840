/*
 * Shows league standings in one list that switches between division and conference groupings. The
 * loading base class supplies a Node, and loadWithNode turns it into StandingsData. Then populate,
 * which relies on the list and buttons created in populateViews, builds both row lists and shows
 * the selected one, defaulting to Division. A header tap advances the column of that group and of
 * its teams, and a change of grouping resets the columns to 0. The right half of the segmented
 * titlebar replaces this screen with the scores screen.
 */
package com.belravel.nfl.mobile.statistics.standings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belravel.common.android.activity.NavigationManager;
import com.belravel.common.android.loading.LoadingActivity;
import com.belravel.common.android.ui.StatGroupHeaderCell;
import com.belravel.common.android.ui.Titlebar;
import com.belravel.common.android.xml.Node;
import com.belravel.nfl.mobile.scores.ScoresActivity;
import com.belravel.nfl.mobile.statistics.standings.data.Conference;
import com.belravel.nfl.mobile.statistics.standings.data.Division;
import com.belravel.nfl.mobile.statistics.standings.data.Standing;
import com.belravel.nfl.mobile.statistics.standings.data.StandingsData;
import com.belravel.nfl.mobile.statistics.standings.list.StandingAdapter;
import com.belravel.nfl.mobile.statistics.standings.list.StandingRow;
import com.belravel.nfl.sf.R;

import java.util.ArrayList;

public class StandingsActivity extends LoadingActivity implements View.OnClickListener, StatGroupHeaderCell.StatsGroupHeaderCellListener {

    /**
     * Null until loaded; loadRequired uses this to decide whether the base class must fetch data.
     */
    private StandingsData dataStandings;

    /**
     * Both row lists are built up front, so switching groupings only swaps the adapter's items.
     */
    private ArrayList<StandingRow> rowsDiv;
    private ArrayList<StandingRow> rowsConf;

    private ListView list;
    private StandingAdapter listAdapter;

    private View buttonDiv;
    private TextView buttonDivText;
    private View buttonConf;
    private TextView buttonConfText;

    private View titlebarLeft;
    private View titlebarRight;

    /**
     * Null means no grouping has been chosen yet, and populate then falls back to Division. A
     * choice made here survives later populate calls.
     */
    private StandingsViewType selectedType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Cleared before the base onCreate runs, so the first populate sees no earlier choice and
        // picks Division.
        selectedType = null;
        super.onCreate(savedInstanceState);
    }
    
    /**
     * Always false, so the adapter is built with rows that can't be clicked.
     */
    private boolean rowsAreClickable() {
        return false;
    }

    @Override
    protected int getLoadingPath() {
        // The string resource that gives the loading path; getCannedLoadingId gives the raw
        // resource used as canned data.
        return R.string.LOADING_PATH_STANDINGS;
    }

    @Override
    protected int getCannedLoadingId() {
        return R.raw.standings;
    }

    @Override
    protected void loadWithNode(Node node) {
        dataStandings = new StandingsData(node);
    }

    @Override
    protected boolean loadRequired() {
        // Once data has been parsed, nothing more needs to load.
        return dataStandings == null;
    }

    @Override
    protected void populateTitlebar() {
        View titlebarSegmented = inflate.inflate(R.layout.league_titlebar_segmented, null);
        titlebar.setCenterView(titlebarSegmented);

        titlebarLeft = titlebarSegmented.findViewById(R.id.league_titlebar_segmented_left);
        titlebarLeft.setOnClickListener(this);

        titlebarRight = titlebarSegmented.findViewById(R.id.league_titlebar_segmented_right);
        titlebarRight.setOnClickListener(this);

        // The left segment, which stands for this screen, starts out selected.
        setSegButtons(Titlebar.Position.LEFT);

        // The base titlebar setup runs only after the center view is in place.
        super.populateTitlebar();
    }

    @Override
    protected void populateViews() {
        setContentView(R.layout.standings_activity);

        list = (ListView)findViewById(R.id.standings_activity_list);
        listAdapter = new StandingAdapter(this, this, rowsAreClickable());
        list.setAdapter(listAdapter);

        buttonDiv = findViewById(R.id.standings_activity_button_div);
        buttonDivText = (TextView)buttonDiv.findViewById(R.id.button_page_seg2_l_text);
        buttonDivText.setText("Division");
        buttonDiv.setOnClickListener(this);
        // The grouping buttons stay hidden until data arrives; populate makes them visible.
        buttonDiv.setVisibility(View.GONE);

        buttonConf = findViewById(R.id.standings_activity_button_conf);
        buttonConfText = (TextView)buttonConf.findViewById(R.id.button_page_seg2_r_text);
        buttonConfText.setText("Conference");
        buttonConf.setOnClickListener(this);
        buttonConf.setVisibility(View.GONE);
    }

    @Override
    protected void populate() {
        buttonDiv.setVisibility(View.VISIBLE);
        buttonConf.setVisibility(View.VISIBLE);

        // Division rows are each division header followed by its teams, conference by conference.
        // Conference rows are each conference header followed by its conf_teams.
        rowsDiv = rowsForDivisionStandings(dataStandings);
        rowsConf = rowsForConferenceStandings(dataStandings);

        // On a reload, a grouping the user already chose is kept.
        if (selectedType == null)
            selectStandingsViewType(StandingsViewType.Division);
        else
            selectStandingsViewType(selectedType);
    }

    /**
     * For example, two conferences of four divisions of four teams give 8 headers and 32 team
     * rows, 40 rows in all.
     */
    private ArrayList<StandingRow> rowsForDivisionStandings(StandingsData data) {
        ArrayList<StandingRow> rows = new ArrayList<StandingRow>();
        for (Conference conf: data.conferences) {
            for (Division d: conf.divisions) {
                rows.add(new StandingRow(d));
                for (Standing s: d.teams)
                    rows.add(new StandingRow(s));
            }
        }

        return rows;
    }

    /**
     * For example, two conferences with 16 conf_teams each give 2 headers and 32 team rows.
     */
    private ArrayList<StandingRow> rowsForConferenceStandings(StandingsData data) {
        ArrayList<StandingRow> rows = new ArrayList<StandingRow>();
        for (Conference conf: data.conferences) {
            rows.add(new StandingRow(conf));
            for (Standing s: conf.conf_teams)
                rows.add(new StandingRow(s));
        }

        return rows;
    }

    @Override
    public void onClick(View v) {
        // The right segment is marked selected before this activity is replaced, so the highlight
        // changes right away.
        if (v.equals(titlebarRight)) {
            setSegButtons(Titlebar.Position.RIGHT);
            Intent i = new Intent(this, ScoresActivity.class);
            NavigationManager.replaceTopActivity(this, i);
        }
        else if (v.equals(buttonDiv)) {
            selectStandingsViewType(StandingsViewType.Division);
        }
        else if (v.equals(buttonConf)) {
            selectStandingsViewType(StandingsViewType.Conference);
        }
        
        // Every click, including those handled above, is also passed to the base class.
        super.onClick(v);
    }



    /**
     * Marks exactly one of the two titlebar segments as selected; any other position changes
     * nothing.
     */
    private void setSegButtons(Titlebar.Position p) {
        switch(p) {
        case LEFT:
            titlebarLeft.setSelected(true);
            titlebarRight.setSelected(false);
            break;
        case RIGHT:
            titlebarLeft.setSelected(false);
            titlebarRight.setSelected(true);
            break;
        default:
            break;
        }
    }

    /**
     * Needs rowsDiv and rowsConf to be built already, which populate does before it calls this. It
     * swaps in the prebuilt list for the grouping, resets columns and redraws.
     */
    private void selectStandingsViewType(StandingsViewType type) {
        selectedType = type;
        switch (selectedType) {
        case Division:
            buttonDiv.setSelected(true);
            buttonConf.setSelected(false);
            listAdapter.setItems(rowsDiv);
            break;
        case Conference:
            buttonDiv.setSelected(false);
            buttonConf.setSelected(true);
            listAdapter.setItems(rowsConf);
            break;
        }

        // Columns return to 0 on every switch, so a header advanced in one grouping starts fresh
        // in the other.
        resetColumns(dataStandings);
        list.invalidateViews();
    }

    /**
     * Sets column 0 on each conference, on each of its divisions and on each of its conf_teams.
     */
    private void resetColumns(StandingsData data) {
        for (Conference c: data.conferences) {
            c.setColumn(0);
            for (Division d: c.divisions)
                d.setColumn(0);
            for (Standing s: c.conf_teams)
                s.setColumn(0);
        }
    }

    @Override
    public void onStatsGroupHeaderCellClicked(StatGroupHeaderCell cell, Object object) {
        Division d;
        Conference c;
        // The tapped object is cast according to the current grouping: a Division in Division view
        // and a Conference in Conference view. The header and each of its teams advance by one
        // step together; for example, if all sit at column 0, they all move to 1, so headings and
        // values stay matched.
        switch (selectedType) {
        case Division:
            d = (Division)object;
            d.incrementColumn();
            for (Standing s: d.teams)
                s.incrementColumn();
            break;
        case Conference:
            c = (Conference)object;
            c.incrementColumn();
            for (Standing s: c.conf_teams)
                s.incrementColumn();
            break;
        }
        // Redraws the list so that bound cells pick up the new columns.
        list.invalidateViews();
    }

    /**
     * The two groupings toggled by the page buttons below the titlebar.
     */
    public enum StandingsViewType {
        Division,
        Conference
    }

    @Override
    protected int getAnalyticsMajorResource() {
        return R.string.analytics_res_major_standings;
    }
}
