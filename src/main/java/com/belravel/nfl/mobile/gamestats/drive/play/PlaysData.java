/*
 * A list of the drive's Play objects built from a drive node, with the texts of the Yards, Plays,
 * Time and Firsts children kept as the drive's totals.
 */
package com.belravel.nfl.mobile.gamestats.drive.play;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

/**
 * The plays of one drive in document order, with the drive's totals.
 */
public class PlaysData extends ArrayList<Play>
{
	private static final long serialVersionUID = -1937400513961530322L;

	private static final String NODE_PLAY = "Play";
	private static final String NODE_YARDS = "Yards";
	private static final String NODE_PLAYS = "Plays";
	private static final String NODE_TIME = "Time";
	private static final String NODE_FIRSTS = "Firsts";

	public String yards;
	public String plays;
	public String time;
	public String firsts;

	public PlaysData(Node node)
	{
		// The list is sized up front to the number of Play children, so adding them never grows
		// the backing array.
		super(node.countChildrenWithName(NODE_PLAY));
		for (Node playNode : node.getChildrenWithName(NODE_PLAY))
		{
			super.add(new Play(playNode));
		}
		this.yards = node.getTextForChild(NODE_YARDS);
		this.plays = node.getTextForChild(NODE_PLAYS);
		this.time = node.getTextForChild(NODE_TIME);
		this.firsts = node.getTextForChild(NODE_FIRSTS);
	}
}
