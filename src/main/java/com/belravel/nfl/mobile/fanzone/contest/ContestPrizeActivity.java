/*
 * Shows the prize bitmap full screen, taking it from the static IMAGE field that ContestActivity
 * sets before starting this screen; onDestroy clears IMAGE so the bitmap is not held after the
 * screen closes.
 */
package com.belravel.nfl.mobile.fanzone.contest;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.nfl.sf.R;

public class ContestPrizeActivity extends YinzMenuActivity 
{
	public static Bitmap IMAGE = null;
	
	public void onCreate (Bundle b) 
	{
		super.onCreate(b);
		
		super.setContentView(R.layout.contest_prize_activity);

		super.titlebar.setCenterTitle("Giveaway Prize");
		
		format.formatImageView(this, R.id.contest_prize_activity_image, IMAGE);
	}
	
	public void onDestroy ()
	{
		super.onDestroy();
		IMAGE = null;
	}

}
