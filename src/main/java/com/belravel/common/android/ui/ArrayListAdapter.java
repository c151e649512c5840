/*
 * Adapts a list to a ListView by looking items up by position and passing the item itself to the
 * subclass's getView, getItemViewType and isEnabled overloads. The ArrayList is held by reference,
 * so changes made to it elsewhere need notifyDataSetChanged. setItems swaps the list and notifies
 * in one call.
 */
package com.belravel.common.android.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * A list adapter over the items of an ArrayList: subclasses draw one item at a time, and may
 * give each item its own view type and enabled state.
 */
public abstract class ArrayListAdapter<T> extends BaseAdapter {

	protected Context context;
	protected LayoutInflater inflate;
	protected ViewFormatter format;
	protected ArrayList<T> items;

	public ArrayListAdapter(Context context) {
		// Starts with an empty list, so getCount is 0 until items are set or added.
		this(context, new ArrayList<T>());
	}

	public ArrayListAdapter(Context context, ArrayList<T> items) {
		this.context = context;
		this.inflate = LayoutInflater.from(context);
		this.format = new ViewFormatter();
		this.items = items;
	}

	/**
	 * Shows these items instead; the list redraws with them.
	 */
	public void setItems(ArrayList<T> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	public T itemAtIndex(int position) {
		return items.get(position);
	}

	/**
	 * @param convertView a view of this item's view type to reuse, or null
	 */
	protected abstract View getView(View convertView, T item, int position);

	public int getItemViewType(T item) {
		return 0;
	}

	public boolean isEnabled(T item) {
		return true;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public T getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so an item's id changes when items before it are inserted or removed.
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		return getItemViewType(items.get(position));
	}

	@Override
	public boolean isEnabled(int position) {
		return isEnabled(items.get(position));
	}

	@Override
	public boolean areAllItemsEnabled() {
		// False, so the ListView asks isEnabled for each position instead of assuming every row is
		// tappable.
		return false;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return getView(convertView, items.get(position), position);
	}
}
