/*
 * Hides the titlebar when the screen is created in landscape orientation. The check runs once per
 * onCreate and reads the current resource configuration, so it only changes when the activity is
 * created again.
 */
package com.belravel.common.android.activity.landscape;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import com.belravel.common.android.ui.menu.YinzMenuActivity;

/**
 * A menu screen that may turn to landscape: there it goes without the titlebar.
 */
public abstract class LandscapeEligibleActivity extends YinzMenuActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (isLandscapeOrientation()) titlebar.setVisibility(View.GONE);
	}

	public boolean isLandscapeOrientation() {
		return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
	}
}
