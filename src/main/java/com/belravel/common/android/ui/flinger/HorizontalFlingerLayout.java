/*
 * Puts every child into one inner horizontal LinearLayout and snaps scrolling to whole children.
 * onTouchEvent lets the scroll view drag and passes events to a GestureDetector; on a release
 * without a fling, it picks the child nearest the scroll position. select clamps the index,
 * scrolls smoothly to that child's left edge and tells the listener only when the index changes.
 * The selected field is the one record of the current child, shared by flings, releases and
 * setStartIndex.
 */
package com.belravel.common.android.ui.flinger;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * Children side by side, one page each: a fling or a drag past half a page moves to the next or
 * previous child, and the listener hears which child is shown and of taps.
 */
public class HorizontalFlingerLayout extends HorizontalScrollView {

	private final LinearLayout row;
	private final GestureDetector gestures;
	private FlingerListener listener;
	private int selected;

	public HorizontalFlingerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		row = new LinearLayout(context);
		// Called on super so the row becomes the scroll view's only child; the addView override
		// below puts later children into the row instead.
		super.addView(row, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
				// Only the sign of the horizontal velocity counts: negative (leftward) moves to
				// the next child, anything else to the previous, and select clamps at the ends.
				select(selected + (vx < 0 ? 1 : -1));
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				if (listener != null) listener.onFlingerClicked();
				// Returning false leaves the tap unconsumed, so onTouchEvent still snaps on this
				// release.
				return false;
			}
		});
	}

	public void setFlingerListener(FlingerListener listener) {
		this.listener = listener;
	}

	/**
	 * Adds a page after the others.
	 */
	@Override
	public void addView(View child) {
		row.addView(child);
		// selected is passed as it was; adding a page never changes the selection.
		if (listener != null) listener.onChildCountChanged(row.getChildCount(), selected);
	}

	/**
	 * Shows the child at index without telling the listener.
	 */
	public void setStartIndex(final int index) {
		// selected is set at once but the scroll is posted, since children have no positions until
		// laid out; an index past the children at that time is kept but not scrolled to.
		selected = index;
		post(new Runnable() { public void run() {
			if (index < row.getChildCount()) scrollTo(row.getChildAt(index).getLeft(), 0);
		}});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The scroll view handles the drag first; its result is ignored, and true is always
		// returned so the whole gesture keeps coming here.
		super.onTouchEvent(event);
		boolean flung = gestures.onTouchEvent(event);
		int action = event.getActionMasked();
		if (!flung && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
			int width = getWidth();
			// Adding half a width rounds to the nearest page. Example: width 400 and scrollX 250
			// give (250 + 200) / 400 = 1, while scrollX 150 gives 0. A zero width before layout
			// keeps the current child.
			select(width > 0 ? (getScrollX() + width / 2) / width : selected);
		}
		return true;
	}

	private void select(int index) {
		int count = row.getChildCount();
		// With no children there is nothing to scroll to, and selected is left alone.
		if (count == 0) return;
		index = Math.max(0, Math.min(count - 1, index));
		// Scrolls even when the index is unchanged, so a partial drag springs back to the current
		// child.
		smoothScrollTo(row.getChildAt(index).getLeft(), 0);
		if (index != selected) {
			selected = index;
			if (listener != null) listener.onSelectedChildChanged(index);
		}
	}
}
