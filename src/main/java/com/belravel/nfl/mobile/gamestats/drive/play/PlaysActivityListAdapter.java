/*
 * Turns PlayRow items into list views for the drive screen, choosing one of three layouts by row
 * type and deciding which rows accept taps. Header and stat box rows are never enabled. A play row
 * is enabled, and drawn with a pressable background, only when it has a replay, and canned mode
 * disables every row.
 */
package com.belravel.nfl.mobile.gamestats.drive.play;

import android.content.Context;
import android.view.View;

import com.belravel.common.android.ui.ArrayListAdapter;
import com.belravel.nfl.mobile.util.config.Config;
import com.belravel.nfl.sf.R;

public class PlaysActivityListAdapter extends ArrayListAdapter<PlayRow>
{

	public PlaysActivityListAdapter(Context context) {
		super(context);
	}

	@Override
	public int getItemViewType(PlayRow row)
	{
		// The row type's ordinal is its view type; getViewTypeCount returns the number of Type
		// constants, so every ordinal stays between 0 and count minus 1, as ListView needs in
		// order to recycle views by type.
		return row.type.ordinal();
	}

	@Override
	public int getViewTypeCount() {
		return PlayRow.Type.values().length;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		
		// In canned mode no row can be tapped, not even plays that have a replay.
		if (Config.CANNED) {
			return false;
		}
		
		boolean ret = false;
		PlayRow row = getItem(position);
		
		switch (row.type) {
			case Header:
				ret = false;
				break;
			case StatBox:
				ret = false;
				break;
			case Play:
				ret = row.play.has_replay;
				break;
		}
		
		return ret;
	}

	@Override
	protected View getView(View convertView, PlayRow row, int position) {

		// Each helper reuses convertView when one is given and inflates only on null, relying on
		// the view type to hand back a view of the matching layout.
		View ret = convertView;
		
		switch (row.type) {			
			case StatBox:
				ret = getStatBoxView(convertView, row);
				break;
			case Header:
				ret = getHeaderView(convertView, row);
				break;
			case Play:
				ret = getPlayView(convertView, row);
				break;
		}

		return ret;
	}

	private View getHeaderView(View convertView, PlayRow row) {
		
		View ret = convertView;
		if (ret == null) {
			ret = inflate.inflate(R.layout.plays_activity_list_title, null);
		}
		
		return ret;
	}

	private View getStatBoxView(View convertView, PlayRow row) {

		View ret = convertView;
		if (ret == null) {
			ret = inflate.inflate(R.layout.plays_activity_list_item_stat_box, null);
		}
		
		StatBox sb = (StatBox) ret.findViewById(R.id.plays_activity_stat_box);
		// A null title makes StatBox hide its title and spacing; indexes 0 to 3 fill its four
		// slots.
		sb.setTitle(null);
		sb.setStat(0, "YARDS",  row.stats.yards);
		sb.setStat(1, "PLAYS",  row.stats.plays);
		sb.setStat(2, "TIME",   row.stats.time);
		sb.setStat(3, "FIRSTS", row.stats.firsts);
		
		return ret;
	}

	private View getPlayView(View convertView, PlayRow row) {

		View ret = convertView;
		if (ret == null) {
			ret = inflate.inflate(R.layout.plays_activity_list_item, null);
		}
		
		format.formatTextView(ret, R.id.plays_activity_list_item_time, row.play.time);
		format.formatTextView(ret, R.id.plays_activity_list_item_down, row.play.down);
		format.formatTextView(ret, R.id.plays_activity_list_item_yard, row.play.start);
		format.formatTextView(ret, R.id.plays_activity_list_item_summary, row.play.description);
		format.setViewVisibility(ret, R.id.plays_activity_list_item_replays, row.play.has_replay ? View.VISIBLE : View.INVISIBLE);
		// GONE removes the down field entirely when it is the empty string, while the replay icon
		// above uses INVISIBLE and keeps its space; down must not be null here.
		ret.findViewById(R.id.plays_activity_list_item_down).setVisibility(row.play.down.equals("") ? View.GONE : View.VISIBLE);
		
		ret.setEnabled(row.play.has_replay);
		if (row.play.has_replay) {
			ret.setBackgroundResource(R.drawable.list_5line_state);
		} else {
			ret.setBackgroundResource(R.drawable.list_5line_blank);
		}
		
		return ret;
	}

}
