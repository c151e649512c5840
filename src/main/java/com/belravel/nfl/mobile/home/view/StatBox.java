/*
 * Custom view that inflates its own layout, adds one row per TeamValue in setData, and shows below
 * the rows the leader text for the selected button key. The three buttons carry their key both as
 * text and as tag. A click stores the tag as the selected key, and populateLeader then marks the
 * matching button and looks that key up in the data's button_stats.
 */
package com.belravel.nfl.mobile.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belravel.common.android.util.TeamValue;
import com.belravel.nfl.sf.R;

/**
 * Home screen stat box: one row per team stat (away value, title, home value) and three buttons,
 * PASS, RUSH and REC, that show the game's leader text for that key.
 */
public class StatBox extends FrameLayout implements View.OnClickListener
{
	private LinearLayout rows;
	private TextView leader;
	private TextView[] buttons;
	private final String[] keys = {
			com.belravel.nfl.mobile.home.data.StatBox.KEY_PASS,
			com.belravel.nfl.mobile.home.data.StatBox.KEY_RUSH,
			com.belravel.nfl.mobile.home.data.StatBox.KEY_REC };
	/**
	 * PASS is selected until a button is clicked, and the choice survives later setData calls.
	 */
	private String selected = keys[0];

	private com.belravel.nfl.mobile.home.data.StatBox data;

	public StatBox(Context context) {
		this(context, null);
	}

	public StatBox(Context context, AttributeSet attrs) {
		super(context, attrs);

		View v = FrameLayout.inflate(context, R.layout.home_activity_stat_box, null);
		super.addView(v);

		rows = (LinearLayout) v.findViewById(R.id.home_activity_stat_box_rows);
		leader = (TextView) v.findViewById(R.id.home_activity_stat_box_leader);
		buttons = new TextView[] {
				(TextView) v.findViewById(R.id.home_activity_stat_box_button_pass),
				(TextView) v.findViewById(R.id.home_activity_stat_box_button_rush),
				(TextView) v.findViewById(R.id.home_activity_stat_box_button_rec) };
		for(int i = 0; i < buttons.length; i++)
		{
			buttons[i].setText(keys[i]);
			buttons[i].setTag(keys[i]);
			buttons[i].setOnClickListener(this);
		}
	}

	/**
	 * Replaces the data and redraws at once, keeping the selected button.
	 */
	public void setData ( com.belravel.nfl.mobile.home.data.StatBox data )
	{
		this.data = data;

		// Old rows are removed first, so repeated calls replace the team rows instead of appending
		// to them.
		rows.removeAllViews();
		for(TeamValue value : data)
		{
			View row = FrameLayout.inflate(getContext(), R.layout.home_activity_stat_box_row, null);
			((TextView) row.findViewById(R.id.home_activity_stat_box_row_away)).setText(value.away);
			((TextView) row.findViewById(R.id.home_activity_stat_box_row_title)).setText(value.title);
			((TextView) row.findViewById(R.id.home_activity_stat_box_row_home)).setText(value.home);
			rows.addView(row);
		}
		populateLeader();
	}

	@Override
	public void onClick(View v)
	{
		selected = (String) v.getTag();
		populateLeader();
	}

	private void populateLeader()
	{
		for(TextView button : buttons)
			button.setSelected(button.getTag().equals(selected));
		// Until setData has run, data is null and the leader text is cleared, so a click that
		// comes before any data does not fail.
		leader.setText(data == null ? null : data.button_stats.get(selected));
	}
}
