/*
 * Renders HighlightRow entries by type, inflating a layout only when no recycled view is given.
 * The view type is the row type's ordinal and the type count is the enum's size, so a recycled
 * view always matches its row's layout.
 */
package com.belravel.nfl.mobile.live.highlights.list;

import android.content.Context;
import android.view.View;

import com.belravel.common.android.ui.ArrayListAdapter;
import com.belravel.nfl.mobile.live.highlights.data.Highlight;
import com.belravel.nfl.sf.R;

/**
 * Draws the replay list: section headers, replays with the icon of their type, and the
 * placeholder row. Only replays can be tapped.
 */
public class HighlightAdapter extends ArrayListAdapter<HighlightRow>
{
	public HighlightAdapter(Context context)
	{
		super(context);
	}

	/**
	 * The list icon of a replay of the given type.
	 */
	public static int iconForType(Highlight.Type type)
	{
		// Pass, and any type without its own case, fall through to the pass icon, so a new
		// Highlight.Type shows as a pass until it gets a case.
		switch (type)
		{
		case Rush:
			return R.drawable.highlight_icon_rush;
		case Hit:
			return R.drawable.highlight_icon_hit;
		case Turnover:
			return R.drawable.highlight_icon_turnover;
		case Kick:
			return R.drawable.highlight_icon_kick;
		case Pass:
		default:
			return R.drawable.highlight_icon_pass;
		}
	}

	@Override
	protected View getView(View v, HighlightRow row, int position)
	{
		switch (row.type)
		{
		case HEADER:
			if (v == null)
				v = inflate.inflate(R.layout.list_item_header_simple, null);
			format.formatTextView(v, R.id.list_item_header_simple_header, row.header);
			break;
		case HIGHLIGHT:
			if (v == null)
				v = inflate.inflate(R.layout.highlight_row, null);
			format.formatTextView(v, R.id.highlight_row_title, row.highlight.title);
			format.formatTextView(v, R.id.highlight_row_description, row.highlight.description);
			// The thumbnail slot shows the type icon from iconForType, not a fetched image.
			format.formatImageView(v, R.id.highlight_row_thumb, iconForType(row.highlight.type));
			break;
		case NO_HIGHLIGHTS:
			if (v == null)
				v = inflate.inflate(R.layout.highlight_row_no_highlights, null);
			break;
		}
		return v;
	}

	@Override
	public boolean isEnabled(HighlightRow row)
	{
		return row.type == HighlightRow.Type.HIGHLIGHT;
	}

	@Override
	public int getItemViewType(HighlightRow row)
	{
		return row.type.ordinal();
	}

	@Override
	public int getViewTypeCount()
	{
		return HighlightRow.Type.values().length;
	}
}
