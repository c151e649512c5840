/*
 * Extends the stat header so that tapping a column chooses a sort. populateColumns first fills the
 * columns as the base header does; when sortable, it refills them with their small variants. It
 * then tags each target view with its column index and marks the sorted column with the selected
 * color and an ascending or descending indicator. Taps reach onClick, which forwards only
 * Integer-tagged views, so views without such a tag, such as the row or the group button, are
 * ignored.
 */
package com.belravel.common.android.ui;

import android.content.Context;
import android.view.View;

import com.belravel.common.android.util.StatsGroups;

import java.util.List;

/**
 * A heading row whose columns sort the rows below: stat columns 0-5, the pre-header (6) and the
 * header (7). A tap on one hands the listener that column's view, tagged with its index (not
 * object); the column sorted by is marked ascending or descending.
 */
public class SortableStatGroupHeaderCell extends StatGroupHeaderCell {

	/** resources, set by the app's Config */
	public static int RES_LAYOUT_SORT;
	public static int RES_ID_COL_0_ASC, RES_ID_COL_0_DES;
	public static int RES_ID_COL_1_ASC, RES_ID_COL_1_DES;
	public static int RES_ID_COL_2_ASC, RES_ID_COL_2_DES;
	public static int RES_ID_COL_3_ASC, RES_ID_COL_3_DES;
	public static int RES_ID_COL_4_ASC, RES_ID_COL_4_DES;
	public static int RES_ID_COL_5_ASC, RES_ID_COL_5_DES;
	public static int RES_ID_COL_6_ASC, RES_ID_COL_6_DES;
	public static int RES_ID_COL_7_ASC, RES_ID_COL_7_DES;

	/**
	 * Static, so one color serves every sortable header; it is 0 until set, the same value that
	 * unselected columns get.
	 */
	private static int selectedColor;

	/**
	 * The background of the column sorted by, in every sortable header.
	 */
	public static void setSelectedColor(int color) {
		selectedColor = color;
	}

	public SortableStatGroupHeaderCell(Context context) {
		// Inflates the sortable layout, which must also contain every id the base constructor
		// looks up, including the column button.
		super(context, RES_LAYOUT_SORT);
	}

	/**
	 * @param sortable whether taps on the columns sort; the columns then take small widths
	 * @param currentColumn the column sorted by (0-7)
	 */
	public void populateColumns(List<StatsGroups.Stat> columns, int column, int size, boolean clickable, boolean sortable, int currentColumn, boolean ascending) {
		super.populateColumns(columns, column, size, clickable);
		// Replaces the shown array from the base call with the small views, so the indexes below
		// refer to those.
		if (sortable) shown = showColumns(this, columnIds(), columns, true, true);
		int[][] marks = { { RES_ID_COL_0_ASC, RES_ID_COL_0_DES }, { RES_ID_COL_1_ASC, RES_ID_COL_1_DES },
			{ RES_ID_COL_2_ASC, RES_ID_COL_2_DES }, { RES_ID_COL_3_ASC, RES_ID_COL_3_DES },
			{ RES_ID_COL_4_ASC, RES_ID_COL_4_DES }, { RES_ID_COL_5_ASC, RES_ID_COL_5_DES },
			{ RES_ID_COL_6_ASC, RES_ID_COL_6_DES }, { RES_ID_COL_7_ASC, RES_ID_COL_7_DES } };
		for (int i = 0; i < marks.length; i++) {
			// Indexes below shown.length are stat columns, 6 maps to pre_header and 7 to header,
			// and any other index gets no target. Example: with four stats, i = 4 and 5 have no
			// target and i = 6 is pre_header.
			View target = i < shown.length ? shown[i] : i == 6 ? pre_header : i == 7 ? header : null;
			// A currentColumn that points at a column with no view marks nothing.
			boolean current = i == currentColumn && target != null;
			if (target != null) {
				target.setTag(Integer.valueOf(i));
				// Clearing the listener when not sortable undoes an earlier sortable populate of a
				// reused cell.
				target.setOnClickListener(sortable ? this : null);
				target.setClickable(sortable);
				target.setBackgroundColor(current ? selectedColor : 0);
			}
			// Both indicators are set on every pass, so only the current column shows one, in its
			// direction; the layout must hold all sixteen indicator ids.
			findViewById(marks[i][0]).setVisibility(current && ascending ? View.VISIBLE : View.GONE);
			findViewById(marks[i][1]).setVisibility(current && !ascending ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * Only the columns take taps.
	 */
	@Override
	public void onClick(View v) {
		if (v.getTag() instanceof Integer && listener != null) listener.onStatsGroupHeaderCellClicked(this, v);
	}
}
