/*
 * Shows a fantasy player search screen on top of a list-loading base activity. Loaded XML becomes
 * a FantasySearchData held in a static field, so later instances skip loading once it exists. Each
 * edit to the input box lowercases the text, asks the data for matching players and puts them into
 * the adapter. Tapping a row passes that player to the static listener, if one is set.
 */
package com.belravel.nfl.mobile.fantasy.search;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.belravel.common.android.loading.ListLoadingActivity;
import com.belravel.common.android.ui.ArrayListAdapter;
import com.belravel.common.android.xml.Node;
import com.belravel.nfl.mobile.fantasy.search.data.FantasySearchData;
import com.belravel.nfl.mobile.fantasy.search.data.FantasySearchPlayer;
import com.belravel.nfl.mobile.fantasy.search.list.FantasySearchAdapter;
import com.belravel.nfl.sf.R;

import java.util.ArrayList;

public class FantasySearchActivity extends ListLoadingActivity<FantasySearchPlayer> {
	
	public static final String EXTRA_SEARCH_DATA = "Fantasy search activity extra search data";
	
	/**
	 * Being static, the loaded data is shared by every instance and outlives a single activity.
	 */
	private static FantasySearchData data;
	
	private EditText input;
	
	/**
	 * Static, so whoever sets it receives selections from any instance; with no listener set, taps
	 * do nothing.
	 */
	public static FantasySearchListener listener;
    
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    
    @Override
    protected void populateTitlebar() {
    	titlebar.setCenterTitle("Fantasy Tracker");
    }

    @Override
    protected void populateViews() {
    	super.populateViews();
    	
    	input = (EditText) findViewById(R.id.fantasy_search_input);
    	// Only afterTextChanged does work, so each edit runs one search on the full current text.
    	input.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			public void afterTextChanged(Editable s) {
				String query = s.toString();
				updateSearchQuery(query);
			}
		});
    }
    
    @Override
    protected boolean adsEnabled() {
    	return false;
    }
       
    @Override
    protected boolean loadRequired() {
    	// Loading happens only until data has been set once; after that, cached data is reused.
    	return data == null;
    }

    @Override
    protected int getLoadingPath() {
        return R.string.LOADING_PATH_FANTASY_SEARCH;
    }

    @Override
    protected void loadWithNode(Node node) {
        data = new FantasySearchData(node);
    }

    @Override
    protected int getCannedLoadingId() {
        return R.raw.fantasy_search;
    }

	/**
	 * This adds nothing here, so rows appear only after the user types a query.
	 */
	@Override
	protected void populate() {
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fantasy_search_activity;
	}

	@Override
	protected ArrayListAdapter<FantasySearchPlayer> getAdapter() {
		return new FantasySearchAdapter(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The click position indexes straight into the adapter's current result list.
		FantasySearchPlayer player = listAdapter.itemAtIndex(position);
		if (listener != null)
			listener.onPlayerSelected(player);
	}
	
	private void updateSearchQuery(String query) {
		// Typing before data loads has no effect, and that text isn't searched again once loading
		// finishes.
		if (data != null) {
			// For example, "Smith" is searched as "smith".
			query = query.toLowerCase();
			ArrayList<FantasySearchPlayer> players = data.resultsForQuery(query);
			listAdapter.setItems(players);
			// The visible rows are redrawn so they show the new items.
			list.invalidateViews();
		}
	}

	@Override
	protected int getAnalyticsMajorResource() {
		return R.string.analytics_res_major_fantasy_search;
	}

}
