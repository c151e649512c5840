/*
 * Builds a heading row from a layout whose ids are static fields set before construction. It fills
 * six column slots from a list of stats and reports taps on the row or its button to a listener,
 * together with a caller-chosen object. showColumns and columnIds are shared with the sortable
 * header and the stat row, so headers and rows pick the same width variant for the same number of
 * stats. populateColumns must run before anything reads shown, and again whenever the stats or the
 * group change.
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
 * The heading row above rows of stats: a header, the names of the group of columns shown, and a
 * button telling that a tap moves on to the next group (the listener hears of the tap).
 */
public class StatGroupHeaderCell extends FrameLayout implements View.OnClickListener {

	public interface StatsGroupHeaderCellListener {
		void onStatsGroupHeaderCellClicked(StatGroupHeaderCell cell, Object object);
	}

	/** resources, set by the app's Config */
	public static int RES_LAYOUT;
	public static int RES_ID_COLUMN_BUTTON;
	public static int RES_ID_COLUMN_FRAME;
	public static int RES_ID_HEADER;
	public static int RES_ID_PRE_HEADER;
	public static int RES_DRAWABLE_BUTTON_BACKGROUND_BACKWARD;
	public static int RES_DRAWABLE_BUTTON_BACKGROUND_FORWARD;
	/** a large, a medium and a small view for each of six columns */
	public static int RES_ID_COL_0_L, RES_ID_COL_0_M, RES_ID_COL_0_S;
	public static int RES_ID_COL_1_L, RES_ID_COL_1_M, RES_ID_COL_1_S;
	public static int RES_ID_COL_2_L, RES_ID_COL_2_M, RES_ID_COL_2_S;
	public static int RES_ID_COL_3_L, RES_ID_COL_3_M, RES_ID_COL_3_S;
	public static int RES_ID_COL_4_L, RES_ID_COL_4_M, RES_ID_COL_4_S;
	public static int RES_ID_COL_5_L, RES_ID_COL_5_M, RES_ID_COL_5_S;

	public TextView header;
	public TextView pre_header;
	public StatsGroupHeaderCellListener listener;
	/** handed to the listener with each tap */
	public Object object;

	protected View button;
	/** the column views shown by the last populateColumns */
	protected TextView[] shown;

	public StatGroupHeaderCell(Context context) {
		this(context, RES_LAYOUT);
	}

	protected StatGroupHeaderCell(Context context, int layout) {
		super(context);
		LayoutInflater.from(context).inflate(layout, this, true);
		header = (TextView) findViewById(RES_ID_HEADER);
		pre_header = (TextView) findViewById(RES_ID_PRE_HEADER);
		button = findViewById(RES_ID_COLUMN_BUTTON);
		// Both the button and the whole row report through onClick, so a tap anywhere on the cell
		// reaches the listener.
		button.setOnClickListener(this);
		setOnClickListener(this);
	}

	/**
	 * @param column the group of columns shown, of size groups
	 * @param clickable whether the rows below are tappable: then the button holds the place of
	 *            their caret, else it goes
	 */
	public void populateColumns(List<StatsGroups.Stat> columns, int column, int size, boolean clickable) {
		shown = showColumns(this, columnIds(), columns, true, false);
		// Example: a non-clickable cell hides the button; a clickable one with a single group
		// keeps its space as INVISIBLE so the columns line up with the rows' caret; with two or
		// more groups the button shows.
		button.setVisibility(!clickable ? View.GONE : size > 1 ? View.VISIBLE : View.INVISIBLE);
		// Example with size 3: groups 0 and 1 get the forward background and group 2, the last,
		// gets the backward one.
		button.setBackgroundResource(column < size - 1 ? RES_DRAWABLE_BUTTON_BACKGROUND_FORWARD : RES_DRAWABLE_BUTTON_BACKGROUND_BACKWARD);
	}

	@Override
	public void onClick(View v) {
		if (listener != null) listener.onStatsGroupHeaderCellClicked(this, object);
	}

	/**
	 * Builds a new array on each call from the static ids at that moment, so ids set after class
	 * loading are seen.
	 */
	static int[][] columnIds() {
		return new int[][] {
			{ RES_ID_COL_0_L, RES_ID_COL_0_M, RES_ID_COL_0_S }, { RES_ID_COL_1_L, RES_ID_COL_1_M, RES_ID_COL_1_S },
			{ RES_ID_COL_2_L, RES_ID_COL_2_M, RES_ID_COL_2_S }, { RES_ID_COL_3_L, RES_ID_COL_3_M, RES_ID_COL_3_S },
			{ RES_ID_COL_4_L, RES_ID_COL_4_M, RES_ID_COL_4_S }, { RES_ID_COL_5_L, RES_ID_COL_5_M, RES_ID_COL_5_S } };
	}

	/**
	 * Shows one view per stat, the others go: large ones for up to three stats, medium for four,
	 * small for more (or always small).
	 * @param names the stats' names (a header) or their values (a row)
	 * @return the views shown, one per stat
	 */
	static TextView[] showColumns(View parent, int[][] ids, List<StatsGroups.Stat> columns, boolean names, boolean small) {
		// Stats beyond six are dropped, since there are only six slots.
		int n = Math.min(columns.size(), ids.length);
		// Variant 0 is large, 1 medium and 2 small. Example: 3 stats give large, 4 give medium, 5
		// or 6 give small; small forces 2 whatever the count.
		int size = small || n > 4 ? 2 : n == 4 ? 1 : 0;
		TextView[] shown = new TextView[n];
		// Every variant of every column is visited, so views left visible by an earlier call with
		// more stats or another width are hidden.
		for (int i = 0; i < ids.length; i++) {
			for (int s = 0; s < 3; s++) {
				// Each of the eighteen ids must name a TextView in parent, because the view is
				// used without a null check.
				TextView view = (TextView) parent.findViewById(ids[i][s]);
				if (i < n && s == size) {
					StatsGroups.Stat stat = columns.get(i);
					view.setText(names ? stat.name : stat.value);
					view.setVisibility(View.VISIBLE);
					shown[i] = view;
				} else {
					view.setVisibility(View.GONE);
				}
			}
		}
		return shown;
	}
}
