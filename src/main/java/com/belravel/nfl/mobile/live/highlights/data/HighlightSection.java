/*
 * Builds one replay section from a node: its Heading attribute becomes the heading and each Replay
 * child becomes a Highlight, with the list presized to the Replay count.
 */
package com.belravel.nfl.mobile.live.highlights.data;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

public class HighlightSection extends ArrayList<Highlight> 
{
	private static final String ATTR_HEAD = "Heading";

	private static final String NODE_HIGH = "Replay";

	private static final long serialVersionUID = -5649774476718775903L;

	public String heading;
	
	public HighlightSection(Node node)
	{
		super(node.countChildrenWithName(NODE_HIGH));
		
		this.heading = node.getAttributeWithName(ATTR_HEAD);
		
		for (Node highNode: node.getChildrenWithName(NODE_HIGH))
		{
			super.add(new Highlight(highNode));
		}
	}
}
