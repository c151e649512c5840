/*
 * Holds one team's stats as a list of sections, one per StatsSection child of the team node in
 * document order, with the team's Name attribute kept alongside.
 */
package com.belravel.nfl.mobile.gamestats.player.data;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

public class GamePlayerTeam extends ArrayList<GamePlayerSection> {

	private static final long serialVersionUID = 6612065876759955996L;
	
	public static final String NODE_SECS = "StatsSections";
	public static final String NODE_SEC  = "StatsSection";
	public static final String ATTR_NAME = "Name";
	public String name;
	
	public GamePlayerTeam(Node team) {
		super();
		name = team.getAttributeWithName(ATTR_NAME);
		// A team node with no StatsSection children gives an empty list.
		for(Node section : team.getChildrenWithName(NODE_SEC))
			super.add(new GamePlayerSection(section));
	}

}
