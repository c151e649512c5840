/*
 * Starts the animation named by RESOURCE_ID_ANIMATION when the view becomes shown, and clears it
 * otherwise.
 */
package com.belravel.common.android.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

/**
 * An image that turns (RESOURCE_ID_ANIMATION) whenever it is shown.
 */
public class ProgressSpinner extends ImageView {

	public static int RESOURCE_ID_ANIMATION;

	public ProgressSpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		// isShown also checks every ancestor, so hiding a parent stops the spin; an id of 0 means
		// no animation is ever loaded.
		if (isShown() && RESOURCE_ID_ANIMATION != 0) {
			// The null check keeps a running animation from being restarted on every visibility
			// change.
			if (getAnimation() == null) startAnimation(AnimationUtils.loadAnimation(getContext(), RESOURCE_ID_ANIMATION));
		} else {
			clearAnimation();
		}
	}
}
