/*
 * Models one row of the check-in list, and each constructor fixes the row type: summary, a given
 * type, or a single check-in game. Only summary rows get a listener. onClick passes a press on
 * only for buttons registered through addCheckinButton, so other views that use this row as their
 * listener are ignored.
 */
package com.belravel.nfl.mobile.fanzone.checkin.list;

import android.view.View;
import android.widget.Button;

import com.belravel.nfl.mobile.fanzone.checkin.data.CheckinGame;

import java.util.HashSet;
import java.util.Set;

/**
 * One row of the check-in screen. The summary row listens to the check-in buttons it was drawn
 * with and tells its listener when one is pressed.
 */
public class CheckinRow implements View.OnClickListener
{
	public enum Type
	{
		SUMMARY, HEADER, CHECK_IN, NO_CHECK_INS
	}

	public interface CheckinButtonListener
	{
		void onCheckinButtonClicked();
	}

	public Type type;
	public CheckinGame check_in;
	public String feature_tri;
	public boolean checked_in;

	private CheckinButtonListener listener;
	private Set<Button> checkinButtons = new HashSet<Button>();

	public CheckinRow(CheckinGame check_in, String feature_tri, CheckinButtonListener listener, boolean checked_in)
	{
		this.type = Type.SUMMARY;
		this.check_in = check_in;
		this.feature_tri = feature_tri;
		this.listener = listener;
		this.checked_in = checked_in;
	}

	public CheckinRow(Type type)
	{
		this.type = type;
	}

	public CheckinRow(CheckinGame check_in)
	{
		this.type = Type.CHECK_IN;
		this.check_in = check_in;
	}

	/**
	 * Registering alone does not route clicks; the button must also have this row as its click
	 * listener, since only onClick consults this set.
	 */
	public void addCheckinButton(Button b)
	{
		checkinButtons.add(b);
	}

	@Override
	public void onClick(View v)
	{
		if (listener != null && checkinButtons.contains(v))
			listener.onCheckinButtonClicked();
	}
}
