/*
 * Shows up to two radio stream buttons loaded from a node tree, and each button starts or stops
 * its stream through RadioService or GeoFencedRadioService. Clicks are handled one at a time.
 * onClick sets block_clicks and saves the previous current_* values so that a rejected click can
 * be undone. The listeners' onRadioStarted and onRadioStopped callbacks clear the block. A switch
 * between streams takes two steps: the playing service is stopped with pending_start set, and
 * onRadioStopped then starts the chosen stream. The static playing_stream_id outlives the
 * activity, so a later visit can find the playing stream again.
 */
package com.belravel.nfl.mobile.radio;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.belravel.common.android.loading.LoadingActivity;
import com.belravel.common.android.radio.GeoFencedRadioService;
import com.belravel.common.android.radio.RadioService;
import com.belravel.common.android.ui.fonts.FontButton;
import com.belravel.common.android.util.Popup;
import com.belravel.common.android.xml.Node;
import com.belravel.nfl.sf.R;

import java.util.HashMap;

public class RadioActivity extends LoadingActivity implements View.OnClickListener,RadioButtonParent{
	/**
	 * Id of the stream now playing, or empty when none. It is written by
	 * RadioButtonListener.onStarted and onStopped and is kept across activity instances.
	 */
	public static String playing_stream_id = "";
	public static Intent radio_intent;
	public static Intent geo_radio_intent;
	
	private FontButton button1,button2;
	private ImageView icon1,icon2;
	
	private ImageView current_icon;
	private Stream current_stream;
	private RadioButtonListener current_listener;
	private ImageView old_icon;
	private Stream old_stream;
	private RadioButtonListener old_listener;
	
	private boolean block_clicks;
	private boolean pending_start;
	
	private HashMap<Button, ImageView> icon_map;
	private HashMap<Button, RadioButtonListener> listener_map;
	
	private RadioData streams;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The service intents are static and built only once, from the first instance's context.
		if(radio_intent == null){
			radio_intent = new Intent(this,RadioService.class);
			geo_radio_intent = new Intent(this,GeoFencedRadioService.class);
		}
		
