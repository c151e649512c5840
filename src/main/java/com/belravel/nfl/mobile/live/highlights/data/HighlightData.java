/*
 * Builds the list of replay sections from a node's ReplaySection children and keeps the text of
 * its Unavailable child, which the highlights screen shows on its overlay.
 */
package com.belravel.nfl.mobile.live.highlights.data;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

public class HighlightData extends ArrayList<HighlightSection> 
{
	private static final String NODE_SEC = "ReplaySection";

	private static final long serialVersionUID = 2768921979307228927L;

	public String unavailable_text;
	
	public HighlightData(Node node)
	{
		super(node.countChildrenWithName(NODE_SEC));
		for (Node secNode: node.getChildrenWithName(NODE_SEC))
		{
			super.add(new HighlightSection(secNode));
		}
		unavailable_text = node.getTextForChild("Unavailable");
	}
}
