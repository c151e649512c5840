/*
 * Turns a flat list of DriveRow values into list views, choosing the layout by each row's type and
 * reusing a recycled view when one is given. Header rows show the quarter name. Drive rows fill
 * the drive layout's text fields, its DriveView and a four-cell StatBox. Placeholder rows use a
 * fixed layout with nothing to fill. getItemViewType and getViewTypeCount together keep each
 * recycled view matched to its row's layout.
 */
package com.belravel.nfl.mobile.gamestats.drive.list;

import android.content.Context;
import android.view.View;

import com.belravel.common.android.ui.ArrayListAdapter;
import com.belravel.nfl.mobile.gamestats.drive.data.Drive;
import com.belravel.nfl.mobile.gamestats.drive.play.StatBox;
import com.belravel.nfl.sf.R;

import java.util.ArrayList;

/**
 * Draws the drive list: quarter headers, drives with their field graphic and stat box, and the
 * placeholder row. Only drives can be tapped.
 */
public class DriveAdapter extends ArrayListAdapter<DriveRow>
{
	public DriveAdapter(Context context, ArrayList<DriveRow> rows)
	{
		super(context, rows);
	}

	@Override
	protected View getView(View v, DriveRow row, int position)
	{
		switch (row.type)
		{
		case HEADER:
			if (v == null)
				v = inflate.inflate(R.layout.list_item_header_simple, null);
			format.formatTextView(v, R.id.list_item_header_simple_header, row.header);
			break;
		case DRIVE:
			if (v == null)
				v = inflate.inflate(R.layout.drive_activity_list_drive, null);
			Drive d = row.drive;
			format.formatTextView(v, R.id.drive_activity_list_drive_team, d.team);
			format.formatTextView(v, R.id.drive_activity_list_drive_time, d.start_time);
			format.formatTextView(v, R.id.drive_activity_list_drive_final_play, d.final_play);
			format.formatTextView(v, R.id.drive_activity_list_drive_from, d.from);
			format.formatTextView(v, R.id.drive_activity_list_drive_result, d.result);
			format.formatTextView(v, R.id.drive_activity_list_drive_to, d.to);

			((DriveView) v.findViewById(R.id.drive_activity_list_drive_drive_view)).setGraphic(d.graphic);

			// The stat box cells are filled by index, 0 to 3, with fixed labels, and the title is
			// cleared so that only the four totals show.
			StatBox sb = (StatBox) v.findViewById(R.id.drive_activity_list_drive_stat_box);
			sb.setTitle(null);
			sb.setStat(0, "YARDS", d.yards);
			sb.setStat(1, "PLAYS", d.n_plays);
			sb.setStat(2, "TIME", d.duration);
			sb.setStat(3, "FIRSTS", d.firsts);
			break;
		case NO_DRIVES:
			if (v == null)
				v = inflate.inflate(R.layout.drive_row_no_drives, null);
			break;
		}
		return v;
	}

	@Override
	public boolean isEnabled(DriveRow row)
	{
		return row.type == DriveRow.Type.DRIVE;
	}

	@Override
	public int getItemViewType(DriveRow row)
	{
		// The enum ordinal is the view type, so a new DriveRow.Type also raises getViewTypeCount
		// and gets its own pool of recycled views.
		return row.type.ordinal();
	}

	@Override
	public int getViewTypeCount()
	{
		return DriveRow.Type.values().length;
	}
}
