/*
 * Provides the shared base for the three live sections (cameras, replays, drives), which lets the
 * user switch between them from a segmented title bar. A subclass names its section through
 * getType, and that choice drives whether loading is needed, whether the screen auto-updates and
 * which title-bar button is selected. Game id, highlights and drive data arrive through intent
 * extras or saved state in onCreate. They are written back in onSaveInstanceState, and writeState
 * copies them into the intent for the next section, so switching sections can skip reloading what
 * was already fetched.
 */
package com.belravel.nfl.mobile.live;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.belravel.common.android.activity.NavigationManager;
import com.belravel.common.android.loading.LoadingActivity;
import com.belravel.common.android.location.GeoLocationManager;
import com.belravel.common.android.util.DLog;
import com.belravel.nfl.mobile.gamestats.drive.data.DriveStatsData;
import com.belravel.nfl.mobile.live.cameras.CameraSelectionActivity;
import com.belravel.nfl.mobile.live.cameras.data.CameraData;
import com.belravel.nfl.mobile.live.drive.VideoDriveActivity;
import com.belravel.nfl.mobile.live.highlights.HighlightActivity;
import com.belravel.nfl.mobile.live.highlights.data.HighlightData;
import com.belravel.nfl.sf.R;

/**
 * An abstract base container class for the activities in the 'live' section
 */
public abstract class LiveVideoActivity extends LoadingActivity
{
	/** the key that can be used with intent.putExtra to launch any live activity with a game other than the live game*/
	public final static String EXTRA_GAME_ID = "Live video activity extra game id";
	
	/**
	 * Keys used both as intent extras and as saved-state bundle keys.
	 */
	private final static String EXTRA_DATA_REPLAYS = "Live video activity extra replays data";
	private final static String EXTRA_DATA_DRIVES = "Live video activity extra drives data";
	
	/**
	 * A mutable static flag shared by every live activity. When true, the title bar uses the
	 * layout without live camera angles.
	 */
	public static boolean LIVE_ANGLES_DISABLED = false;
	
	private Button titlebarButtonDrives;
	private Button titlebarButtonCameras;
	private Button titlebarButtonReplays;
	
	/**
	 * Holds "" when no game id extra was given, and never null after onCreate.
	 */
	protected String gameId;
	
	protected HighlightData dataHighlights;
	protected CameraData dataCameras;
	protected DriveStatsData dataDrive;

	protected enum LiveVideoActivityType {
		CAMERAS,
		REPLAYS,
		DRIVES
	}
	
	/*
	 * Activity lifecycle
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		// These fields are set before super.onCreate, so any override the superclass calls from
		// there already sees them.
		Intent intent = this.getIntent();
		if (intent.hasExtra(EXTRA_GAME_ID))
			gameId = intent.getStringExtra(EXTRA_GAME_ID);
		else
			gameId = "";
		
		if(intent.hasExtra(EXTRA_DATA_REPLAYS))
			this.dataHighlights = (HighlightData) intent.getSerializableExtra(EXTRA_DATA_REPLAYS);
		if(intent.hasExtra(EXTRA_DATA_DRIVES))
			this.dataDrive = (DriveStatsData) intent.getSerializableExtra(EXTRA_DATA_DRIVES);
		// Data saved by onSaveInstanceState is restored the same way.
		if(savedInstanceState != null && savedInstanceState.containsKey(EXTRA_DATA_REPLAYS))
			this.dataHighlights = (HighlightData) savedInstanceState.getSerializable(EXTRA_DATA_REPLAYS);
		// Saved state is read after the intent extras, so a restored value replaces the one from
		// the intent.
		if(savedInstanceState != null && savedInstanceState.containsKey(EXTRA_DATA_DRIVES))
			this.dataDrive = (DriveStatsData) savedInstanceState.getSerializable(EXTRA_DATA_DRIVES);
		
		super.onCreate(savedInstanceState);
	}
	
	/**
	 * Camera data is not saved here, so a recreated cameras screen loads it again.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) 
	{	
		if(this.dataHighlights != null)
			outState.putSerializable(EXTRA_DATA_REPLAYS, this.dataHighlights);
		if(this.dataDrive != null)
			outState.putSerializable(EXTRA_DATA_DRIVES, this.dataDrive);
		
		super.onSaveInstanceState(outState);
	}
	
	@Override
	protected String getLoadingId() 
	{
		return this.gameId;
	}
	
	/**
	 * Loading is needed only when this section's data is still null. For example, a replays screen
	 * opened with a highlights extra skips loading. Camera data is never handed over by
	 * writeState, so the cameras section loads on every visit.
	 */
	@Override
	protected boolean loadRequired() 
	{
		boolean load_required;
		
		switch(this.getType()) {
		case CAMERAS:
			load_required = (this.dataCameras == null);
			break;
		case REPLAYS:
			load_required = (this.dataHighlights == null);
			break;
		case DRIVES:
			load_required = (this.dataDrive == null);
			break;
		default:
			load_required = true;
			break;
		}
		
		return load_required;
	}
	

	@Override	
	protected boolean usesRefreshButton() 
	{
		return true;
	}
	
