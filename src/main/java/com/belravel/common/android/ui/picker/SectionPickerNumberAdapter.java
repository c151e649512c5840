/*
 * Static ids for one number-list row, 0 until Config sets them.
 */
package com.belravel.common.android.ui.picker;

/**
 * The row resources of the section picker's number list, set by the app's Config.
 */
public class SectionPickerNumberAdapter {

	public static int RES_LAYOUT_LIST_ITEM;
	public static int RES_ID_LIST_ITEM_LABEL;
	public static int RES_ID_LIST_ITEM_CHECK;
}
