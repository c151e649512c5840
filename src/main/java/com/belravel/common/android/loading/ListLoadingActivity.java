/*
 * Subclasses provide the adapter and handle clicks. The list and listAdapter fields are only set
 * once populateViews runs and are null before that.
 */
package com.belravel.common.android.loading;

import android.widget.AdapterView;
import android.widget.ListView;

import com.belravel.common.android.ui.ArrayListAdapter;

/**
 * A loading screen whose layout is a list: populateViews sets the layout (getLayoutId()), finds
 * the list, gives it the adapter of getAdapter() and takes its item clicks (onItemClick).
 */
public abstract class ListLoadingActivity<T> extends LoadingActivity implements AdapterView.OnItemClickListener {

	/** resources, set by the app's Config */
	public static int RESOURCE_ID_LIST;
	public static int RESOURCE_LAYOUT;

	protected ListView list;
	protected ArrayListAdapter<T> listAdapter;

	/**
	 * Subclasses can override this for another layout, but that layout must still contain a view
	 * with RESOURCE_ID_LIST, or list ends up null.
	 */
	protected int getLayoutId() {
		return RESOURCE_LAYOUT;
	}

	protected abstract ArrayListAdapter<T> getAdapter();

	@Override
	protected void populateViews() {
		setContentView(getLayoutId());
		list = (ListView) findViewById(RESOURCE_ID_LIST);
		listAdapter = getAdapter();
		list.setAdapter(listAdapter);
		list.setOnItemClickListener(this);
	}
}
