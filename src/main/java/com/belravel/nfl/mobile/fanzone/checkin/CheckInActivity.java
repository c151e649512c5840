/*
 * Shows the featured check-in game and the user's past check-ins, keeping past game ids and
 * locations as two comma-joined strings in private shared preferences. onCreate records any
 * check-in passed in the intent, then reloads both lists, all before the base class's onCreate
 * runs. The loading base class hands a parsed node to loadWithNode, which builds the game data
 * that populate reads together with the stored lists to build rows. The check-in button sends a
 * request for the featured game on a separate thread.
 */
package com.belravel.nfl.mobile.fanzone.checkin;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.belravel.common.android.loading.ListLoadingActivity;
import com.belravel.common.android.ui.ArrayListAdapter;
import com.belravel.common.android.util.Tokenizer;
import com.belravel.common.android.xml.Node;
import com.belravel.nfl.mobile.fanzone.checkin.data.CheckinGame;
import com.belravel.nfl.mobile.fanzone.checkin.data.CheckinsData;
import com.belravel.nfl.mobile.fanzone.checkin.list.CheckinAdapter;
import com.belravel.nfl.mobile.fanzone.checkin.list.CheckinRow;
import com.belravel.nfl.mobile.home.data.AvailableCheckinData;
import com.belravel.nfl.mobile.more.socialsettings.checkin.CheckinServicesManager;
import com.belravel.nfl.mobile.util.config.Config;
import com.belravel.nfl.sf.R;

import java.util.ArrayList;

/**
 * Activity for showing check-in locations for user game, and recent check-ins
 *
 */
public class CheckInActivity extends ListLoadingActivity<CheckinRow> implements CheckinRow.CheckinButtonListener {

    public static final String PREFS_FILE_NAME = "Check in activity preferences";
    /**
     * Together with PREF_LOCATIONS this forms a pair of parallel lists: the id and location at the
     * same position describe one check-in.
     */
    public static final String PREF_CHECKIN_IDS = "Check in activity preference check in game ids";
    public static final String PREF_LOCATIONS = "Check in activity preference check in locations";
    public static final String EXTRA_GAME_CHECKED_IN_ID = "Checkin activity extra current check in id";
    public static final String EXTRA_GAME_CHECKED_IN_LOC = "Checkin activity extra current check in location";

    /**
     * Set by loadWithNode and read by populate for the featured id and for game lookups by id.
     */
    private CheckinsData data;

    private CheckinGame current_game;
    /**
     * Parsed from the two stored strings; populate assumes index i of each belongs to the same
     * check-in.
     */
    private ArrayList<String> user_checkins, user_locations;
    private boolean checked_in;
    /**
     * Raw stored strings kept so addCheckin can append to them directly.
     */
    private String loc_string, checkin_id_string;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // get the current check in info if applicable and cache it
        if (getIntent().hasExtra(EXTRA_GAME_CHECKED_IN_ID)) {
            String new_id = getIntent().getStringExtra(EXTRA_GAME_CHECKED_IN_ID),
                   new_loc = getIntent().getStringExtra(EXTRA_GAME_CHECKED_IN_LOC);
            // Must load first: addCheckin appends to checkin_id_string and loc_string, so the new
            // entry is added to what is stored rather than replacing it.
            loadPastCheckins();
            addCheckin(new_id, new_loc);
        }
        // Reload so the in-memory lists include an entry just committed by addCheckin.
        loadPastCheckins();

