package com.selrodor.live.fragments;

/**
 * A screen that handles Back itself (see SupportFragmentUtils.handleBackPress).
 */
public interface OnBackPressListener {
    /** True when the screen consumed the press. */
    boolean onBackPressed();

    /** True when Back should bring back the light-show screen in place of this one. */
    boolean onBackPressedPopToLightShow();
}
