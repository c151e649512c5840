/*
 * Holds Location objects in document order; the empty constructor gives a list to be filled
 * elsewhere, and the Node constructor adds one Location per Location child.
 */
package com.belravel.nfl.mobile.fanzone.checkin.data;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

/**
 * Places near the user, in the order given: from a Locations document (Location children) or
 * filled by CheckinServicesManager from the check-in service's answer.
 */
public class NearbyLocationsData extends ArrayList<Location>
{
	private static final long serialVersionUID = -6152378964523358816L;

	public NearbyLocationsData()
	{
	}

	public NearbyLocationsData(Node node)
	{
		for (Node n : node.getChildrenWithName("Location"))
			add(new Location(n));
	}
}
