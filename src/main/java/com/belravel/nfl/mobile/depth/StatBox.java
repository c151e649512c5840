/*
 * Adds no behavior; the two-argument constructor is the one used when the view is inflated from a
 * layout.
 */
package com.belravel.nfl.mobile.depth;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The depth chart's stat box: the stat box view of the drive screens under the name Config
 * configures, so that both share one layout and one set of resource ids.
 */
public class StatBox extends com.belravel.nfl.mobile.gamestats.drive.play.StatBox
{
	public StatBox(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
}
