/*
 * Gives BaseAdapter subclasses a context, a LayoutInflater built from it and a fresh
 * ViewFormatter. The subclass still implements getCount, getItem, getItemId and getView itself.
 */
package com.belravel.common.android.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

/**
 * A list adapter whose subclass answers every ListAdapter call itself, with an inflater and a
 * formatter at hand.
 */
public abstract class GenericListAdapter extends BaseAdapter {

	protected Context context;
	protected LayoutInflater inflate;
	protected ViewFormatter format;

	public GenericListAdapter(Context context) {
		this.context = context;
		this.inflate = LayoutInflater.from(context);
		this.format = new ViewFormatter();
	}
}
