/*
 * Static ids for one type-list row, 0 until Config sets them.
 */
package com.belravel.common.android.ui.picker;

/**
 * The row resources of the section picker's type list, set by the app's Config.
 */
public class SectionPickerTypeAdapter {

	public static int RES_LAYOUT_LIST_ITEM;
	public static int RES_ID_LIST_ITEM_LABEL;
	public static int RES_ID_LIST_ITEM_CHECK;
}
