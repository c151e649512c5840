/*
 * Shows the labelled choices passed in the starting Intent, marks the one equal to the current
 * value, and finishes with the tapped choice's value as the RESULT_OK result. The callers must use
 * the extra key constants exactly as they are spelled here.
 */
package com.belravel.common.android.activity.pick;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.belravel.common.android.ui.ArrayListAdapter;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.util.KeyValuePair;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Lets the user pick one of the values handed in (labelled KeyValuePairs, the current one
 * checked) and returns it as the result.
 */
public class ListPickActivity extends YinzMenuActivity implements AdapterView.OnItemClickListener {

	/** the values: an ArrayList of KeyValuePair */
	public static final String EXTRA_VALUES = "List pick activity extra values";
	public static final String EXTRA_CURRENT_VALUE = "List pick activcity extra current value";
	public static final String EXTRA_TITLE = "List pick activity extra title";
	/** the picked value, in the result */
	public static final String EXTRA_RETURN_VALUE = "List pick activcity extra raturn value";

	/** resources, set by the app's Config */
	public static int RES_LAYOUT_ID;
	/**
	 * These are 0 until Config assigns them.
	 */
	public static int RES_LAYOUT_LIST_ITEM;
	public static int RES_ID_LIST;
	public static int RES_ID_LIST_ITEM_CHECKED;
	public static int RES_ID_LIST_ITEM_HEADER;

	private ArrayList<KeyValuePair<Serializable>> values;
	private Serializable current;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The extras are read before the parent's onCreate runs, so they are set before anything
		// the parent's setup calls.
		values = (ArrayList<KeyValuePair<Serializable>>) getIntent().getSerializableExtra(EXTRA_VALUES);
		current = getIntent().getSerializableExtra(EXTRA_CURRENT_VALUE);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void populateViews() {
		setContentView(RES_LAYOUT_ID);
		ListView list = (ListView) findViewById(RES_ID_LIST);
		list.setAdapter(new PickAdapter(this, values));
		list.setOnItemClickListener(this);
	}

	@Override
	protected void populateTitlebar() {
		titlebar.setCenterTitle(getIntent().getStringExtra(EXTRA_TITLE));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes values directly, because the adapter was built over the same list.
		// The caller reads the result back with getSerializableExtra(EXTRA_RETURN_VALUE).
		setResult(RESULT_OK, new Intent().putExtra(EXTRA_RETURN_VALUE, values.get(position).value));
		finish();
	}

	private class PickAdapter extends ArrayListAdapter<KeyValuePair<Serializable>> {

		PickAdapter(Context context, ArrayList<KeyValuePair<Serializable>> values) {
			super(context, values);
		}

		@Override
		protected View getView(View convertView, KeyValuePair<Serializable> item, int position) {
			// A row is only inflated when there is no recycled view; recycled rows keep their
			// layout and get new content below.
			if (convertView == null) convertView = inflate.inflate(RES_LAYOUT_LIST_ITEM, null);
			format.formatTextView(convertView, RES_ID_LIST_ITEM_HEADER, item.label);
			// The check visibility is set on every call, so a recycled row never keeps an old
			// check. INVISIBLE keeps the space so the labels stay aligned. With no current value,
			// no row is checked.
			format.setViewVisibility(convertView, RES_ID_LIST_ITEM_CHECKED, item.value.equals(current) ? View.VISIBLE : View.INVISIBLE);
			return convertView;
		}
	}
}
