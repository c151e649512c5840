/*
 * Shows the plays of one drive as a list: a header row, one row per play, and a closing stat box
 * with the drive's yards, plays, time and first downs. The drive ID from the launching intent is
 * the loading ID given to the ListLoadingActivity base. The base hands the parsed XML node to
 * loadWithNode, and the PlaysData built there is the only state that populate reads. Tapping a
 * play that has a replay opens the camera selection screen for that replay.
 */
package com.belravel.nfl.mobile.gamestats.drive.play;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.belravel.common.android.loading.ListLoadingActivity;
import com.belravel.common.android.ui.ArrayListAdapter;
import com.belravel.common.android.xml.Node;
import com.belravel.nfl.mobile.live.cameras.CameraSelectionActivity;
import com.belravel.nfl.sf.R;

import java.io.Serializable;
import java.util.ArrayList;

public class PlaysActivity extends ListLoadingActivity<PlayRow> implements AdapterView.OnItemClickListener
{

	public static final String EXTRA_DRIVE_ID = "plays activity extra drive id";
	public static final String EXTRA_STATS = "plays activity extra stats";
	public static final String EXTRA_AUTOREFRESH_ENABLED = "plays activity extra autorefresh enabled";

	/**
	 * Stays null until loadWithNode runs, which is what loadRequired checks; populate dereferences
	 * it, so populate must only run after a load.
	 */
	private PlaysData data;
	
	private String driveId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// get passed-in ID
		Intent intent = getIntent();
		// A missing extra leaves driveId as the empty string rather than null, so getLoadingId and
		// the analytics string never return null.
		if (intent.hasExtra(EXTRA_DRIVE_ID)) {
			driveId = intent.getStringExtra(EXTRA_DRIVE_ID);
		} else {
			driveId = "";
		}

		// Runs only after driveId is assigned, so the field already holds its value while the base
		// class's onCreate runs.
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected ArrayListAdapter<PlayRow> getAdapter() {
		return new PlaysActivityListAdapter(this);
	}

	@Override
	protected int getLoadingPath() {
		return R.string.LOADING_PATH_GAMESTATS_PLAYS;
	}

	@Override
	protected String getLoadingId() {
		return driveId;
	}

	@Override
	protected void loadWithNode(Node node) {
		data = new PlaysData(node);		
	}

	@Override
	protected int getCannedLoadingId() {
		return R.raw.plays;
	}

	@Override
	protected boolean loadRequired() {
		return data == null;
	}

	@Override
	protected void populate() {
		
		ArrayList<PlayRow> rows = new ArrayList<PlayRow>();
		
		// Row order is fixed: the header, then the plays in PlaysData's iteration order, then one
		// stat box; a drive of 3 plays yields 5 rows.
		rows.add(new PlayRow(PlayRow.Type.Header));
		
		for (Play play : data) {
			rows.add(new PlayRow(play));
		}
		
		rows.add(new PlayRow(new Stats(data.yards, data.plays, data.time, data.firsts)));
		
		listAdapter.setItems(rows);
		list.invalidateViews();
	}

	@Override
	protected void populateTitlebar() {
		titlebar.setCenterTitle("Drive Summary");
		super.populateTitlebar();
	}
	
	@Override
	protected boolean usesRefreshButton() {
		return true;
	}
	
	@Override
	public boolean shouldAutoupdate() {
		return true;
	}
	
	@Override
	protected int getAnalyticsMajorResource() {
		return R.string.analytics_res_major_gs_play;
	}
	
	@Override
	protected String getAnalyticsMinorString() {
		return driveId;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		// The adapter enables only play rows that have a replay, so taps reach this point only for
		// rows whose play is set.
		PlayRow pr = (PlayRow) parent.getItemAtPosition(position);
		Play p = pr.play;
		
		if (p.has_replay) {
			
			// launch the viewer
			Intent i = new Intent(this, CameraSelectionActivity.class);
			i.putExtra("Camera seelction extra replay id", p.replay_id);
			i.putExtra("Camera seelction extra replay title", p.description);
			super.startActivity(i);				
			
		}
		
	}
	
	public static class Stats implements Serializable {
		
		private static final long serialVersionUID = 1852356031151571379L;
		
		public String yards;
		public String firsts;
		public String plays;
		public String time;
		
		/**
		 * Parameters come in yards, plays, time, firsts order, unlike the field order; populate
		 * passes data's fields in that same order, and swapping two would put a value under the
		 * wrong label.
		 */
		public Stats(String yards, String plays, String time, String firsts) {
			this.yards  = yards;
			this.firsts = firsts;
			this.plays  = plays;
			this.time   = time;
		}
	}
	
}
