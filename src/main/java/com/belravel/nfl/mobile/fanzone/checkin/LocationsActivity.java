/*
 * Lets the user choose a nearby location to check in at. Outside canned mode, onCreate starts a
 * network-and-GPS position fix and shows a spinner; onAcceptiblePositionFix then requests nearby
 * locations on a background thread, and onLocationsLoaded either shows an error popup or stores
 * the data and fills the list on the UI thread. In canned mode, populateViews instead parses a
 * bundled raw resource on a background thread. Tapping a row opens CheckInPostActivity with that
 * location and, outside canned mode, the selected service name and the check-in data received.
 */
package com.belravel.nfl.mobile.fanzone.checkin;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.location.GeoLocationManager;
import com.belravel.common.android.network.Connection;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.ui.ArrayListAdapter;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.Popup;
import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;
import com.belravel.nfl.mobile.fanzone.checkin.data.NearbyLocationsData;
import com.belravel.nfl.mobile.fanzone.checkin.list.LocationRow;
import com.belravel.nfl.mobile.fanzone.checkin.list.LocationsAdapter;
import com.belravel.nfl.mobile.fanzone.checkin.post.CheckInPostActivity;
import com.belravel.nfl.mobile.home.data.AvailableCheckinData;
import com.belravel.nfl.mobile.more.socialsettings.checkin.CheckinServicesManager;
import com.belravel.nfl.mobile.util.config.Config;
import com.belravel.nfl.sf.R;

import java.util.ArrayList;

public class LocationsActivity extends YinzMenuActivity implements AdapterView.OnItemClickListener,
		GeoLocationManager.GeoPositionFixListener, CheckinServicesManager.LocationsLoadedListener {

	/**
	 * The same key reads the incoming check-in data in onCreate and forwards it to the post screen
	 * in onItemClick.
	 */
	public static final String EXTRA_DATA_CHECKIN = "Locations activity data check in";

	protected ListView list;
	protected ArrayListAdapter<LocationRow> listAdapter;

	private AvailableCheckinData check_in;
	private Location acceptible_fix;
	private CheckinServicesManager checkinsManager;
	/**
	 * Holds this activity so the anonymous Thread in onAcceptiblePositionFix can pass it, since
	 * this inside run refers to the thread.
	 */
	private CheckinServicesManager.LocationsLoadedListener loc_listener;
	/**
	 * Written from the locations callback or the canned loader thread, and read by populate on the
	 * UI thread.
	 */
	private NearbyLocationsData data;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// getSerializableExtra returns null when the extra is absent, leaving check_in null.
		check_in = (AvailableCheckinData)super.getIntent().getSerializableExtra(EXTRA_DATA_CHECKIN);
		loc_listener = this;
		checkinsManager = CheckinServicesManager.getInstance(this);
		
		if (!Config.CANNED)
		{
			GeoLocationManager.beginFixingLocation(LocationsActivity.this, GeoLocationManager.Provider.NETWORK_AND_GPS, this,false);
			// The spinner stays up until onLocationsLoaded hides it.
			super.showSpinner();
		}

    }
	
	// **********************************************************************
	// View populating
	// **********************************************************************

	@Override
	protected void populateViews() {
		setContentView(R.layout.list_loading_activity);
		list = (ListView)findViewById(R.id.list);
		listAdapter = new LocationsAdapter(this);
		list.setAdapter(listAdapter);
		list.setOnItemClickListener(this);

        // Canned loading starts only after the list and adapter exist, because populate uses both.
        if (Config.CANNED) loadCannedData();
	}
	
	private void populate() {
		
		// Nothing is shown until data has been set by either loading path.
		if (data != null) {
			ArrayList<LocationRow> rows = new ArrayList<LocationRow>();
			
			for (com.belravel.nfl.mobile.fanzone.checkin.data.Location loc : data)
			{
                // Locations with a null or empty id are left out of the list.
                if(loc.id != null && loc.id.length() > 0) rows.add(new LocationRow(loc));
			}
			
			listAdapter.setItems(rows);
			list.invalidateViews();
		}
		
	}

	@Override
	protected void populateTitlebar() {
		titlebar.setCenterTitle("Choose Location");
		super.populateTitlebar();
	}

	// **********************************************************************
	// User actions
	// **********************************************************************
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions map straight to adapter items since every row is a location.
		LocationRow item = listAdapter.itemAtIndex(position);
		
		Intent intent  = new Intent(this, CheckInPostActivity.class);
		intent.putExtra(CheckInPostActivity.EXTRA_LOCATION, item.location);
		
		if (!Config.CANNED)
		{
            // The service name is derived from the ordinal of the selected service.
            intent.putExtra(CheckInPostActivity.EXTRA_SERVICE_NAME, CheckinServicesManager.CheckinServiceSelection.toString(checkinsManager.selectedService().ordinal()));
			intent.putExtra(EXTRA_DATA_CHECKIN, check_in);
		}
		
		super.startActivity(intent);
		
	}
	
	// geolocation listener
	@Override
	public void onAcceptiblePositionFix(final Location acceptible_fix, GeoLocationManager.GeoLocationListener.Type type) {
		DLog.v("Received acceptible fix of: " + acceptible_fix.getAccuracy());
		this.acceptible_fix = acceptible_fix;
		// The locations request is made on a new thread; the fix parameter is final so the
		// anonymous class can use it.
		new Thread() {
			public void run() {
				checkinsManager.requestLocationsSync(acceptible_fix, loc_listener);
			}
		}.start();
    }
	
	@Override
	public void onLocationsLoaded(NearbyLocationsData data) {
		// Hidden before the null check, so the spinner goes away on both success and failure.
		postHideSpinner();
		if (data == null) {
			// Null data shows the error popup for code 102 without logging analytics.
			serverError(102, false, true);
		} else {
			this.data = data;
			// populate touches views, so it is posted to the UI thread, since this callback may
			// arrive on the background thread that made the request.
			this.runOnUiThread(new Runnable() { public void run() {
				populate();
			}});
		}
	}
	
	/** If we are using canned data, build the data structure - in another thread
	 */
	private void loadCannedData()
	{
		(new Thread(){
			public void run() {
				loadCannedDataSync();
			}
		}).start();
	}
	
	private void loadCannedDataSync() {
		// The spinner covers only reading the raw resource; parsing and populating run after it is
		// hidden.
		super.postShowSpinner();
		Connection connection = ConnectionFactory.openResource(this, R.raw.checkin_places);
        super.postHideSpinner();
        
        Node node = NodeFactory.nodeFromBytes(connection.data);
        data = new NearbyLocationsData(node);
        
        this.runOnUiThread(new Runnable() { public void run() {
        	populate();
        }});
	}
	
	private void serverError(int error_code, boolean uses_analytics, boolean show_popup)
	{
		// Title and message both come from Connection for the given code; analytics is logged only
		// when requested.
		if(show_popup) Popup.popup(this, Connection.errorPopupTitle(error_code), Connection.errorPopupMessage(error_code));
		
		if(uses_analytics) AnalyticsManager.errorPageLoad(super.analyticsKeyPageLoad, String.valueOf(error_code));
	}

	@Override
	protected boolean usesSimpleAnalytics() {	return false; }
	@Override
	protected int getAnalyticsMajorResource() { return 0; }
}
