/*
 * Draws mCount filled circles in a centred row, with mActive in the active colour. setIndicators
 * and setActive change that state and invalidate the view to redraw.
 */
package com.selrodor.live.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.selrodor.live.R;

/**
 * A row of dots under an image pager, the current page's dot lit.
 */
public class IndicatorView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mActiveColor;
    private final int mInactiveColor;
    private int mCount;
    private int mActive;

    public IndicatorView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mActiveColor = ContextCompat.getColor(context, R.color.cue_indicator_active);
        mInactiveColor = ContextCompat.getColor(context, R.color.cue_indicator_inactive);
    }

    public void setIndicators(int count) {
        mCount = count;
        mActive = 0;
        invalidate();
    }

    /**
     * No range check: an index outside 0..count-1 leaves every dot in the inactive colour.
     */
    public void setActive(int index) {
        mActive = index;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mCount == 0) return;
        // A radius of a quarter of the height and centres four radii apart give dots half the
        // height across, with gaps as wide as a dot.
        float radius = getHeight() / 4f;
        float step = radius * 4;
        // The first centre is placed so the row is centred: width 200, height 20 and 3 dots give
        // radius 5, step 20 and centres at 80, 100 and 120.
        float x = (getWidth() - step * (mCount - 1)) / 2f;
        for (int i = 0; i < mCount; i++) {
            mPaint.setColor(i == mActive ? mActiveColor : mInactiveColor);
            canvas.drawCircle(x + i * step, getHeight() / 2f, radius, mPaint);
        }
    }
}
