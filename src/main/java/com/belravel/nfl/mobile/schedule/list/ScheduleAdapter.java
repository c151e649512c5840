/*
 * Draws each ScheduleGame as a schedule_row showing the week, the date, the opponent's small logo,
 * the opponent with a home or away prefix, and the result. No row is clickable.
 */
package com.belravel.nfl.mobile.schedule.list;

import android.content.Context;
import android.view.View;

import com.belravel.common.android.ui.ArrayListAdapter;
import com.belravel.nfl.mobile.schedule.data.ScheduleGame;
import com.belravel.nfl.mobile.util.LogoFactory;
import com.belravel.nfl.sf.R;

public class ScheduleAdapter extends ArrayListAdapter<ScheduleGame>
{
	public ScheduleAdapter(Context context)
	{
		super(context);
	}

	@Override
	public boolean isEnabled(ScheduleGame item)
	{
		return false;
	}

	@Override
	protected View getView(View view, ScheduleGame game, int position)
	{
		if (view == null)
			view = inflate.inflate(R.layout.schedule_row, null);
		format.formatTextView(view, R.id.schedule_row_week, game.week);
		format.formatTextView(view, R.id.schedule_row_date, game.date);
		format.formatImageView(view, R.id.schedule_row_logo, LogoFactory.logoForTriCode(game.opponent, LogoFactory.Size.SMALL));
		// A home game against ABC reads "vs ABC", an away game "@ ABC".
		format.formatTextView(view, R.id.schedule_row_opponent, (game.home ? "vs " : "@ ") + game.opponent);
		format.formatTextView(view, R.id.schedule_row_result, game.result);
		return view;
	}
}
