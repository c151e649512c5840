/*
 * Holds one placement of an amenity read from an XML node: its level, radial, map coordinates and
 * section. The name is copied from the parent amenity. Equality compares name, level, section and
 * coordinates, but not radial.
 */
package com.belravel.nfl.mobile.fanzone.locator.data;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;

public class Location implements Serializable {
	private static final long serialVersionUID = 1189123129L;
	private static final String ATTR_LVL = "Level", ATTR_RAD = "Radial",
			ATTR_X = "X", ATTR_Y = "Y", ATTR_SEC = "Section";
	
	public int level;
	public int radial;
	public float x, y;
	public String section;
	
	public String name;
	public Amenity parentAmenity;
	
	public Location(Node node, Amenity parentAmenity) {
		this.parentAmenity = parentAmenity;
		this.name = parentAmenity.name;
		
		level = node.getIntAttributeWithName(ATTR_LVL, -1);
		
		// defaults to -1 when the attribute is missing
		radial = node.getIntAttributeWithName(ATTR_RAD, -1);
		
		// map coordinates, y axis flipped
		x = node.getFloatAttributeWithName(ATTR_X, 0);
		// Example: a Y of 0.25 gives y = 0.75, and a missing Y gives y = 1.
		y = 1 - node.getFloatAttributeWithName(ATTR_Y, 0);
		
		section = node.getAttributeWithName(ATTR_SEC);
	}
	
	public boolean isVisibleFromSection(int target_section) {
		// every location is currently treated as visible
		return true;
	}
	
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof Location)) {
			return false;
		}
		
		Location other_location = (Location)other;
		// Floats are compared with ==, so coordinates must match exactly; section may be null on
		// both sides.
		return other_location.name.equals(name)
				&& other_location.level == level
				&& (section == null ? other_location.section == null : section.equals(other_location.section))
				&& other_location.x == x
				&& other_location.y == y;
	}
}
