/*
 * Shows the camera angles for a game as a two-column grid and plays the chosen angle in
 * VideoPlayerActivity. Mode is Replay when a replay id extra is present and Live otherwise. The
 * mode selects the loading id, the canned resource, the title bar and the analytics values. The
 * loading hooks fill dataCameras, and populate then builds the rows while recording which button
 * maps to which angle and which ImageView shows each angle's thumbnail. Thumbnails arrive
 * asynchronously through onImageRetreived, or synchronously from canned content. An overlay covers
 * the grid outside the venue and is refreshed when a location fix comes in.
 */
package com.belravel.nfl.mobile.live.cameras;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belravel.common.android.location.GeoLocationManager;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.ImageCache;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.common.android.xml.Node;
import com.belravel.nfl.mobile.live.LiveVideoActivity;
import com.belravel.nfl.mobile.live.cameras.data.CameraAngle;
import com.belravel.nfl.mobile.live.cameras.data.CameraData;
import com.belravel.nfl.mobile.live.highlights.HighlightActivity;
import com.belravel.nfl.mobile.util.config.Config;
import com.belravel.nfl.mobile.video.VideoPlayerActivity;
import com.belravel.nfl.sf.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class CameraSelectionActivity extends LiveVideoActivity implements View.OnClickListener, ImageCache.ImageCacheListener 
{	
	public final static String EXTRA_REPLAY_ID = "Camera seelction extra replay id";
	public final static String EXTRA_REPLAY_TITLE = "Camera seelction extra replay title";
	
	private ViewGroup buttonFrame;
	
	/**
	 * Both maps are rebuilt on each populate, so they only hold views from the current grid.
	 */
	private Map<View,CameraAngle> buttonMap;
	private Map<CameraAngle,ImageView> thumbMap;
	
	private Mode mode;
	private String replayId;
	private String replayTitle;
	
	private enum Mode {
		Live, Replay,
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		Intent intent = super.getIntent();
		
		// The mode is set before super.onCreate because getLoadingId and populateTitlebar switch
		// on it.
		if(intent.hasExtra(EXTRA_REPLAY_ID)) {
			this.mode = Mode.Replay;
			this.replayId = intent.getStringExtra(EXTRA_REPLAY_ID);
			this.replayTitle = intent.getStringExtra(EXTRA_REPLAY_TITLE);
		} else {
			this.mode = Mode.Live;
			this.replayId = "";
			this.replayTitle = "";
		}
	
		// Created here as well as in populate, so onClick's containsKey lookup has a map even
		// before the first populate.
		this.buttonMap = new HashMap<View,CameraAngle>();
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected int getLoadingPath() 
	{
		return R.string.LOADING_PATH_CAMERAS;
	}	
	
	/**
	 * Replaces the base class's game id. Live mode loads with an empty id, and replay mode loads
	 * with the replay id.
	 */
	@Override
	protected String getLoadingId() 
	{		
		switch(this.mode) {
		case Live:
			return "";
		case Replay:
			return this.replayId;
		default:
			return "";
		}
		
	}
	
	@Override
	protected int getCannedLoadingId() {
		switch (this.mode) {
		case Live:
			return R.raw.live_cameras_sd;
		// Treats replayId as a 1-based decimal number. For example, "3" selects index 2 of
		// HighlightActivity.canned_resources.
		case Replay:
			return HighlightActivity.canned_resources.get(Integer
					.parseInt(this.replayId) - 1);
		default:
			return 0;
		}
	}

	@Override
	protected void loadWithNode(Node node) 
	{		
		// Once this is set, loadRequired reports false for the cameras section.
		this.dataCameras = new CameraData(node);
	}
	
	@Override
	protected void populateTitlebar() 
	{
		switch(this.mode) {
		case Live:
			super.populateTitlebar();
			break;
		case Replay:
			// Replay mode shows only the replay title, with no segmented section buttons.
			this.titlebar.setCenterTitle(replayTitle);
			break;
		}
		
	}
	
	@Override
	protected LiveVideoActivityType getType() 
	{
		return LiveVideoActivityType.CAMERAS;
	}
	
	@Override
	protected void populateViews() 
	{
		this.setContentView(R.layout.camera_selection_activity);
		this.buttonFrame = (ViewGroup) this.findViewById(R.id.camera_selection_activity_frame);
		this.overlayView.setOnClickListener(this);
	}	
	
	@Override
	protected void populate() 
	{
		// Clearing the frame and the maps keeps a refresh from stacking duplicate rows or leaving
		// stale button mappings.
		this.buttonFrame.removeAllViews();
		this.buttonMap = new HashMap<View,CameraAngle>();
		this.thumbMap = new HashMap<CameraAngle,ImageView>();
		
		// Iterate over/populate options two at a time
		for(int i = 0; i < this.dataCameras.size(); i += 2) 
		{	
			// Each row holds angles i and i+1. With 5 angles, rows start at i = 0, 2 and 4, and
			// the last row's right button is hidden.
			View row = inflate.inflate(R.layout.camera_selection_row, null);
			this.buttonFrame.addView(row);
			
			CameraAngle angle = this.dataCameras.get(i);
			
			// Left column
			format.formatTextView(row, R.id.camera_selection_row_label_left, angle.title);
			format.formatImageView(row, R.id.camera_selection_row_thumb_left, angle.thumb);
			this.thumbMap.put(angle, (ImageView) row.findViewById(R.id.camera_selection_row_thumb_left));
				
			View button = row.findViewById(R.id.camera_selection_row_button_left);
			button.setOnClickListener(this);
			this.buttonMap.put(button, angle);
			
			// Right column
			if((i+1) < this.dataCameras.size()) 
			{
				angle = this.dataCameras.get(i+1);
				
				format.formatTextView(row, R.id.camera_selection_row_label_right, angle.title);
				format.formatImageView(row, R.id.camera_selection_row_thumb_right, angle.thumb);
				this.thumbMap.put(angle, (ImageView) row.findViewById(R.id.camera_selection_row_thumb_right));
							
				button = row.findViewById(R.id.camera_selection_row_button_right);
				button.setOnClickListener(this);
				this.buttonMap.put(button, angle);
			}
			else {
				format.setViewVisibility(row, R.id.camera_selection_row_button_right, View.INVISIBLE);
			}			
		}
		
		for(CameraAngle angle : this.dataCameras) 
		{
			if(!BaseConfig.CANNED) {
				// The angle is passed along as the tag, and onImageRetreived gets it back to find
				// the thumbnail view.
				ImageCache.retreiveImage(this.mainHandler, angle.thumbUrl, this, angle);
			} else {
				// Canned thumbnails are decoded synchronously, and the stream is closed after; when
				// it can't be read the angle keeps whatever thumb it already had.
				try (InputStream in = this.getContentResolver().openInputStream(Uri.parse(angle.thumbUrl))) {
					angle.thumb = BitmapFactory.decodeStream(in);
				}
				catch (IOException e) {
					DLog.e("Unable to load canned photo from ("+angle.thumbUrl+")", e);
				}
				if(this.thumbMap != null) {
					ImageView thumb = this.thumbMap.get(angle);				
					format.formatImageView(thumb, angle.thumb);
				} else break;
			}
		}
		
		this.handleOverlay();
	}
	
	private void handleOverlay() 
	{
		// Inside the venue the overlay is hidden. Outside, it covers the grid with the data's
		// unavailable text, or with a fixed message before any data has loaded.
		if(BaseConfig.inVenue()) 
		{
			this.overlayView.setVisibility(View.GONE);
		} 
		else {
			this.overlayView.setVisibility(View.VISIBLE);
			
			if(this.dataCameras != null)
				this.overlayLabel.setText(this.dataCameras.unavailable_text);
			else 
				this.overlayLabel.setText("This feature is only available inside the venue.");
			
			// Clicks on the overlay reach onClick but are not in buttonMap, so only the base class
			// handles them.
			this.overlayView.setOnClickListener(this);
		}
	}
	
	@Override
	public void onClick(View v)
	{				
		// Only grid buttons are in buttonMap. Title bar and overlay clicks pass straight to
		// super.onClick.
		if(this.buttonMap.containsKey(v)) 
		{
			CameraAngle angle = this.buttonMap.get(v);
			
			Intent intent = new Intent(this, VideoPlayerActivity.class);
			intent.putExtra("Video player activity extra url",angle.url);
			
			// Only the analytics major resource depends on the mode. The minor value is the angle
			// id in every branch, and the default branch matches Replay.
			switch(this.mode) {
			case Live:
				intent.putExtra("Video player activity extra analytics major res", this.getResources().getString(R.string.analytics_res_major_video_live_play));
				intent.putExtra("Video player activity extra analytics minor res", angle.id);
				break;
			case Replay:
				intent.putExtra("Video player activity extra analytics major res", this.getResources().getString(R.string.analytics_res_major_video_replay_play));
				intent.putExtra("Video player activity extra analytics minor res", angle.id);
				break;
			default:
				intent.putExtra("Video player activity extra analytics major res", this.getResources().getString(R.string.analytics_res_major_video_replay_play));
				intent.putExtra("Video player activity extra analytics minor res", angle.id);
				break;
			}
	    
			DLog.v("Url for replay: "+angle.url);
			
			super.startActivity(intent);
		}
		
		super.onClick(v);
	}

	/**
	 * The object is the CameraAngle given to retreiveImage. The thumbnail is stored on the angle
	 * even before populate has created thumbMap.
	 */
	@Override
	public void onImageRetreived(String url, Bitmap image, Object object) 
	{
		CameraAngle angle = (CameraAngle) object;
		angle.thumb = image;
		
		if(this.thumbMap != null) {
			ImageView thumb = this.thumbMap.get(angle);
			
			format.formatImageView(thumb, angle.thumb);
		}
	}
	
	@Override
	protected boolean childScreenAdsEnabled() 
	{
		// Child-screen ads are enabled only for one specific configured app id.
		return Config.APP_ID.equals("NFL_CAR");
	}
	
	@Override
	public void onAcceptiblePositionFix(Location acceptible_fix,
			GeoLocationManager.GeoLocationListener.Type type) 
	{	
		super.onAcceptiblePositionFix(acceptible_fix, type);
		
		// so that we're not violating a thread invariant
		this.runOnUiThread(new Runnable()
		{
			public void run() 
			{
				// handleOverlay changes views, so it is posted to the UI thread.
				CameraSelectionActivity.this.handleOverlay();
			}
		});
	}
	/**
	 * Live and replay modes report different analytics sections. In replay mode the minor string
	 * below is the replay id.
	 */
	@Override
	protected int getAnalyticsMajorResource() 
	{
		switch(this.mode) 
		{
			case Live: return R.string.analytics_res_major_cameras_live;
			case Replay: return R.string.analytics_res_major_cameras_replay;
			default: return R.string.analytics_res_major_cameras_replay;
		}
	}
	
	@Override
	protected String getAnalyticsMinorString() 
	{
		switch(this.mode) 
		{
			case Live: return "";
			case Replay: return this.replayId;
			default: return "";
		}
	}
}
