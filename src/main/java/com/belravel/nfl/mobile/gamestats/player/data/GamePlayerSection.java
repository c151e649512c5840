/*
 * Builds one titled stats section of a team: the node goes to StatsGroups, the Heading attribute
 * becomes the header text, and each PlayerStats child becomes a GamePlayerPlayer in document
 * order.
 */
package com.belravel.nfl.mobile.gamestats.player.data;

import com.belravel.common.android.util.StatsGroups;
import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

public class GamePlayerSection extends StatsGroups {
	
	private static final long serialVersionUID = 6530910247161053127L;
	public static final String NODE_PLAYER = "PlayerStats";
	public static final String ATTR_HEAD  = "Heading";
	
	public ArrayList<GamePlayerPlayer> players;
	public String heading;
	
	public GamePlayerSection(Node node) {

		super(node);
		heading = node.getAttributeWithName(ATTR_HEAD);
		// The list is created before the loop, so a section with no PlayerStats children ends up
		// with an empty list rather than null.
		players = new ArrayList<GamePlayerPlayer>();
		for(Node player : node.getChildrenWithName(NODE_PLAYER))	{
			players.add(new GamePlayerPlayer(player));
		}
	}
}
