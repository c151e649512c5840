/*
 * Builds a division from its node: the Heading attribute, plus one Standing per Standing child,
 * kept in document order.
 */
package com.belravel.nfl.mobile.statistics.standings.data;

import com.belravel.common.android.util.StatsGroups;
import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

/**
 * A division (attribute Heading) with one Standing per Standing child, in division order.
 */
public class Division extends StatsGroups
{
	private static final long serialVersionUID = 5580119394624400353L;

	private static final String ATTR_HEAD = "Heading";
	private static final String NODE_STANDING = "Standing";

	public String heading;
	public ArrayList<Standing> teams;

	public Division(Node node)
	{
		super(node);
		heading = node.getAttributeWithName(ATTR_HEAD);

		teams = new ArrayList<Standing>();
		// The list stays empty, not null, when the node has no Standing children.
		for (Node n : node.getChildrenWithName(NODE_STANDING))
			teams.add(new Standing(n));
	}
}
