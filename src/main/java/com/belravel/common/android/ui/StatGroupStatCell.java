/*
 * Inflates a stat row into this frame and fills up to six value columns through
 * StatGroupHeaderCell.showColumns, so a row picks the same large, medium or small variant as its
 * header for the same stats. The caret shows only on tappable rows. row_view, name and number are
 * public for the caller to fill or style.
 */
package com.belravel.common.android.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.belravel.common.android.util.StatsGroups;

import java.util.List;

/**
 * A row of stats: a name (and number), the values of the group of columns shown, and a caret
 * when the row can be tapped.
 */
public class StatGroupStatCell extends FrameLayout {

	/** resources, set by the app's Config */
	public static int RES_LAYOUT;
	public static int RES_ID_CARET;
	public static int RES_ID_COLUMN_FRAME;
	public static int RES_ID_NAME;
	public static int RES_ID_NUMBER;
	public static int RES_ID_YEAR;
	public static int RES_ID_DATE;
	public static int RES_ID_TEAM;
	/** a large, a medium and a small view for each of six columns */
	public static int RES_ID_COL_0_L, RES_ID_COL_0_M, RES_ID_COL_0_S;
	public static int RES_ID_COL_1_L, RES_ID_COL_1_M, RES_ID_COL_1_S;
	public static int RES_ID_COL_2_L, RES_ID_COL_2_M, RES_ID_COL_2_S;
	public static int RES_ID_COL_3_L, RES_ID_COL_3_M, RES_ID_COL_3_S;
	public static int RES_ID_COL_4_L, RES_ID_COL_4_M, RES_ID_COL_4_S;
	public static int RES_ID_COL_5_L, RES_ID_COL_5_M, RES_ID_COL_5_S;

	/** the row itself, for its background */
	public View row_view;
	public TextView name;
	public TextView number;
	public View caret;

	public StatGroupStatCell(Context context) {
		super(context);
		// Inflated without attaching and then added, so row_view is the layout's own root and
		// keeps the layout parameters generated against this frame.
		row_view = LayoutInflater.from(context).inflate(RES_LAYOUT, this, false);
		addView(row_view);
		name = (TextView) findViewById(RES_ID_NAME);
		number = (TextView) findViewById(RES_ID_NUMBER);
		caret = findViewById(RES_ID_CARET);
	}

	public void populateColumns(List<StatsGroups.Stat> columns, int size, boolean clickable) {
		// Without sortable, the width variant follows the number of stats.
		populateColumns(columns, size, clickable, false);
	}

	/**
	 * @param size the number of groups of columns
	 * @param sortable under a sortable header: the columns take its small widths
	 */
	public void populateColumns(List<StatsGroups.Stat> columns, int size, boolean clickable, boolean sortable) {
		// Values rather than names are shown (names is false), and sortable forces the small
		// variant to match a sortable header's columns.
		StatGroupHeaderCell.showColumns(this, new int[][] {
			{ RES_ID_COL_0_L, RES_ID_COL_0_M, RES_ID_COL_0_S }, { RES_ID_COL_1_L, RES_ID_COL_1_M, RES_ID_COL_1_S },
			{ RES_ID_COL_2_L, RES_ID_COL_2_M, RES_ID_COL_2_S }, { RES_ID_COL_3_L, RES_ID_COL_3_M, RES_ID_COL_3_S },
			{ RES_ID_COL_4_L, RES_ID_COL_4_M, RES_ID_COL_4_S }, { RES_ID_COL_5_L, RES_ID_COL_5_M, RES_ID_COL_5_S } },
			columns, false, sortable);
		// GONE rather than INVISIBLE, so a non-tappable row keeps no room for the caret.
		caret.setVisibility(clickable ? View.VISIBLE : View.GONE);
	}
}
