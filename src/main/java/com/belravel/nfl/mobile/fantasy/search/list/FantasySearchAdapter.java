/*
 * Renders each fantasy search result as a row showing a small team logo, the player's name and a
 * description. It reuses a recycled row view when one is given and inflates the cell layout
 * otherwise.
 */
package com.belravel.nfl.mobile.fantasy.search.list;

import android.content.Context;
import android.view.View;

import com.belravel.common.android.ui.ArrayListAdapter;
import com.belravel.nfl.mobile.fantasy.search.data.FantasySearchPlayer;
import com.belravel.nfl.mobile.util.LogoFactory;
import com.belravel.nfl.sf.R;

public class FantasySearchAdapter extends ArrayListAdapter<FantasySearchPlayer> {
	
	public FantasySearchAdapter(Context ctx) {
		super(ctx);
	}

	@Override
	protected View getView(View convertView, FantasySearchPlayer value, int position) {
		// An existing row view is reused, so the layout is inflated only when the list has none to
		// recycle.
		if (convertView == null)
			convertView = inflate.inflate(R.layout.fantasy_search_cell, null);
		
		// The logo comes from the player's team tri-code at small size.
		format.formatImageView(convertView, R.id.fantasy_search_cell_logo, LogoFactory.logoForTriCode(value.team, LogoFactory.Size.SMALL));
		format.formatTextView(convertView, R.id.fantasy_search_cell_name, value.name);
		format.formatTextView(convertView, R.id.fantasy_search_cell_description, value.description);
		
		return convertView;
	}

}
