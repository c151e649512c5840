/*
 * Callbacks from a HorizontalFlingerLayout: a new selected index, a new child count with the
 * current selection, and a tap.
 */
package com.belravel.common.android.ui.flinger;

/**
 * Told what a HorizontalFlingerLayout shows and when it is tapped.
 */
public interface FlingerListener {

	void onSelectedChildChanged(int selected);

	void onChildCountChanged(int count, int selected);

	void onFlingerClicked();
}
