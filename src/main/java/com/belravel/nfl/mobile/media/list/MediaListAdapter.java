/*
 * Renders MediaRow entries. HEADER rows show the group heading, and every other row is a media
 * item showing its title, date, thumbnail and type icon. The view type is the row type's ordinal,
 * so a recycled view always has the layout of its row's type.
 */
package com.belravel.nfl.mobile.media.list;

import android.content.Context;
import android.view.View;

import com.belravel.common.android.ui.ArrayListAdapter;
import com.belravel.nfl.mobile.media.MediaIconFactory;
import com.belravel.nfl.sf.R;

import java.util.ArrayList;

/**
 * Group headings and media items; only items can be tapped.
 */
public class MediaListAdapter extends ArrayListAdapter<MediaRow>
{
	public MediaListAdapter(Context context, ArrayList<MediaRow> rows)
	{
		super(context, rows);
	}

	@Override
	protected View getView(View v, MediaRow row, int position)
	{
		if (row.type == MediaRow.Type.HEADER)
		{
			if (v == null) v = inflate.inflate(R.layout.media_list_header, null);
			format.formatTextView(v, R.id.media_list_header_text, row.heading);
			return v;
		}

		if (v == null) v = inflate.inflate(R.layout.media_list_item, null);
		format.formatTextView(v, R.id.media_list_item_title, row.item.title);
		format.formatTextView(v, R.id.media_list_item_date, row.item.date);
		// Until MediaActivity stores the fetched bitmap in thumb, the generic thumbnail is shown;
		// notifyDataSetChanged then redraws the row with the real image.
		if (row.item.thumb == null)
			format.formatImageView(v, R.id.media_list_item_thumb, R.drawable.media_generic_thumbnail);
		else
			format.formatImageView(v, R.id.media_list_item_thumb, row.item.thumb);
		format.formatImageView(v, R.id.media_list_item_icon, MediaIconFactory.iconForType(row.item.type, MediaIconFactory.IconType.THUMB));
		return v;
	}

	@Override
	public int getViewTypeCount()
	{
		return MediaRow.Type.values().length;
	}

	@Override
	public int getItemViewType(MediaRow row)
	{
		return row.type.ordinal();
	}

	@Override
	public boolean isEnabled(MediaRow row)
	{
		return row.type == MediaRow.Type.MEDIA;
	}
}
