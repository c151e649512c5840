/*
 * Builds a game's drive data from a feed node: each Quarter child becomes a Quarter, which reads
 * its own Drive children, and the text of the Unavailable child is kept alongside for when no
 * drives can be shown.
 */
package com.belravel.nfl.mobile.gamestats.drive.data;

import com.belravel.common.android.xml.Node;
import com.belravel.nfl.mobile.gamestats.GameStatsData;

import java.util.ArrayList;

/**
 * A game's drives grouped by quarter, from the drive feed.
 */
public class DriveStatsData extends GameStatsData
{
	private static final long serialVersionUID = -6870219316657322064L;

	private static final String NODE_QUARTER = "Quarter";
	private static final String NODE_UNAVAILABLE = "Unavailable";

	public ArrayList<Quarter> quarters;
	public String unavailable_text;

	public DriveStatsData(Node node, String gameId)
	{
		super(gameId);
		this.quarters = new ArrayList<Quarter>();
		// quarters keeps document order and stays empty, never null, when the node has no Quarter
		// children.
		for (Node quarterNode : node.getChildrenWithName(NODE_QUARTER))
		{
			this.quarters.add(new Quarter(quarterNode));
		}
		this.unavailable_text = node.getTextForChild(NODE_UNAVAILABLE);
	}
}
