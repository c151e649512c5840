/*
 * A custom frame layout that shows an optional title over four title/value stat slots. Layout and
 * view IDs come from the public static RES_ID fields, which must be set before any StatBox is
 * constructed, because every constructor inflates RES_ID_LAYOUT through init. Every setter stores
 * its value and calls populate, which inflates a fresh copy of the layout, replaces the previous
 * child and refills all slots from the stored arrays.
 */
package com.belravel.nfl.mobile.gamestats.drive.play;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.belravel.common.android.ui.ViewFormatter;

public class StatBox extends FrameLayout
{
	public static int RES_ID_LAYOUT = 0;
	public static int RES_ID_TITLE = 0;
	public static int RES_ID_TITLE_SPACING;
	public static int RES_ID_TITLE_1 = 0;
	public static int RES_ID_TITLE_2 = 0;
	public static int RES_ID_TITLE_3 = 0;
	public static int RES_ID_TITLE_4 = 0;
	public static int RES_ID_VALUE_1 = 0;
	public static int RES_ID_VALUE_2 = 0;
	public static int RES_ID_VALUE_3 = 0;
	public static int RES_ID_VALUE_4 = 0;

	private LayoutInflater inflate;
	private ViewFormatter format;
	
	private String title;
	private String[] titles;
	private String[] values;

	public StatBox(Context context) {
		super(context);
		init(context);
	}

	public StatBox(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public StatBox(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		
		inflate = LayoutInflater.from(context);
		format = new ViewFormatter();
		
		titles = new String[4];
		values = new String[4];
		
		for (int i=0; i<titles.length; i++) {
			titles[i] = null;
			values[i] = null;
		}
		
		populate();
	}
	
	private void populate() {
		
		View v = inflate.inflate(RES_ID_LAYOUT, null);
		// Removing the old child before adding the new one keeps exactly one inflated layout
		// inside the frame.
		super.removeAllViews();
		super.addView(v);
		
		// title
		if (title != null)
			format.formatTextView(v, RES_ID_TITLE, title);
		else {
			// Only a null title hides the title and its spacing; an empty string still goes
			// through formatTextView.
			v.findViewById(RES_ID_TITLE).setVisibility(View.GONE);
			v.findViewById(RES_ID_TITLE_SPACING).setVisibility(View.GONE);
		}
		
		// stats
		populateStat(v, titles[0], values[0], RES_ID_TITLE_1, RES_ID_VALUE_1); 
		populateStat(v, titles[1], values[1], RES_ID_TITLE_2, RES_ID_VALUE_2); 
		populateStat(v, titles[2], values[2], RES_ID_TITLE_3, RES_ID_VALUE_3); 
		populateStat(v, titles[3], values[3], RES_ID_TITLE_4, RES_ID_VALUE_4); 
	}
	
	private void populateStat(View v, String title, String value, int title_id, int value_id) {
		
		TextView tvt = (TextView) v.findViewById(title_id);
		TextView tvv = (TextView) v.findViewById(value_id);
		
		// A slot shows only when both title and value are non-null and non-empty, so setStat(1,
		// "PLAYS", "") leaves the second slot hidden; INVISIBLE rather than GONE keeps the slot's
		// space.
		if (title != null && title.length() != 0 &&
			value != null && value.length() != 0) {
			tvt.setVisibility(View.VISIBLE);
			tvt.setText(title);
			tvv.setVisibility(View.VISIBLE);
			tvv.setText(value);
		} else {
			tvt.setVisibility(View.INVISIBLE);
			tvv.setVisibility(View.INVISIBLE);
		}
		
	}
	
	public void setStat(int index, String title, String value) {
		// Index must be 0 to 3; any other value throws ArrayIndexOutOfBoundsException from the
		// four-element arrays.
		titles[index] = title;
		values[index] = value;
		populate();
	}
	
	public void setTitle(String title) {
		this.title = title;
		populate();
	}
}
