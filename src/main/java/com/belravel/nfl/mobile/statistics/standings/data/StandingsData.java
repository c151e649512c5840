/*
 * Root of the standings data: one Conference per Conference child of the node, in document order.
 * It is Serializable, so the whole tree can be stored or passed as one object.
 */
package com.belravel.nfl.mobile.statistics.standings.data;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * League standings: one Conference per Conference child, in document order.
 */
public class StandingsData implements Serializable
{
	private static final long serialVersionUID = 2286518297420781713L;

	private static final String NODE_CONF = "Conference";

	public ArrayList<Conference> conferences;

	public StandingsData(Node node)
	{
		conferences = new ArrayList<Conference>();
		for (Node n : node.getChildrenWithName(NODE_CONF))
			conferences.add(new Conference(n));
	}
}
