/*
 * Lists amenities for search results in a single row layout, showing each amenity's name and the
 * sections of its visible locations. setAmenities and setUserLocation both rebuild
 * visibleAmenities: the rebuild keeps amenities with at least one visible location and sorts them
 * relative to the user's seat. The rebuild does not itself call notifyDataSetChanged.
 */
package com.belravel.nfl.mobile.fanzone.locator.list;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

import com.belravel.common.android.ui.GenericListAdapter;
import com.belravel.nfl.mobile.fanzone.locator.data.Amenities;
import com.belravel.nfl.mobile.fanzone.locator.data.Amenity;
import com.belravel.nfl.mobile.fanzone.locator.data.Location;
import com.belravel.nfl.mobile.fanzone.locator.data.SeatingLocation;
import com.belravel.nfl.sf.R;

import java.util.ArrayList;

public class SearchListAdapter extends GenericListAdapter {
	private SeatingLocation user_location;
	private ArrayList<Amenity> amenities;
	private ArrayList<Amenity> visibleAmenities;
	
	public SearchListAdapter(Context c, ArrayList<Amenity> allAmenities) {
		super(c);
		// Default seat, so the first filter and sort have a location to use.
		user_location = new SeatingLocation();
		setAmenities(allAmenities);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflate.inflate(R.layout.fanzone_locator_activity_list_item_location, null);
		}
		Amenity a = (Amenity)getItem(position);
		format.formatTextView(convertView, R.id.locator_activity_list_item_location_name, a.name);
		
		// get locations visible from the user's location
		ArrayList<Location> visibleLocations = new ArrayList<Location>();
		for (Location l : a) {
			if (l.isVisibleFromSection(user_location.int_name)) {
				visibleLocations.add(l);
			}
		}
		
		// list of sections
		int n = visibleLocations.size();
		if (n > 0) {
			StringBuffer sb = new StringBuffer();
			// Example: sections A and B give "Sections: A, B". A row with no visible location
			// leaves the sections view unset.
			if (n == 1) {
				sb.append("Section: ");
			} else {
				sb.append("Sections: ");
			}
			
			// all but last
			for (int i = 0; i < n - 1; i++) {
				sb.append(visibleLocations.get(i).section);
				sb.append(", ");
			}
			// last
			sb.append(visibleLocations.get(n - 1).section);
			format.formatTextView(convertView, R.id.locator_activity_list_item_location_sections, sb.toString());
		}
		return convertView;
	}
	
	public SeatingLocation getUserLocation() {
		return user_location;
	}
	public void setUserLocation(SeatingLocation user_loc) {
		user_location = user_loc;
		getVisibleAmenities();
	}
	
	public ArrayList<Amenity> visibleAmenities() {
		return visibleAmenities;
	}
	public void setAmenities(ArrayList<Amenity> amenities) {
		// A null list becomes an empty one, which gives a count of zero.
		this.amenities = amenities != null ? amenities : new ArrayList<Amenity>();
		getVisibleAmenities();
	}
	private void getVisibleAmenities() {
		visibleAmenities = new ArrayList<Amenity>();
		for (Amenity a : amenities) {
			for (Location l : a) {
				if (l.isVisibleFromSection(user_location.int_name)) {
					// The break keeps each amenity once, and amenities without locations are
					// skipped.
					visibleAmenities.add(a);
					break;
				}
			}
		}
		// Also reorders each amenity's own location list in place, and getView later reads that
		// list, so the sections appear in comparator order.
		Amenities.sortAmenities(visibleAmenities, user_location);
	}
	
	@Override
	public boolean areAllItemsEnabled() {
		return true;
	}
	
	@Override
	public boolean isEnabled(int position) {
		return true;
	}

	@Override
	public int getCount() {
		return visibleAmenities.size();
	}

	@Override
	public Object getItem(int position) {
		return visibleAmenities.get(position);
	}

	@Override
	public long getItemId(int position) {
		// All rows share id 0, and hasStableIds is false.
		return 0;
	}

	@Override
	public int getItemViewType(int position) {
		return 0;
	}

	@Override
	public int getViewTypeCount() {
		return 1;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isEmpty() {
		return getCount() == 0;
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {}
	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {}
}
