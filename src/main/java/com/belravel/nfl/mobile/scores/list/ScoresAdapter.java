/*
 * Shows a flat list of ScoreRows with two view kinds: a simple header layout for week headings and
 * a ScoreBar view for games. None of the rows is clickable.
 */
package com.belravel.nfl.mobile.scores.list;

import android.content.Context;
import android.view.View;

import com.belravel.common.android.ui.ArrayListAdapter;
import com.belravel.nfl.mobile.home.view.ScoreBar;
import com.belravel.nfl.sf.R;

public class ScoresAdapter extends ArrayListAdapter<ScoreRow>
{
	public ScoresAdapter(Context context)
	{
		super(context);
	}

	@Override
	public int getViewTypeCount()
	{
		// There is one view type per ScoreRow.Type, matched by ordinal, so the list recycles
		// headers only as headers and games only as games; the ScoreBar cast depends on this.
		return ScoreRow.Type.values().length;
	}

	@Override
	public int getItemViewType(ScoreRow row)
	{
		return row.type.ordinal();
	}

	@Override
	public boolean isEnabled(ScoreRow row)
	{
		return false;
	}

	@Override
	protected View getView(View view, ScoreRow row, int position)
	{
		switch (row.type)
		{
			case Header:
				if (view == null)
					view = inflate.inflate(R.layout.list_item_header_simple, null);
				format.formatTextView(view, R.id.list_item_header_simple_header, row.header);
				break;
			case Game:
				if (view == null)
					view = new ScoreBar(context);
				((ScoreBar) view).setData(row.game);
				break;
		}
		return view;
	}
}
