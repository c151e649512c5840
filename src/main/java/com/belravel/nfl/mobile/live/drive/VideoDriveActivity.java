/*
 * Shows a game's drives as a list under the live video screen, grouped by quarter. loadWithNode
 * stores parsed data in dataDrive, populateViews sets up an empty list and adapter, and populate
 * then fills the adapter from that data and updates the overlay. Tapping a row opens its drive's
 * plays, and each position fix re-runs the overlay check on the UI thread.
 */
package com.belravel.nfl.mobile.live.drive;

import android.content.Intent;
import android.location.Location;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.belravel.common.android.location.GeoLocationManager;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.common.android.xml.Node;
import com.belravel.nfl.mobile.gamestats.drive.data.Drive;
import com.belravel.nfl.mobile.gamestats.drive.data.DriveStatsData;
import com.belravel.nfl.mobile.gamestats.drive.data.Quarter;
import com.belravel.nfl.mobile.gamestats.drive.list.DriveAdapter;
import com.belravel.nfl.mobile.gamestats.drive.list.DriveRow;
import com.belravel.nfl.mobile.gamestats.drive.play.PlaysActivity;
import com.belravel.nfl.mobile.live.LiveVideoActivity;
import com.belravel.nfl.sf.R;

import java.util.ArrayList;

public class VideoDriveActivity extends LiveVideoActivity implements AdapterView.OnItemClickListener 
{
	private ListView list;

	private DriveAdapter listAdapter;



	@Override
	protected int getLoadingPath() 
	{
		return R.string.LOADING_PATH_GAMESTATS_DRIVE;
	}
	
	@Override
	protected int getCannedLoadingId() 
	{
		return R.raw.drive_2010112805;
	}

	@Override
	protected void loadWithNode(Node node) 
	{
		this.dataDrive = new DriveStatsData(node, gameId);
		super.loadWithNode(node);
	}
	
	protected boolean loadRequired()
	{
		// Stays true until loadWithNode has stored parsed drive data.
		return dataDrive == null;
	}

	@Override
	protected void populateViews() 
	{
		setContentView(R.layout.list_loading_activity);

		ArrayList<DriveRow> rows = new ArrayList<DriveRow>();
		// The adapter starts with an empty row list; populate supplies the real rows later.
		this.listAdapter = new DriveAdapter(this, rows);
		
		list = (ListView) findViewById(R.id.list);
		list.setAdapter(listAdapter);
		list.setOnItemClickListener(this);
	}

	@Override
	protected void populate()
	{
		// Each quarter adds a header row followed by one row per drive, so quarters with 3 and 0
		// drives give Q, D, D, D, Q.
		ArrayList<DriveRow> rows = new ArrayList<DriveRow>();
		for (Quarter q: dataDrive.quarters)
		{
			rows.add(new DriveRow(q));
			for (Drive d: q.drives) rows.add(new DriveRow(d));
		}
		// Rows are empty only when there are no quarters at all, since every quarter adds a
		// header; a single NO_DRIVES row then stands in for the list.
		if (rows.isEmpty())
		{
			rows.add(new DriveRow(DriveRow.Type.NO_DRIVES));
		}
		
		listAdapter.setItems(rows);
		list.invalidateViews();
		handleOverlay();
	}
	
	private void handleOverlay()
	{
		// Outside the venue the overlay covers the list and shows the feed's unavailable text, or
		// a fixed message when no data has loaded yet.
		if(BaseConfig.inVenue())
		{
			overlayView.setVisibility(View.GONE);
		}
		else
		{
			overlayView.setVisibility(View.VISIBLE);
			if(dataDrive != null)
			{
				overlayLabel.setText(dataDrive.unavailable_text);
			}
			else
			{
				overlayLabel.setText("This feature is only available inside the venue.");
			}	
			overlayView.setOnClickListener(this);
		}
	}
	

	@Override
	protected LiveVideoActivityType getType() 
	{
		return LiveVideoActivityType.DRIVES;
	}
	

	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position,
			long id)
	{
		DriveRow row = (DriveRow) adapter.getItemAtPosition(position);
		Drive d = row.drive;
		Intent i = new Intent(this, PlaysActivity.class);
		// PlaysActivity receives the drive by its id under this extra key.
		i.putExtra("plays activity extra drive id", d.id);
		super.startActivity(i);
	}

	
	public void onAcceptiblePositionFix(Location acceptible_fix, GeoLocationManager.GeoLocationListener.Type type)
	{
		super.onAcceptiblePositionFix(acceptible_fix, type);
		
		// Posting to the UI thread keeps the overlay's view changes there, whatever thread
		// delivers the fix.
		runOnUiThread(new Runnable()
		{
			public void run() 
			{
				handleOverlay();
			}
		});
	};
	
	@Override
	protected int getAnalyticsMajorResource() { return R.string.analytics_res_major_video_drive; }

	@Override
	protected String getAnalyticsMinorString() { return gameId; }

    public void setNoContentView() {
        // Replaces the whole layout, list included, with the no-content view.
        setContentView(R.layout.no_content_view_live_box);
    }

}
