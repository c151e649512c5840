/*
 * Shows each LocationRow as one list item with the place's name, address and distance text,
 * reusing a recycled view when one is passed, since every row uses the same layout.
 */
package com.belravel.nfl.mobile.fanzone.checkin.list;

import android.content.Context;
import android.view.View;

import com.belravel.common.android.ui.ArrayListAdapter;
import com.belravel.nfl.sf.R;

public class LocationsAdapter  extends ArrayListAdapter<LocationRow> 
{
	public LocationsAdapter(Context context) 
    {
        super(context);
    }

    @Override
    protected View getView(View view, LocationRow row, int position) 
    {
    	if (view == null)
    		view = inflate.inflate(R.layout.locations_list_item, null);
    	
    	format.formatTextView(view, R.id.locations_list_item_name, row.location.name);
    	format.formatTextView(view, R.id.locations_list_item_address, row.location.address);
    	// Empty when the place had no coordinates.
    	format.formatTextView(view, R.id.locations_list_item_distance, row.location.distance);
    	
    	return view;
    }
}