	/**
	 * The cameras section does not auto-update, while replays and drives do.
	 */
	@Override
	public boolean shouldAutoupdate() 
	{
		boolean shouldAutoupdate;
		
		switch(this.getType()) {
		case CAMERAS:
			shouldAutoupdate = false;
			break;
		case REPLAYS:
			shouldAutoupdate = true;
			break;
		case DRIVES:
			shouldAutoupdate = true;
			break;
		default:
			shouldAutoupdate = true;
			break;
		}
		
		return shouldAutoupdate;
	}

	
	@Override
	protected void populateTitlebar() 
	{
		View titlebarSegmented = (LiveVideoActivity.LIVE_ANGLES_DISABLED)?
				inflate.inflate(R.layout.live_video_activity_titlebar_segmented_no_live, null):
				inflate.inflate(R.layout.live_video_activity_titlebar_segmented, null);
		
		titlebar.setCenterView(titlebarSegmented);
		
		this.titlebarButtonDrives = (Button) titlebarSegmented.findViewById(R.id.live_video_activity_titlebar_segmented_drives);
		this.titlebarButtonDrives.setOnClickListener(this);
		
		// This lookup may return null, because the no-live layout is treated as having no cameras
		// button. The null checks here and in setSegButtons allow for that, while the drives and
		// replays buttons are assumed to exist.
		this.titlebarButtonCameras = (Button) titlebarSegmented.findViewById(R.id.live_video_activity_titlebar_segmented_cameras);
		
		if(this.titlebarButtonCameras != null)
			this.titlebarButtonCameras.setOnClickListener(this);
		
		this.titlebarButtonReplays = (Button) titlebarSegmented.findViewById(R.id.live_video_activity_titlebar_segmented_replays);
		this.titlebarButtonReplays.setOnClickListener(this);
		
		setSegButtons(this.getType());
		
		super.populateTitlebar();
	}
	
	
	/**
	 * Selects exactly one segment and clears the others. The cameras button is skipped when it is
	 * absent.
	 */
	private void setSegButtons(LiveVideoActivityType t) {
		
		switch(t) {
		case CAMERAS:
			if(this.titlebarButtonCameras != null)
				this.titlebarButtonCameras.setSelected(true);
			this.titlebarButtonReplays.setSelected(false);
			this.titlebarButtonDrives.setSelected(false);
			break;
		case REPLAYS:
			if(this.titlebarButtonCameras != null)
				this.titlebarButtonCameras.setSelected(false);
			this.titlebarButtonReplays.setSelected(true);
			this.titlebarButtonDrives.setSelected(false);
			break;
		case DRIVES:
			this.titlebarButtonDrives.setSelected(true);
			if(this.titlebarButtonCameras != null)
				this.titlebarButtonCameras.setSelected(false);
			this.titlebarButtonReplays.setSelected(false);
			break;
		}
	}
	
	@Override
	public void onClick(View v) 
	{
	
		LiveVideoActivityType type = this.getType();
		
		// A click on the section already shown does nothing here. Otherwise the new section
		// replaces this activity on top of the stack and receives the current data through
		// writeState.
		if(v.equals(this.titlebarButtonCameras) && type != LiveVideoActivityType.CAMERAS) {
			this.setSegButtons(LiveVideoActivityType.CAMERAS);
			Intent i = new Intent(this,CameraSelectionActivity.class);
			this.writeState(i);
			NavigationManager.replaceTopActivity(this, i);			
		}
		else if(v.equals(this.titlebarButtonReplays) && type != LiveVideoActivityType.REPLAYS) {
			this.setSegButtons(LiveVideoActivityType.REPLAYS);
			Intent i = new Intent(this,HighlightActivity.class);
			this.writeState(i);
			NavigationManager.replaceTopActivity(this, i);
		}
		else if(v.equals(this.titlebarButtonDrives) && type != LiveVideoActivityType.DRIVES) {
			this.setSegButtons(LiveVideoActivityType.DRIVES);
			Intent i = new Intent(this,VideoDriveActivity.class);
			this.writeState(i);
			NavigationManager.replaceTopActivity(this, i);
		}
		
		// Runs for every click, including those handled above, so the base class still sees all
		// clicks.
		super.onClick(v);
	}
	
	/**
	 * The live section this activity shows.
	 */
	protected abstract LiveVideoActivityType getType();

	
	/**
	 * The game id is put in the intent only when it is non-empty. The target's onCreate then falls
	 * back to "" in the same way.
	 */
	private void writeState(Intent i) 
	{

		if(this.dataHighlights != null)
			i.putExtra(EXTRA_DATA_REPLAYS, this.dataHighlights);
		if(this.dataDrive != null)
			i.putExtra(EXTRA_DATA_DRIVES, this.dataDrive);
		if(this.gameId != null && !this.gameId.equals(""))
			i.putExtra(EXTRA_GAME_ID, this.gameId);
	}

	@Override
	public void onAcceptiblePositionFix(Location acceptible_fix,
			GeoLocationManager.GeoLocationListener.Type type) 
	{	
		// Delegates to the base class first, then logs that the in-venue fix was acquired.
		super.onAcceptiblePositionFix(acceptible_fix, type);
		
		DLog.v("Live in-venue fix acquired");
	}
	
}
