/*
 * Fills one injury_row view per Injury, reusing a recycled view when one is given. Every row is
 * disabled, so the list shows the report without reacting to taps.
 */
package com.belravel.nfl.mobile.injury.list;

import android.content.Context;
import android.view.View;

import com.belravel.common.android.ui.ArrayListAdapter;
import com.belravel.nfl.mobile.injury.data.Injury;
import com.belravel.nfl.sf.R;

public class InjuryAdapter extends ArrayListAdapter<Injury>
{
	public InjuryAdapter(Context context)
	{
		super(context);
	}

	@Override
	public boolean isEnabled(Injury item)
	{
		return false;
	}

	@Override
	protected View getView(View view, Injury item, int position)
	{
		if (view == null)
			view = inflate.inflate(R.layout.injury_row, null);
		// The first line joins number, name and position: number 12, name X and position QB give
		// "#12 X (QB)".
		format.formatTextView(view, R.id.injury_row_name, "#" + item.number + " " + item.name + " (" + item.position + ")");
		format.formatTextView(view, R.id.injury_row_injury, item.injury);
		format.formatTextView(view, R.id.injury_row_status, item.status);
		return view;
	}
}
