package com.belravel.nfl.mobile.fanzone.draft;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.belravel.common.android.activity.NavigationManager;
import com.belravel.common.android.loading.LoadingActivity;
import com.belravel.nfl.mobile.fanzone.draft.board.DraftBoardActivity;
import com.belravel.nfl.mobile.fanzone.draft.board.data.DraftBoardData;
import com.belravel.nfl.mobile.fanzone.draft.contest.ContestData;
import com.belravel.nfl.mobile.fanzone.draft.contest.DraftContestActivity;
import com.belravel.nfl.sf.R;

import java.util.UUID;

/**
 * Base for the draft screens. It owns the segmented titlebar that switches between board and
 * contest, and the per-install device ID kept in preferences.
 */
public abstract class DraftActivity 
	extends LoadingActivity
{
	
	// Preference file strings
	private static final String PREFS_FILE_NAME = "Draft activity preferences file";
	/**
	 * These two strings name the preference file and key. Changing either one orphans the stored
	 * ID, so a new one is generated.
	 */
	private static final String PREF_DEVICE_ID = "Draft activity preference device id";
	
	protected String deviceId;
	
	// These data members are written and read by the subclass
	protected DraftBoardData dataBoard;
	protected ContestData dataContest;
	
	// The titlebar
	private Button titlebarButtonBoard;
	private Button titlebarButtonContest;
	
	
	
	// Life cycle methods
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		// Fetch the device ID
		this.loadDeviceId();
		
		// The device ID is set before super.onCreate runs, so it is already filled during the base
		// class's own onCreate.
		super.onCreate(savedInstanceState);
		
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) 
	{
		super.onSaveInstanceState(outState);
	}
	
	
	
	
	
	// Titlebar methods
	
	
	
	@Override
	protected void populateTitlebar() 
	{
		// Inflate the titlebar
		View titlebarSegmented = inflate.inflate(R.layout.draft_activity_titlebar_segmented, null);
		titlebar.setCenterView(titlebarSegmented);
		
		// Board button
		this.titlebarButtonBoard = (Button) titlebarSegmented.findViewById(R.id.draft_activity_titlebar_segmented_board);
		this.titlebarButtonBoard.setOnClickListener(this);
		
		// Contest button 
		this.titlebarButtonContest = (Button) titlebarSegmented.findViewById(R.id.draft_activity_titlebar_segmented_contest);
		this.titlebarButtonContest.setOnClickListener(this);
		
		// Select the button for this activity
		switch(this.getType())
		{
		// Only one of the two buttons ends up selected. With no default case, a new type would
		// leave the selection untouched.
		case DRAFTBOARD:
			this.titlebarButtonBoard.setSelected(true);
			this.titlebarButtonContest.setSelected(false);
			break;
		
		case CONTEST:
			this.titlebarButtonBoard.setSelected(false);
			this.titlebarButtonContest.setSelected(true);
		}
		
		super.populateTitlebar();
	}
	
	/**
	 * When a titlebar button is pressed, switch to the matching activity
	 */
	@Override
	public void onClick(View v) 
	{
		DraftActivityType type = this.getType();
		
		// Pressing the button for the screen already shown starts nothing and only reaches
		// super.onClick.
		if(v.equals(this.titlebarButtonContest) && type != DraftActivityType.CONTEST)
		{
			// Activity switch button: contest
			Intent i = new Intent(this, DraftContestActivity.class);
			this.writeState(i);
			NavigationManager.replaceTopActivity(this, i);
		}
		else if(v.equals(this.titlebarButtonBoard) && type != DraftActivityType.DRAFTBOARD)
		{
			// Activity switch button: board
			Intent i = new Intent(this, DraftBoardActivity.class);
			this.writeState(i);
			NavigationManager.replaceTopActivity(this, i);
		}
		
		super.onClick(v);
	}
	
	/**
	 * Write this activity's state to the provided intent
	 */
	private void writeState(Intent intent)
	{
	}
	
	
	
	// NavWidget methods
	
	
	
	/**
	 * We jump between activities through the titlebar
	 */
	@Override
	protected boolean loadRequired()
	{
		// The board needs a load only while it has no data. Contest never needs one, and any other
		// type always does.
		boolean required;
		switch(this.getType())
		{
		case DRAFTBOARD:
			required = (this.dataBoard == null);
			break;
		case CONTEST:
			required = false;
			break;
		default:
			required = true;
		}
		return required;
	}
	
	@Override
	protected boolean usesRefreshButton() 
	{
		return true;
	}
	
	@Override
	public boolean shouldAutoupdate() 
	{
		return false;
	}
	
	
	
	
	
	// Subclass functions
	

	
	/**
	 * Each Draft Activity should report its type
	 */
	protected abstract DraftActivityType getType();
	
	
	
	
	
	// Helper functions




	/**
	 * Get the device's ID. This is a randomly generated UUID string. It is
	 * stored permanently in this app's settings.
	 */
	protected void loadDeviceId()
	{
		// Fetch the device ID if it exists in settings
		SharedPreferences prefs = super.getSharedPreferences(PREFS_FILE_NAME, MODE_PRIVATE);
		// A null default marks a missing key. The ID is generated once and then reused on every
		// later launch.
		this.deviceId = prefs.getString(PREF_DEVICE_ID, null);
		
		// If the device ID is not yet assigned, generate a new assignment
		if(this.deviceId == null)
		{
			// Generate new UUID
			this.deviceId = UUID.randomUUID().toString();
			
			// Write the device ID
			SharedPreferences.Editor edit = prefs.edit();
			edit.putString(PREF_DEVICE_ID, this.deviceId);
			// commit writes synchronously, so the new ID is stored before this method returns.
			edit.commit();
		}
		
	}
	
	
	
	
	
	// Typesafe enums
	
	
	
	protected enum DraftActivityType
	{
		DRAFTBOARD,
		CONTEST
	}
	
}
