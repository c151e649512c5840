/*
 * Looks a view up by id in a parent view or an activity and sets its text, image or visibility,
 * then returns the view so the caller can go on with it. Every overload reduces to a null-checked
 * form, so a missing id returns null instead of failing. The parent or activity itself must not be
 * null.
 */
package com.belravel.common.android.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Fills the views of a screen or a list row. A view that the given parent lacks is skipped, and
 * a null text shows as empty.
 */
public class ViewFormatter {

	public TextView formatTextView(View parent, int id, String text) {
		return formatTextView((TextView) parent.findViewById(id), text);
	}

	public TextView formatTextView(Activity activity, int id, String text) {
		return formatTextView((TextView) activity.findViewById(id), text);
	}

	public TextView formatTextView(TextView view, String text) {
		// Null becomes empty, so a reused row never keeps the previous item's text.
		if (view != null) view.setText(text != null ? text : "");
		return view;
	}

	public Button formatButton(View parent, int id, String text) {
		// Only a cast: when a view is found, it must be a Button or the cast fails.
		return (Button) formatTextView(parent, id, text);
	}

	/**
	 * @param resource a drawable id; 0 clears the image
	 */
	public ImageView formatImageView(View parent, int id, int resource) {
		ImageView view = (ImageView) parent.findViewById(id);
		if (view != null) view.setImageResource(resource);
		return view;
	}

	public ImageView formatImageView(View parent, int id, Bitmap image) {
		return formatImageView((ImageView) parent.findViewById(id), image);
	}

	public ImageView formatImageView(Activity activity, int id, Bitmap image) {
		return formatImageView((ImageView) activity.findViewById(id), image);
	}

	/**
	 * @param show also makes the view visible
	 */
	public ImageView formatImageView(Activity activity, int id, Bitmap image, boolean show) {
		ImageView view = formatImageView(activity, id, image);
		// show can only make the view visible; false leaves its visibility as it was.
		if (view != null && show) view.setVisibility(View.VISIBLE);
		return view;
	}

	public ImageView formatImageView(ImageView view, Bitmap image) {
		if (view != null) view.setImageBitmap(image);
		return view;
	}

	public void setViewVisibility(View parent, int id, int visibility) {
		View view = parent.findViewById(id);
		// A missing view is skipped quietly, as in the formatters.
		if (view != null) view.setVisibility(visibility);
	}
}
