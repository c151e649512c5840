/*
 * Holds four static typefaces: Config replaces them through the setters, and callers read them
 * through the getters. Until they are set, italic is the plain default and bold italic is plain
 * bold.
 */
package com.belravel.common.android.util;

import android.graphics.Typeface;

/**
 * The app's primary typefaces, loaded by Config from its assets; the defaults until then.
 */
public class FontService
{
	/**
	 * A getter returns whatever was last set, so a typeface already handed out stays with its
	 * caller.
	 */
	private static Typeface bold = Typeface.DEFAULT_BOLD;
	private static Typeface italic = Typeface.DEFAULT;
	private static Typeface bold_italic = Typeface.DEFAULT_BOLD;
	private static Typeface regular = Typeface.DEFAULT;

	public static void setPrimaryBold(Typeface t) { bold = t; }
	public static void setPrimaryItalic(Typeface t) { italic = t; }
	public static void setPrimaryBoldItalic(Typeface t) { bold_italic = t; }
	public static void setPrimaryRegular(Typeface t) { regular = t; }

	public static Typeface primaryBold() { return bold; }
	public static Typeface primaryItalic() { return italic; }
	public static Typeface primaryBoldItalic() { return bold_italic; }
	public static Typeface primaryRegular() { return regular; }
}
