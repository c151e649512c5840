/*
 * Sets the button's typeface from the primary family, choosing the face from the button's own
 * styleable and style index, read the same way FontTextView reads them.
 */
package com.belravel.common.android.ui.fonts;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * A Button in the app's primary typeface, styled as FontTextView.
 */
public class FontButton extends Button {

	public static int[] ATTRS;
	public static int ATTR_TEXT_STYLE;

	public FontButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setTypeface(FontTextView.primaryTypeface(context, attrs, ATTRS, ATTR_TEXT_STYLE));
	}
}