		icon_map = new HashMap<Button, ImageView>();
		listener_map = new HashMap<Button, RadioButtonListener>();
	}
	
	@Override
	protected void populateTitlebar() {
		titlebar.setCenterTitle(getResources().getString(R.string.radio_page_title));
	}

	@Override
	public void populateViews() {
		setContentView(R.layout.radio_activity);
		
		button1 = (FontButton) findViewById(R.id.radio_activity_button_stream_1);
		button1.setOnClickListener(this);
		button1.setVisibility(View.GONE);
		icon1 = (ImageView) findViewById(R.id.radio_activity_button_stream_1_icon);
		button2 = (FontButton) findViewById(R.id.radio_activity_button_stream_2);
		button2.setOnClickListener(this);
		button2.setVisibility(View.GONE);
		icon2 = (ImageView) findViewById(R.id.radio_activity_button_stream_2_icon);
	}

	@Override
	protected int getLoadingPath() {
		return R.string.LOADING_PATH_RADIO;
	}

	@Override
	protected void loadWithNode(Node node) {
		streams = new RadioData(node);
		
	}

	@Override
	protected void populate() {
		Stream s;
		for(int i = 0; i < streams.size(); i++){
			s = streams.get(i);
			
			// Only the first two streams get a button; any further entries are skipped.
			switch(i){
			case 0:
				button1.setVisibility(View.VISIBLE);
				button1.setTag(s);
				button1.setText(s.label);
				icon_map.put(button1, icon1);
				setupRadioListener(button1,icon1,s);
				button1.setOnClickListener(this);
				// The icon shows at once if this stream was already playing from an earlier visit.
				icon1.setVisibility(playing_stream_id.equals(s.id)?View.VISIBLE:View.INVISIBLE);
				
				break;
			case 1:
				button2.setVisibility(View.VISIBLE);
				button2.setTag(s);
				button2.setText(s.label);
				icon_map.put(button2, icon2);
				setupRadioListener(button2,icon2,s);
				button2.setOnClickListener(this);
				icon2.setVisibility(playing_stream_id.equals(s.id)?View.VISIBLE:View.INVISIBLE);
				break;
			}
		}
		
		
	}
	
	private void setupRadioListener(Button button, ImageView icon, final Stream s){
		RadioButtonListener listener;
		if(s.is_fenced){
    		listener = new GeoFencedRadioButtonListener(this,button,icon,s){
    			@Override
				public void onEnteringRadius() {
					
				}

				@Override
				public void onLeavingRadius() {
					Popup.popup(button_parent, "Radio Unavailable",
							"Sorry, this radio stream is restricted to a "+getMiles(s.radius)+" mile radius around the stadium.  We are unable to continue streaming the broadcast until you re-enter the authorized broadcast region.");
					RadioActivity.this.stopService(RadioActivity.geo_radio_intent);
				}

				@Override
				public void onUnauthorizedLocation() {
					Popup.popup(button_parent,"Radio Unavailable",
							"This radio stream is restricted to a "+getMiles(s.radius)+" mile radius around the stadium.  Please try again when you are within the authorized broadcast region.");
					RadioActivity.this.stopService(RadioActivity.geo_radio_intent);
				}
    		};
    		listener_map.put(button, listener);
    		// For the stream already playing, the service statics are pointed at this new listener
    		// so that later callbacks reach the current views.
    		if(playing_stream_id.equals(s.id)){
        		GeoFencedRadioService.fence_listener = (GeoFencedRadioService.GeoFencedRadioListener) listener;
    			GeoFencedRadioService.CENTER_LAT = s.center_lat;
    			GeoFencedRadioService.CENTER_LONG = s.center_long;
    			GeoFencedRadioService.PERMITTED_RADIUS = s.radius;
    			RadioService.listener = listener;
        	}
    	}
    	else{
    		listener = new RadioButtonListener(this,button,icon,s);
    		listener_map.put(button, listener);
    		if(playing_stream_id.equals(s.id)){
        		RadioService.listener = listener;
        	}
    	}
	}
	
	/**
	 * Converts meters to whole miles, rounded. For example, 8047 divided by 1609.344 is about
	 * 5.0002, which gives "5".
	 */
	private String getMiles(int rad_meters){
		return String.valueOf(Math.round(rad_meters/1609.344f));
	}

	@Override
	public void onClick(View v) {
		if(!block_clicks)
		{
			//provisionally set the new current values
			block_clicks = true;
			old_icon = current_icon;
			old_stream = current_stream;
			old_listener = current_listener;
			current_icon = icon_map.get(v);
			current_stream = (Stream) v.getTag();
			current_listener = listener_map.get(v);
		
			
			// A disabled stream shows a popup chosen by its type, then the saved values are
			// restored and clicks are unblocked. No service is touched.
			if(!current_stream.is_enabled){
				//see if we should popup
				switch(current_stream.type){
				case ALWAYS:
					Popup.popup(this, "Radio Unavailable",
							"This radio stream is temporarily unavailable.  Please try again later.");
					break;
				case GAME:
					Popup.popup(this, "Radio Unavailable",
							"The game broadcast is not currently available. Please check back closer to kickoff.");
					break;
				}
				//back out of the pre-selections above;
				this.current_icon = old_icon;
				this.current_stream = old_stream;
				this.current_listener = old_listener;
				block_clicks = false;
			}
			else{
				// Clicking the playing stream stops it. block_clicks stays set until the
				// listener's onStopped reaches onRadioStopped.
				if(playing_stream_id.equals(current_stream.id))// stop
				{
					stopService(current_stream.is_fenced?geo_radio_intent:radio_intent);
				}
				else{//not playing a stream or switching streams
					if(!playing_stream_id.equals("")){//not playing current stream - switch
						for(Stream s : streams) if(playing_stream_id.equals(s.id)) old_stream = s;//it may play since an earlier visit
						// With pending_start set, onRadioStopped starts current_stream once the
						// old service has stopped. Returning here skips super.onClick.
						stopService(old_stream.is_fenced?geo_radio_intent:radio_intent);
						pending_start = true;
						return;//don't start the new listener yet
					}
					else{
						// Nothing is playing, so the stream starts directly, and onRadioStarted
						// later clears block_clicks.
						startRadioService(current_stream,current_listener);
					}
				}
				super.onClick(v);
			}
		}

	}
	
	/**
	 * The fence statics, listener and url are all assigned before startService is called. The
	 * buffering animation starts right after.
	 */
	private void startRadioService(Stream s, RadioButtonListener listener){
		if(s.is_fenced){
    		GeoFencedRadioService.fence_listener = (GeoFencedRadioService.GeoFencedRadioListener) listener;
			GeoFencedRadioService.CENTER_LAT = s.center_lat;
			GeoFencedRadioService.CENTER_LONG = s.center_long;
			GeoFencedRadioService.PERMITTED_RADIUS = s.radius;
    	}
		RadioService.listener = listener;
		RadioService.url = s.url;
		
		startService(s.is_fenced?geo_radio_intent:radio_intent);
		listener.startRadioAnimation();
	}
	
	
	@Override
	public void onRadioStopped(View old_button) {
		
		// After a switch, the stop of the old stream triggers the start of the new one, and clicks
		// stay blocked until it starts. A plain stop only unblocks clicks.
		if(this.pending_start){
			pending_start = false;
			startRadioService(current_stream,current_listener);
		}
		else{
			block_clicks = false;
		}
	}

	@Override
	public void onRadioStarted(View current_button) {
		block_clicks = false;
	}
	
	@Override
	protected int getAnalyticsMajorResource() {
		return R.string.analytics_res_major_radio_page;
	}

}
