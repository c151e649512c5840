/*
 * Reads a player feed: the eight bio fields come as text from the attributes of the Bio child, and
 * every StatsSection under StatsSections becomes a RosterSection in document order. Both the Bio
 * and the StatsSections child are read without a check, so the feed must contain both.
 */
package com.belravel.nfl.mobile.statistics.player.data;

import com.belravel.common.android.xml.Node;
import com.belravel.nfl.mobile.statistics.roster.data.RosterSection;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A player's page: his bio (attributes of the Bio child) and his stats sections, whose rows are
 * the seasons (one PlayerStats each, named by its season).
 */
public class PlayerData implements Serializable
{
	private static final long serialVersionUID = 3712286380473413447L;

	private static final String NODE_BIO = "Bio";
	private static final String NODE_SECS = "StatsSections";
	private static final String NODE_SEC = "StatsSection";

	public String name, number, position, height, weight, age, college, experience;
	public ArrayList<RosterSection> sections;

	public PlayerData(Node node)
	{
		Node bio = node.getChildWithName(NODE_BIO);
		name = bio.getAttributeWithName("Name");
		number = bio.getAttributeWithName("Number");
		position = bio.getAttributeWithName("Position");
		height = bio.getAttributeWithName("Height");
		weight = bio.getAttributeWithName("Weight");
		age = bio.getAttributeWithName("Age");
		college = bio.getAttributeWithName("College");
		experience = bio.getAttributeWithName("Experience");

		sections = new ArrayList<RosterSection>();
		// The rows of each section are the player's seasons, which PlayerActivity lists under that
		// section's header.
		for (Node n : node.getChildWithName(NODE_SECS).getChildrenWithName(NODE_SEC))
			sections.add(new RosterSection(n));
	}
}
