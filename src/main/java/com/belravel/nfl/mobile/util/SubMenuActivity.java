/*
 * Shows a menu whose entries come from a menu file, with the file's URI and the title passed as
 * intent extras. populateViews reads and parses the file once and wraps the entries in an adapter
 * that shows each entry's name. It also wires taps back to this activity, where the shared intent
 * resolver turns the tapped entry into a screen to open. The analytics names come straight from
 * the extras too, so the caller sets all four.
 */
package com.belravel.nfl.mobile.util;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.belravel.common.android.ui.ArrayListAdapter;
import com.belravel.common.android.ui.menu.NavigationMenuEntry;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;
import com.belravel.nfl.sf.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * A menu entry's own menu: the entries of a menu file (the navigation menu's format, e.g.
 * android.resource://com.belravel.nfl.sf/raw/submenu_more) listed by name under the entry's title.
 * A tapped entry opens the screen the app's menu resolver gives it, as in the navigation menu.
 */
public class SubMenuActivity extends YinzMenuActivity implements AdapterView.OnItemClickListener
{
	public static final String EXTRA_TITLE = "submenu activity extra title";
	public static final String EXTRA_CONFIG_FILE = "submenu activity extra config file";
	public static final String EXTRA_ANALYTICS_MAJOR = "submenu activity extra analytics major res";
	public static final String EXTRA_ANALYTICS_MINOR = "submenu activity extra analytics minor res";

	private ArrayListAdapter<NavigationMenuEntry> adapter;

	@Override
	protected void populateViews()
	{
		setContentView(R.layout.list_loading_activity);
		ListView list = (ListView) findViewById(R.id.list);
		// The entries are read on the main thread before the adapter is made; a file that can't be
		// read gives an empty menu.
		adapter = new ArrayListAdapter<NavigationMenuEntry>(this, readEntries(getIntent().getStringExtra(EXTRA_CONFIG_FILE)))
		{
			@Override
			protected View getView(View convertView, NavigationMenuEntry entry, int position)
			{
				// A recycled row view is reused, and only its name text is set again.
				if (convertView == null) convertView = inflate.inflate(R.layout.submenu_activity_row, null);
				format.formatTextView(convertView, R.id.submenu_activity_row_name, entry.name);
				return convertView;
			}
		};
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
	}

	private ArrayList<NavigationMenuEntry> readEntries(String file)
	{
		ArrayList<NavigationMenuEntry> entries = new ArrayList<NavigationMenuEntry>();
		try
		{
			// openInputStream accepts content, file and android.resource URIs, so a raw resource
			// works as the menu file.
			InputStream in = getContentResolver().openInputStream(Uri.parse(file));
			ByteArrayOutputStream data = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			// Copies the stream in 4 KB chunks until read reports the end of the stream (-1), so
			// the parser gets the whole file at once.
			for (int n; (n = in.read(buffer)) > 0;) data.write(buffer, 0, n);
			in.close();
			for (Node node : NodeFactory.nodeFromBytes(data.toByteArray()).getChildrenWithName("Entry"))
				entries.add(new NavigationMenuEntry(node));
		}
		catch (IOException e)
		{
			// Logs the failure and returns the list as it stands, which is empty when reading
			// failed.
			DLog.e("Sub-menu file not read: " + file, e);
		}
		return entries;
	}

	@Override
	protected void populateTitlebar()
	{
		titlebar.setCenterTitle(getIntent().getStringExtra(EXTRA_TITLE));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		Intent intent = INTENT_RESOLVER.intentForEntry(this, adapter.itemAtIndex(position));
		// The resolver gives null for an entry it has no screen for, and such a tap does nothing.
		if (intent != null) startActivity(intent);
	}

	@Override
	protected String getAnalyticsMajorString()
	{
		return getIntent().getStringExtra(EXTRA_ANALYTICS_MAJOR);
	}

	@Override
	protected String getAnalyticsMinorString()
	{
		return getIntent().getStringExtra(EXTRA_ANALYTICS_MINOR);
	}
}
