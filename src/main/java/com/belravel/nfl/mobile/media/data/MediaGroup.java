/*
 * One titled group of media: its Heading attribute plus one MediaItem per Item child, in document
 * order. MediaActivity turns it into a heading row followed by item rows.
 */
package com.belravel.nfl.mobile.media.data;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

public class MediaGroup extends ArrayList<MediaItem>
{
	private static final long serialVersionUID = 6215031467723315121L;

	public String heading;

	public MediaGroup(Node node)
	{
		heading = node.getAttributeWithName("Heading");
		for (Node item : node.getChildrenWithName("Item"))
		{
			super.add(new MediaItem(item));
		}
	}
}
