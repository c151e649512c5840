/*
 * Renders PlayerRows in three view kinds: a bio layout, a StatGroupHeaderCell per section and a
 * StatGroupStatCell per season. Header taps go to the listener given at construction; the rows
 * themselves are not clickable.
 */
package com.belravel.nfl.mobile.statistics.player.list;

import android.content.Context;
import android.view.View;

import com.belravel.common.android.ui.ArrayListAdapter;
import com.belravel.common.android.ui.StatGroupHeaderCell;
import com.belravel.common.android.ui.StatGroupStatCell;
import com.belravel.nfl.sf.R;

public class PlayerAdapter extends ArrayListAdapter<PlayerRow>
{
	private StatGroupHeaderCell.StatsGroupHeaderCellListener listener;

	public PlayerAdapter(Context context, StatGroupHeaderCell.StatsGroupHeaderCellListener listener)
	{
		super(context);
		this.listener = listener;
	}

	@Override
	public int getViewTypeCount()
	{
		// View types follow PlayerRow.Type by ordinal, so recycled views come back only for rows
		// of the same kind, which the casts below rely on.
		return PlayerRow.Type.values().length;
	}

	@Override
	public int getItemViewType(PlayerRow row)
	{
		return row.type.ordinal();
	}

	@Override
	public boolean isEnabled(PlayerRow row)
	{
		return false;
	}

	@Override
	protected View getView(View view, PlayerRow row, int position)
	{
		switch (row.type)
		{
			case Bio:
				if (view == null)
					view = inflate.inflate(R.layout.player_bio, null);
				// Number 12 shows as "#12 " followed by the name.
				format.formatTextView(view, R.id.player_bio_name, "#" + row.bio.number + " " + row.bio.name);
				format.formatTextView(view, R.id.player_bio_position, row.bio.position);
				format.formatTextView(view, R.id.player_bio_height, "Height: " + row.bio.height);
				format.formatTextView(view, R.id.player_bio_weight, "Weight: " + row.bio.weight);
				format.formatTextView(view, R.id.player_bio_age, "Age: " + row.bio.age);
				format.formatTextView(view, R.id.player_bio_college, "College: " + row.bio.college);
				format.formatTextView(view, R.id.player_bio_experience, "Experience: " + row.bio.experience);
				break;
			case Header:
				if (view == null)
					view = new StatGroupHeaderCell(context);
				StatGroupHeaderCell header = (StatGroupHeaderCell) view;
				// The columns shown are those of the section's current group; incrementColumn in
				// PlayerActivity changes which group that is.
				header.populateColumns(row.section.currentColumn().columns, row.section.column, row.section.size(), false);
				header.header.setText(row.section.heading);
				// Listener and object are reset on every bind, so a recycled header reports the
				// section it now shows.
				header.listener = listener;
				header.object = row.section;
				break;
			case Stats:
				if (view == null)
					view = new StatGroupStatCell(context);
				StatGroupStatCell cell = (StatGroupStatCell) view;
				cell.row_view.setBackgroundResource(R.drawable.list_1line_blank);
				cell.populateColumns(row.stats.currentColumn().columns, row.stats.size(), false);
				cell.name.setText(row.stats.name);
				// Season rows show the season as the name and hide the number field.
				cell.number.setVisibility(View.GONE);
				break;
		}
		return view;
	}
}
