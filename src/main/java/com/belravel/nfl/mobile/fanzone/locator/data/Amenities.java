/*
 * Parses a node's Amenity children into Amenity objects and keeps them twice: in the inherited map
 * by id and in a list in document order. The static sortAmenities first sorts each amenity's own
 * locations with LocationComparator. It then orders the amenities by their first location with
 * AmenityComparator, which only works because that first sort already ran. Locations on the user's
 * level rank ahead, ordered by angular distance around a 0–360 radial circle.
 */
package com.belravel.nfl.mobile.fanzone.locator.data;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

public class Amenities extends HashMap<String, Amenity> implements Serializable {
	private static final long serialVersionUID = -5936630567525739957L;
	private static final String NODE_AMEN = "Amenity";
	
	// list version of the above hashmap with all the amenities in document order
	private ArrayList<Amenity> amenities = new ArrayList<Amenity>();
	
	public Amenities(Node node) {
		for (Node amen_node : node.getChildrenWithName(NODE_AMEN)) {
			Amenity a = new Amenity(amen_node);
			amenities.add(a);
			// With duplicate ids the map keeps only the last amenity, while the list keeps every
			// one.
			super.put(a.id, a);
		}
	}
	
	/**
	 * Returns the list itself, not a copy, so sorting it in place reorders this object's document
	 * order.
	 */
	public ArrayList<Amenity> getAllAmenities(){
		return amenities;
	}
	
	// ordering based on user's current seat:
	// 	locations on the user's level come first, ordered by radial distance
	// 	otherwise, or without usable radials, sorting is alphabetical
	public static void sortAmenities(ArrayList<Amenity> amenities, SeatingLocation user_location) {
		// sort each amenity's locations based on distance from user
		LocationComparator locationComp = new LocationComparator(user_location);
		for (Amenity amenity : amenities) {
			Collections.sort(amenity, locationComp);
		}
		
		// sort amenity list by closest locations within
		Collections.sort(amenities, new AmenityComparator(user_location));
	}
	
	private static class AmenityComparator implements Comparator<Amenity> {
		private LocationComparator location_comp;
		public AmenityComparator(SeatingLocation user_location) {
			location_comp = new LocationComparator(user_location);
		}
		@Override
		public int compare(Amenity object1, Amenity object2) {
			// Index 0 is each amenity's best location only because sortAmenities sorted the
			// locations first; if either amenity has no locations, the two are ordered by name.
			return object1.size() >= 1 && object2.size() >= 1 ?
					location_comp.compare(object1.get(0), object2.get(0))
					: object1.name.compareTo(object2.name);
		}
	}
	
	private static class LocationComparator implements Comparator<Location> {
		private SeatingLocation user_location;
		private int user_radial;
		
		public LocationComparator(SeatingLocation user_location) {
			this.user_location = user_location;
			user_radial = user_location.radial;
		}
		
		@Override
		public int compare(Location object1, Location object2) {
			if (user_radial < 0 || user_radial > 360
					|| (object1.radial < 0 || object1.radial > 360)
					&& (object2.radial < 0 || object2.radial > 360)) {
				
				return object1.name.compareTo(object2.name);
			}
			int floor = user_location.level;
			int f1 = object1.level, f2 = object2.level;
			// Example with user level 2: A on level 2 and B on level 3 gives -1, so A comes first.
			// If neither is on level 2 they are ordered by name, and if both are the comparison
			// falls through to radial distance.
			if (floor == f1 && floor != f2) {
				return -1;
			} else if (floor == f2 && floor != f1) {
				return 1;
			} else if (floor != f1 && floor != f2) {
				return object1.name.compareTo(object2.name);
			}
			int s1 = object1.radial, s2 = object2.radial;
			int d1 = getDistance(user_radial, s1);
			int d2 = getDistance(user_radial, s2);
			// Equal distances fall back to name order.
			return d1 < d2 ? -1 : d2 < d1 ? 1 : object1.name.compareTo(object2.name);
		}
		
		// angular distance between two radials, wrapping around when they lie on opposite halves
		private static int getDistance(int user_radial, int radial) {
			int distance;
			if (user_radial  >= 0 && user_radial  < 180) {
				if (radial  >= 0 && radial  < 180) {
					distance = Math.abs(user_radial - radial);
				} else {
					distance = Math.abs(user_radial - radial);
					distance = distance > 180 ? 360 - distance : distance;
				}
			} else {
				if (180 <= radial && radial < 360) {
					distance = Math.abs(user_radial - radial);
				} else {
					// Example: user 350 and radial 10 take this branch, and |350-10| = 340 is over
					// 180, so the distance is 20. User 30 and radial 60 give 30 in the first
					// branch.
					distance = Math.abs(user_radial - radial);
					distance = distance > 180 ? 360 - distance : distance;
				}
			}
			return distance;
		}
	}
}
