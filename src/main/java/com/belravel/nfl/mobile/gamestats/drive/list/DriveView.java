/*
 * Custom view that paints a drive's field position from its Drive.Graphic, reading start and end
 * as percentages of the view's width.
 */
package com.belravel.nfl.mobile.gamestats.drive.list;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.belravel.nfl.mobile.gamestats.drive.data.Drive;
import com.belravel.nfl.sf.R;

/**
 * Draws a drive on the field: the field as a bar, the yards the drive covered as a band from
 * its start to its end (a drive that lost yards runs backwards).
 */
public class DriveView extends View
{
	private final Paint paint = new Paint();
	private Drive.Graphic graphic;

	public DriveView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public void setGraphic(Drive.Graphic graphic)
	{
		this.graphic = graphic;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		float w = getWidth();
		float h = getHeight();
		paint.setColor(getResources().getColor(R.color.drive_view_field));
		canvas.drawRect(0, 0, w, h, paint);
		// With no graphic yet, only the empty field bar is drawn; setGraphic invalidates the view,
		// so it is redrawn once a graphic arrives.
		if (graphic == null)
			return;
		// The band always runs left to right between the two positions. On a 200-pixel view, start
		// 45 and end 20 give 40 to 90 pixels, drawn in the loss colour across the middle half of
		// the height.
		float from = w * Math.min(graphic.start, graphic.end) / 100f;
		float to = w * Math.max(graphic.start, graphic.end) / 100f;
		paint.setColor(getResources().getColor(graphic.end >= graphic.start ? R.color.drive_view_gain : R.color.drive_view_loss));
		canvas.drawRect(from, h / 4, to, h * 3 / 4, paint);
	}
}
