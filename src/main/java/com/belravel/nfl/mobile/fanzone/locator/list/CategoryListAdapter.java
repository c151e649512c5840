/*
 * Backs one list that shows category names, the subcategory names of a chosen category, or
 * amenities, according to the current mode. Each switch to an amenity mode, and each new seat,
 * rebuilds visibleAmenities and calls notifyDataSetChanged. The rebuild keeps amenities with at
 * least one visible location and sorts them relative to the seat. getCount, getItem,
 * getItemViewType and getView all switch on the same mode field, so the mode must match the data
 * last loaded.
 */
package com.belravel.nfl.mobile.fanzone.locator.list;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

import com.belravel.common.android.ui.GenericListAdapter;
import com.belravel.nfl.mobile.fanzone.locator.data.Amenities;
import com.belravel.nfl.mobile.fanzone.locator.data.Amenity;
import com.belravel.nfl.mobile.fanzone.locator.data.Categories;
import com.belravel.nfl.mobile.fanzone.locator.data.Location;
import com.belravel.nfl.mobile.fanzone.locator.data.SeatingLocation;
import com.belravel.nfl.sf.R;

import java.util.ArrayList;

public class CategoryListAdapter extends GenericListAdapter {
	public enum Mode {
		CATEGORY,
		SUBCATEGORY,
		AMENITIES
	};
	
	private Mode mode;
	private Categories categories;
	private ArrayList<String> subcategories;
	
	private SeatingLocation user_location;
	
	/**
	 * amenities is the source set, allAmenities is the full set restored by the no-argument mode
	 * setters, and visibleAmenities is the filtered, sorted list shown in AMENITIES mode.
	 */
	private ArrayList<Amenity> amenities, allAmenities, visibleAmenities;
	
	public CategoryListAdapter(Context c, Categories categories, ArrayList<Amenity> allAmenities) {
		super(c);
		this.allAmenities = allAmenities;
		this.categories = categories;
		mode = Mode.CATEGORY;
		// Starts with a default seat so filtering and sorting can run before setUserLocation is
		// called.
		user_location = new SeatingLocation();
		setAmenities(allAmenities);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		switch (mode) {
			case CATEGORY:
			case SUBCATEGORY: {
				if (convertView == null) {
					// A null convertView means there is no recycled row. getItemViewType keeps
					// string rows and amenity rows in separate recycling pools, so a reused view
					// always has the matching layout.
					convertView = inflate.inflate(R.layout.fanzone_locator_list_pick_list_item, null);
				}
				String s = (String)getItem(position);
				format.formatTextView(convertView, R.id.list_pick_list_item_label, s);
				break;
			}
			
			case AMENITIES: {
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
					// Example: sections 101, 104 and 110 give "Sections: 101, 104, 110", and one
					// section gives "Section: 101". With no visible locations the sections view is
					// not written.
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
				
				break;
			}
		}
		return convertView;
	}
	
	public SeatingLocation getUserLocation() {
		return user_location;
	}
	public void setUserLocation(SeatingLocation user_loc) {
		user_location = user_loc;
		// Re-filters and re-sorts, because both depend on the seat.
		getVisibleAmenities();
	}
	public void setAmenitiesMode(ArrayList<Amenity> amenities) {
		mode = Mode.AMENITIES;
		setAmenities(amenities);
	}
	private void setAmenities(ArrayList<Amenity> amenities) {
		// A null list becomes an empty one, so the loops and getCount never see null.
		this.amenities = amenities != null ? amenities : new ArrayList<Amenity>();
		getVisibleAmenities();
	}
	
	public ArrayList<Amenity> visibleAmenities() {
		return visibleAmenities;
	}
	private void getVisibleAmenities() {
		visibleAmenities = new ArrayList<Amenity>();
		for (Amenity a : amenities) {
			for (Location l : a) {
				if (l.isVisibleFromSection(user_location.int_name)) {
					// The break adds each amenity once even when several of its locations are
					// visible; an amenity with no locations is never added.
					visibleAmenities.add(a);
					break;
				}
			}
		}
		// Also sorts each amenity's own location list in place, so the shared Amenity objects stay
		// reordered for anything else that holds them.
		Amenities.sortAmenities(visibleAmenities, user_location);
		notifyDataSetChanged();
	}
	
	public void setSubcategoryMode(String category) {
		// The cast expects the category's value to be an ArrayList of strings. In SUBCATEGORY mode
		// getCount and getItem read this field, and only this overload sets it.
		subcategories = (ArrayList<String>) categories.get(category);
		mode = Mode.SUBCATEGORY;
		notifyDataSetChanged();
	}
	/**
	 * Keeps whatever subcategories were last loaded and resets the amenity source to all
	 * amenities.
	 */
	public void setSubcategoryMode() {
		mode = Mode.SUBCATEGORY;
		setAmenities(allAmenities);
	}
	public void setCategoryMode() {
		mode = Mode.CATEGORY;
		setAmenities(allAmenities);
	}
	public Mode getMode() {
		return mode;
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
		switch (mode) {
			case SUBCATEGORY: {
				return subcategories.size();
			}
			case AMENITIES: {
				return visibleAmenities.size();
			}
			case CATEGORY:
			default: {
				return categories.getCategories().size();
			}
		}
	}

	@Override
	public Object getItem(int position) {
		switch (mode) {
			case SUBCATEGORY: {
				return subcategories.get(position);
			}
			case AMENITIES: {
				return visibleAmenities.get(position);
			}
			case CATEGORY:
			default: {
				return categories.getCategories().get(position);
			}
		}
	}

	@Override
	public long getItemId(int position) {
		// Every item reports id 0, consistent with hasStableIds returning false.
		return 0;
	}

	@Override
	public int getItemViewType(int position) {
		switch (mode) {
			case AMENITIES:
				return 1;
			case SUBCATEGORY:
			case CATEGORY:
			default: {
				return 0;
			}
		}
	}

	@Override
	public int getViewTypeCount() {
		// Two view types: 0 for string rows and 1 for amenity rows.
		return 2;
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
	public void registerDataSetObserver(DataSetObserver observer) { super.registerDataSetObserver(observer); }
	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) { super.unregisterDataSetObserver(observer); }
}
