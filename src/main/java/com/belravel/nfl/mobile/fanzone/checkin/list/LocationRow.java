/*
 * Wraps one Location as a list row and holds nothing else.
 */
package com.belravel.nfl.mobile.fanzone.checkin.list;

import com.belravel.nfl.mobile.fanzone.checkin.data.Location;

public class LocationRow
{
	public Location location;

	public LocationRow(Location location)
	{
		this.location = location;
	}
}
