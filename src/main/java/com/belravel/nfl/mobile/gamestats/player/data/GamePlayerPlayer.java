/*
 * Holds one player's stats row: the node goes to the StatsGroups superclass, and the constructor
 * then copies the Id, Name and Number attributes as plain strings.
 */
package com.belravel.nfl.mobile.gamestats.player.data;

import com.belravel.common.android.util.StatsGroups;
import com.belravel.common.android.xml.Node;

public class GamePlayerPlayer extends StatsGroups {

	
	private static final long serialVersionUID = -8348718727093847263L;
	private static final String ATTR_NAME = "Name";
	private static final String ATTR_ID  = "Id";
	private static final String ATTR_NUM = "Number";

	/**
	 * number stays text and is shown unchanged in the player cell.
	 */
	public String name, id, number;
	
	public GamePlayerPlayer(Node node) {
		super(node);
		id = node.getAttributeWithName(ATTR_ID);
		name = node.getAttributeWithName(ATTR_NAME);
		number = node.getAttributeWithName(ATTR_NUM);
	}
}
