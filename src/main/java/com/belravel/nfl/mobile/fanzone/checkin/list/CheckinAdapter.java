/*
 * Builds the check-in screen's list from CheckinRow items, choosing a layout by row type: a
 * summary with a check-in button, a header, a past check-in entry or an empty-state view. View
 * types follow the enum ordinals, so recycled views are grouped per row type and each builder
 * binds its own layout. The summary's button is wired either to this adapter, which opens
 * LocationsActivity, or to the row itself. In both cases the button is also handed to the row.
 */
package com.belravel.nfl.mobile.fanzone.checkin.list;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;

import com.belravel.common.android.ui.ArrayListAdapter;
import com.belravel.nfl.mobile.fanzone.checkin.LocationsActivity;
import com.belravel.nfl.mobile.util.LogoFactory;
import com.belravel.nfl.mobile.util.config.Config;
import com.belravel.nfl.sf.R;

public class CheckinAdapter extends ArrayListAdapter<CheckinRow> implements View.OnClickListener
{
	/**
	 * Kept to start the activity from onClick.
	 */
	private Context context;
	/**
	 * The button of the summary row bound most recently; onClick reacts only to this button.
	 */
	private Button checkinButton;
	
    public CheckinAdapter(Context context) 
    {
        super(context);
        this.context = context;
    }

    @Override
    protected View getView(View view, CheckinRow row, int position) 
    {
        View rowView = view;
                
        // A type with no case returns the recycled view unchanged, which may be null.
        switch(row.type)
        {
        case SUMMARY:
        	rowView = getSummaryView(view, row);
            break;
            
        case HEADER:
        	rowView = getHeaderView(view, row);
        	break;
        	
        case CHECK_IN:
            rowView = getListItemView(view, row);
            break;
            
        case NO_CHECK_INS:
        	rowView = getNoItemsView(view, row);
        	break;
        }
        
        return rowView;
    }

    @Override
    public int getViewTypeCount() 
    {
        // One view type per enum constant, matching the ordinals returned below.
        return CheckinRow.Type.values().length;
    }

    @Override
    public int getItemViewType(CheckinRow row) 
    {
        return row.type.ordinal();
    }

    @Override
    public boolean isEnabled(CheckinRow row) 
    {
        // No row is selectable; the summary button still takes clicks through its own listener.
        return false;
    }
    

    @Override
    public void onClick(final View v)
    {
    	// This adapter is the button's listener only in canned mode.
    	if (v.equals(checkinButton))
    	{
    		Intent i = new Intent(context, LocationsActivity.class);
    		context.startActivity(i);
    	}
    }
	    
	    
    private View getSummaryView(View view, CheckinRow row)
    {
    	if (view == null)
    		view = inflate.inflate(R.layout.checkin_activity_summary, null);
		    	
    	format.formatTextView(view, R.id.checkin_activity_summary_total, row.check_in.count);
    	format.formatTextView(view, R.id.checkin_activity_summary_event, row.check_in.event);
    	format.formatTextView(view, R.id.checkin_activity_summary_date, row.check_in.date);
    	format.formatImageView(view, R.id.checkin_activity_summary_logo, LogoFactory.logoForTriCode(row.feature_tri, LogoFactory.Size.HELMET_LEFT));
    	
    	checkinButton = (Button)view.findViewById(R.id.checkin_activity_summary_button);
    	// In canned mode the adapter opens the places itself, as the home screen does; otherwise the
    	// row is the click listener and also keeps the button so it can update it.
    	checkinButton.setOnClickListener(Config.CANNED ? this : row);
    	// Called in both modes, so the row always holds the current button even when it is not the
    	// listener.
    	row.addCheckinButton(checkinButton);
    	
    	View v = view.findViewById(R.id.checkin_activity_summary_button_icon);
    	// The icon shows only while the button can still be pressed, that is, when check-in is
    	// available and the row is not yet checked in.
    	if (row.check_in.available)
    	{
    		checkinButton.setText(row.checked_in ? "Checked-in" : "Check-in now");
        	checkinButton.setEnabled(!row.checked_in);
        	checkinButton.setGravity(row.checked_in ? Gravity.CENTER : Gravity.LEFT | Gravity.CENTER_VERTICAL);
        	if(row.checked_in){
        		checkinButton.setPadding(0, 0, 0, 0);
        	}
        	v.setVisibility(row.checked_in ? View.GONE : View.VISIBLE);
    	}
    	else
    	{
    		// When check-in is unavailable the button is always disabled, but a row already
    		// checked in still reads "Checked-in".
    		checkinButton.setText(row.checked_in ? "Checked-in" : "Check-in unavailable");
        	checkinButton.setEnabled(false);
        	checkinButton.setGravity(Gravity.CENTER);
        	checkinButton.setPadding(0, 0, 0, 0);
        	v.setVisibility(View.GONE);
    	}
    	
        return view;     
    }
    
    private View getHeaderView(View view, CheckinRow row)
    {
    	if (view == null)
    		view = inflate.inflate(R.layout.list_item_header_simple, null);
    	
    	format.formatTextView(view, R.id.list_item_header_simple_header, "PAST CHECK-INS");
    	
    	return view;
    }
    
    private View getNoItemsView(View view, CheckinRow row)
    {
    	// The empty-state layout has no data to bind, so a recycled view is returned as is.
    	if (view == null)
    		return inflate.inflate(R.layout.checkin_activity_no_past_checkins, null);
    	
    	return view;
    }
    
    private View getListItemView(View view, CheckinRow row)
    {
    	if (view == null)
    		view = inflate.inflate(R.layout.checkin_activity_past_list_item, null);
    	
    	// A logo carried on the check-in takes precedence; otherwise a small logo is looked up by
    	// the opponent's tri-code.
    	if (row.check_in.logo != null)
    		format.formatImageView(view, R.id.checkin_activity_past_list_item_logo, row.check_in.logo);
    	else
    		format.formatImageView(view, R.id.checkin_activity_past_list_item_logo, LogoFactory.logoForTriCode(row.check_in.opp_tricode, LogoFactory.Size.SMALL));
    	
    	format.formatTextView(view, R.id.checkin_activity_past_list_item_event, row.check_in.event);
    	format.formatTextView(view, R.id.checkin_activity_past_list_item_location, row.check_in.location);
    	format.formatTextView(view, R.id.checkin_activity_past_list_item_date, row.check_in.date);
    	format.formatTextView(view, R.id.checkin_activity_past_list_item_result, row.check_in.result);
    	
    	return view;
    	
    }
}
