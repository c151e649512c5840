/*
 * Reads a position's id, name and players, then sorts the players by ascending depth so that index
 * 0 is the starter the depth chart shows.
 */
package com.belravel.nfl.mobile.depth.data;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * One slot of a depth chart (attributes Id and Name) with its Player children, ordered by depth.
 */
public class Position implements Serializable
{
	private static final long serialVersionUID = -6203617744036208093L;

	private static final String ATTR_ID = "Id";
	private static final String ATTR_NAME = "Name";
	private static final String NODE_PLAYER = "Player";

	public String id, name;
	public ArrayList<Player> players;

	public Position(Node node)
	{
		id = node.getAttributeWithName(ATTR_ID);
		name = node.getAttributeWithName(ATTR_NAME);

		players = new ArrayList<Player>();
		for (Node n : node.getChildrenWithName(NODE_PLAYER))
			players.add(new Player(n));
		Collections.sort(players, new Comparator<Player>()
		{
			public int compare(Player p1, Player p2)
			{
				// Ascending depth: depths 2, 1, 3 become 1, 2, 3; Collections.sort is stable, so
				// equal depths keep their document order.
				return p1.depth - p2.depth;
			}
		});
	}
}