        super.onCreate(savedInstanceState);
    }

    // **********************************************************************
    // Overridden methods from LoadingActivity
    // **********************************************************************
    @Override
    protected void populateViews() {
        setContentView(R.layout.list_loading_activity);

        listAdapter = new CheckinAdapter(this);
        list = (ListView) findViewById(R.id.list);
        list.setAdapter(listAdapter);
        list.setOnItemClickListener(this);
    }

    @Override
    protected int getLoadingPath() {
        return R.string.LOADING_PATH_CHECKINS;
    }

    @Override
    protected int getCannedLoadingId() {
        return R.raw.player;
    }

    @Override
    protected void loadWithNode(Node node) {
        data = new CheckinsData(node);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.list_loading_activity;
    }

    @Override
    protected ArrayListAdapter<CheckinRow> getAdapter() {
        return new CheckinAdapter(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,int position, long id) {}

    @Override
    protected void populateTitlebar() {
        titlebar.setCenterTitle(getResources().getString(R.string.CHECKIN_SCREEN_TITLE));
    }

    @Override
    protected int getAnalyticsMajorResource() {
        return R.string.analytics_res_major_checkin;
    }

    /**
     * Populate the list.
     * Excepting the featured check-in and the header cell, all rows are {@link CheckinGame}s
     * populated according to status and the check-ins in the user's SharedPreferences
     */
    @Override
    protected void populate() {

        // Get the list rows for the list adapter
        ArrayList<CheckinRow> rows = new ArrayList<CheckinRow>();

        // Get the team and opponent for which the featured check in is valid
        String current_id = data.current_id;

        // the current featured check in is checked into if the user has cached its ID in the "user_checkins" list
        checked_in = user_checkins.contains(current_id);

        // In canned mode the rows are fixed demo games with the featured row shown as checked in,
        // and the stored check-ins are not listed.
        if(Config.CANNED)
        {
            // for demo icon
            Bitmap b = BitmapFactory.decodeResource(getResources(), R.drawable.taco);

            CheckinGame g0 = new CheckinGame("Falcons vs. Packers", "10,082", "November 28, 2010");
            CheckinRow r0 = new CheckinRow(g0, "", this, true);
            rows.add(r0);

            CheckinRow hr = new CheckinRow(CheckinRow.Type.HEADER);
            rows.add(hr);

            CheckinGame game1 =	new CheckinGame("Falcons vs. Buccaneers", "Taco Mac", "November 7, 2010 | 10,115 fans", "Foursquare", "TB", "W 27-21", b);
            CheckinRow row1 = new CheckinRow(game1);
            rows.add(row1);

            CheckinGame game11 =	new CheckinGame("Falcons vs. Bengals", "Taco Mac", "October 24, 2010 | 9,347 fans", "Foursquare", "CIN", "W 39-32", b);
            CheckinRow row11 = new CheckinRow(game11);
            rows.add(row11);

            CheckinGame game2 =	new CheckinGame("Falcons @ Browns", "Peter's Pub", "October 10, 2010 | 8,192 fans", "Foursquare", "CLE", "W 20-10");
            CheckinRow row2 = new CheckinRow(game2);
            rows.add(row2);

            CheckinGame game3 =	new CheckinGame("Falcons vs. Cardinals", "Fishbowl Bar", "September 19, 2010 | 6,144 fans", "Foursquare", "ARI", "W 41-7");
            CheckinRow row3 = new CheckinRow(game3);
            rows.add(row3);
        }
        else
        {
            current_game = data.get(current_id);
            // The featured row appears only when data has a game for the current id; it gets this
            // activity as button listener and the checked_in state.
            if (current_game != null) rows.add(new CheckinRow(current_game, data.feature_tri, this, checked_in));

            rows.add(new CheckinRow(CheckinRow.Type.HEADER));

            // With no stored check-ins a placeholder row follows the header and the loop below
            // adds nothing.
            if (user_checkins.isEmpty()) {
                rows.add(new CheckinRow(CheckinRow.Type.NO_CHECK_INS));
            }
            for (int i = 0; i < user_checkins.size(); i++) {
                String id = user_checkins.get(i);
                CheckinGame game = data.get(id);
                // past check-ins may refer to games no longer in the data
                if (game == null) continue;
                // The location comes from the same index of the parallel list and is written onto
                // the game object from data before it is wrapped in a row.
                game.location = user_locations.get(i);
                rows.add(new CheckinRow(game));
            }
        }

        listAdapter.setItems(rows);
        // invalidateViews forces the visible rows to redraw with the new items.
        list.invalidateViews();

    }

    /**
     * Request a check in for the currently showing game
     */
    @Override
    public void onCheckinButtonClicked() {
        // Captured so the anonymous Thread can pass the activity, since this inside run refers to
        // the thread.
        final CheckInActivity activity = this;
        new Thread(){
            public void run() {
                // The request runs on a new thread, off the UI thread, for whatever game
                // current_game holds when run executes.
                CheckinServicesManager.getInstance(activity).requestCheckinSync(activity, new AvailableCheckinData(current_game));
            }
        }.start();
    }

    /** Load the past check-in game IDs and locations from the activity's shared preferences */
    private void loadPastCheckins()
    {
        SharedPreferences pref = super.getSharedPreferences(PREFS_FILE_NAME, MODE_PRIVATE);
        // Both strings default to empty when nothing has been stored yet.
        checkin_id_string = pref.getString(PREF_CHECKIN_IDS, "");
        loc_string = pref.getString(PREF_LOCATIONS, "");
        user_checkins = Tokenizer.tokenizeString(checkin_id_string);
        user_locations = Tokenizer.tokenizeString(loc_string);
    }

    /** Add the current check-in id to the list of viewable check-ins */
    private void addCheckin(String game_id, String game_loc)
    {
        SharedPreferences pref = super.getSharedPreferences(PREFS_FILE_NAME, MODE_PRIVATE);
        SharedPreferences.Editor edit = pref.edit();
        // A comma is added only when the string already has content, so no leading separator
        // appears: adding "g1" to an empty string gives "g1", then adding "g2" gives "g1,g2";
        // locations follow the same rule.
        if (checkin_id_string.length() > 0) checkin_id_string += ',';
        checkin_id_string += game_id;
        if (loc_string.length() > 0) loc_string += ',';
        loc_string += game_loc;
        edit.putString(PREF_CHECKIN_IDS, checkin_id_string);
        edit.putString(PREF_LOCATIONS, loc_string);
        // commit writes the preferences synchronously, before onCreate reloads them.
        edit.commit();
    }

}
