/*
 * Inflates a three-slot layout into this RelativeLayout, after applying an optional styled
 * background, and keeps the left, center and right containers. Each setter builds or takes one
 * view and hands it to place, which empties the slot before adding. A slot therefore holds at most
 * one view, and the latest call wins. Image buttons are inflated from one layout with a shared
 * background and returned so callers can adjust them. All resource fields must be set before the
 * first Titlebar is inflated.
 */
package com.belravel.common.android.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * The bar at the top of a screen: a view on the left, one in the center and one on the right.
 * Each setter replaces what that place showed.
 */
public class Titlebar extends RelativeLayout {

	public enum Position { LEFT, CENTER, RIGHT }

	/** resources, set by the app's Config */
	public static int RESOURCE_LAYOUT;
	public static int RESOURCE_ID_VIEW_CENTER;
	public static int RESOURCE_ID_VIEW_LEFT;
	public static int RESOURCE_ID_VIEW_RIGHT;
	public static int RESOURCE_LAYOUT_TEXT_BUTTON;
	public static int RESOURCE_ID_TITLEBAR_BUTTON_BACKGROUND;
	public static int RESOURCE_LAYOUT_TITLE_VIEW;
	/** the Titlebar styleable and the index of its background attribute */
	public static int[] ATTRS;
	public static int ATTR_BACKGROUND;

	private ViewGroup left, center, right;

	public Titlebar(Context context, AttributeSet attrs) {
		super(context, attrs);
		// When no styleable is set or there are no attributes, as for a bar made in code, the
		// layout's own background stays.
		if (attrs != null && ATTRS != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
			if (a.hasValue(ATTR_BACKGROUND)) setBackground(a.getDrawable(ATTR_BACKGROUND));
			// A TypedArray must be recycled once read.
			a.recycle();
		}
		LayoutInflater.from(context).inflate(RESOURCE_LAYOUT, this, true);
		// The three ids must name ViewGroups in RESOURCE_LAYOUT, or the casts fail.
		left = (ViewGroup) findViewById(RESOURCE_ID_VIEW_LEFT);
		center = (ViewGroup) findViewById(RESOURCE_ID_VIEW_CENTER);
		right = (ViewGroup) findViewById(RESOURCE_ID_VIEW_RIGHT);
	}

	public void setCenterView(View view) {
		place(center, view);
	}

	public void setLeftView(View view) {
		place(left, view);
	}

	public void setCenterTitle(String title) {
		// Inflated against center only for its layout parameters; place does the adding.
		TextView label = (TextView) LayoutInflater.from(getContext()).inflate(RESOURCE_LAYOUT_TITLE_VIEW, center, false);
		label.setText(title);
		place(center, label);
	}

	public void setCenterTitle(String title, int color) {
		// setCenterTitle leaves the new label as center's only child, so the cast of child 0 below
		// reaches it.
		setCenterTitle(title);
		((TextView) center.getChildAt(0)).setTextColor(color);
	}

	public void setCenterImage(int resource) {
		// Created in code, so it gets the default layout parameters of center's addView.
		ImageView image = new ImageView(getContext());
		image.setImageResource(resource);
		place(center, image);
	}

	public ImageButton setLeftImageButton(int resource, View.OnClickListener listener) {
		return placeButton(left, resource, listener);
	}

	public ImageButton setRightImageButton(int resource, View.OnClickListener listener) {
		return placeButton(right, resource, listener);
	}

	private ImageButton placeButton(ViewGroup place, int resource, View.OnClickListener listener) {
		// RESOURCE_LAYOUT_TEXT_BUTTON must have an ImageButton at its root for this cast.
		ImageButton button = (ImageButton) LayoutInflater.from(getContext()).inflate(RESOURCE_LAYOUT_TEXT_BUTTON, place, false);
		// This background replaces any background the inflated layout gives the button.
		button.setBackgroundResource(RESOURCE_ID_TITLEBAR_BUTTON_BACKGROUND);
		button.setImageResource(resource);
		button.setOnClickListener(listener);
		place(place, button);
		return button;
	}

	private static void place(ViewGroup place, View view) {
		// Removing first keeps each slot to a single view.
		place.removeAllViews();
		place.addView(view);
	}
}
