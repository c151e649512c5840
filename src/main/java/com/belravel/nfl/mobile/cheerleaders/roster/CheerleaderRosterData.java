/*
 * A list of photos, built either by copying an existing list or by reading each Photo child of a
 * feed element in order.
 */
package com.belravel.nfl.mobile.cheerleaders.roster;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

/**
 * The photos of the cheer roster or gallery feed, one per Photo child, in document order. It
 * travels between the cheer tabs as an Intent extra.
 */
public class CheerleaderRosterData extends ArrayList<CheerleaderRosterPhoto>
{
	private static final long serialVersionUID = -2620487771236405826L;

	private static final String NODE_PHOTO = "Photo";

	/**
	 * Copies the given list's elements, so later changes to that list do not affect this one.
	 */
	public CheerleaderRosterData(ArrayList<CheerleaderRosterPhoto> photos)
	{
		super(photos);
	}

	public CheerleaderRosterData(Node node)
	{
		for(Node photo : node.getChildrenWithName(NODE_PHOTO))
			super.add(new CheerleaderRosterPhoto(photo));
	}
}
