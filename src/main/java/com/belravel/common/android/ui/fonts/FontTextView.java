/*
 * Chooses one of four primary typefaces from a style attribute and sets it on construction.
 * primaryTypeface is shared with FontButton, which passes its own styleable and index.
 */
package com.belravel.common.android.ui.fonts;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.belravel.common.android.util.FontService;

/**
 * A TextView in the app's primary typeface; the style attribute (ATTRS[ATTR_TEXT_STYLE]: 0
 * regular, 1 bold, 2 italic, 3 bold italic) picks the face.
 */
public class FontTextView extends TextView {

	public static int[] ATTRS;
	public static int ATTR_TEXT_STYLE;

	public FontTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setTypeface(primaryTypeface(context, attrs, ATTRS, ATTR_TEXT_STYLE));
	}

	static Typeface primaryTypeface(Context context, AttributeSet attrs, int[] styleable, int index) {
		int style = 0;
		// With no attributes or no styleable set, style stays 0 and the regular face is used.
		if (attrs != null && styleable != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, styleable);
			style = a.getInt(index, 0);
			a.recycle();
		}
		// Typeface.BOLD is 1, ITALIC 2 and BOLD_ITALIC 3; any other value falls through to
		// regular.
		switch (style) {
		case Typeface.BOLD: return FontService.primaryBold();
		case Typeface.ITALIC: return FontService.primaryItalic();
		case Typeface.BOLD_ITALIC: return FontService.primaryBoldItalic();
		default: return FontService.primaryRegular();
		}
	}
}
