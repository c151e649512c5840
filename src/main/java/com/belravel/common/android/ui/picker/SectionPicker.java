/*
 * Static resource ids, 0 until Config sets them: the picker's layout, its type and number lists,
 * and its sections file.
 */
package com.belravel.common.android.ui.picker;

/**
 * The seat-section picker's resources, set by the app's Config: a view with a list of section
 * types beside a list of their numbers, read from a raw xml file. No screen of the app shows it.
 */
public class SectionPicker {

	public static int RES_LAYOUT_PICKER_VIEW;
	public static int RES_ID_LIST_TYPE;
	public static int RES_ID_LIST_NUMBER;
	public static int RES_RAW_SECTIONS;
}
