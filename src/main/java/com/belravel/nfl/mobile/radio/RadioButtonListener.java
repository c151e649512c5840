/*
 * Receives RadioService events for a single button. It keeps that button's icon, the shared
 * playing_stream_id and the analytics events in step with playback. It forwards start and stop to
 * the owning activity when that activity implements RadioButtonParent. While the stream buffers,
 * the pulse animation on the icon is replayed each time it ends, until RadioService.BUFFERING is
 * false.
 */
package com.belravel.nfl.mobile.radio;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.radio.RadioService;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.util.DLog;
import com.belravel.nfl.sf.R;

public class RadioButtonListener implements RadioService.RadioServiceListener,Animation.AnimationListener{
	public View button;
	public ImageView icon;
	public Stream stream;
	protected Activity button_parent;
	
	private Animation radioBufferingAnimation;
	
	public RadioButtonListener(Activity parent,View button, ImageView icon, Stream s){
		this.button = button;
		this.icon = icon;
		this.button_parent = parent;
		this.stream = s;
	}
	
	@Override
	public void onBufferingStarted() {
		if(icon!=null)
			icon.setVisibility(View.VISIBLE);
	}

	@Override
	public void onStopped(RadioService.RadioStoppageReason reason) {
		if(icon!=null)
			icon.setVisibility(View.INVISIBLE);
		// This is cleared on any stop, so afterwards RadioActivity treats no stream as playing.
		RadioActivity.playing_stream_id = "";
		DLog.v("Playing Radio Stream id set to OFF");
		// The analytics event records the stream id, or an empty string when the id is null.
		if(this.button_parent!=null)
		AnalyticsManager.registerEvent(button_parent.getResources().getString(YinzMenuActivity.RESOURCE_STRING_RESOURCE_MAJOR_RADIO), stream.id!=null?stream.id:"",button_parent.getResources().getString(YinzMenuActivity.RESOURCE_STRING_EVENT_MINOR_RADIO_STOP));
		// Notifying the parent lets RadioActivity unblock clicks or start a pending stream.
		if(button_parent!=null && button_parent instanceof RadioButtonParent){
			((RadioButtonParent)button_parent).onRadioStopped(button);
		}
	}

	@Override
	public void onStarted() {
		if(icon!=null)
			icon.setVisibility(View.VISIBLE);
		RadioActivity.playing_stream_id = stream.id;
		DLog.v("Playing Radio Stream id set to: "+stream.id);
		if(this.button_parent!=null)
		AnalyticsManager.registerEvent(button_parent.getResources().getString(YinzMenuActivity.RESOURCE_STRING_RESOURCE_MAJOR_RADIO),stream.id!=null?stream.id:"", button_parent.getResources().getString(YinzMenuActivity.RESOURCE_STRING_EVENT_MINOR_RADIO_START));
		if(button_parent!=null && button_parent instanceof RadioButtonParent){
			((RadioButtonParent)button_parent).onRadioStarted(button);
		}
	}
	
	/**
	 * Does nothing when there is no icon. A new Animation is loaded each time and kept as the
	 * current one.
	 */
	public void startRadioAnimation() {
		if(icon!=null){
			radioBufferingAnimation = AnimationUtils.loadAnimation(button_parent, R.anim.radio_icon_pulse);
			radioBufferingAnimation.setAnimationListener(this);
			icon.startAnimation(radioBufferingAnimation);
		}
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		// Only the latest pulse animation can restart the loop, so an older animation that ends
		// cannot start a second chain.
		if(animation.equals(radioBufferingAnimation))	{
			if(RadioService.BUFFERING){
				startRadioAnimation();
			}
		}
	}
	
	@Override
	public void onAnimationStart(Animation animation) {
		
	}
	
	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}

}
