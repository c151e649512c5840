/*
 * Parses a media feed node into a list with one MediaGroup per Group child, in document order; a
 * feed without groups gives an empty list.
 */
package com.belravel.nfl.mobile.media.data;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

/**
 * A media feed: its groups in document order.
 */
public class MediaData extends ArrayList<MediaGroup>
{
	private static final long serialVersionUID = -2306642590420154823L;

	public MediaData(Node node)
	{
		for (Node group : node.getChildrenWithName("Group"))
		{
			super.add(new MediaGroup(group));
		}
	}
}
