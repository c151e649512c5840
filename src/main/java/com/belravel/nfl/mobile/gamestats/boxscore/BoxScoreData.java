/*
 * Parses a box feed node: the Status text, the AwayTeam and HomeTeam children, each with Name,
 * Score and Period children, and any number of TeamStat children holding away and home values.
 * Every value is kept as the string the feed gives. The nested types are Serializable so the whole
 * object serializes with its base.
 */
package com.belravel.nfl.mobile.gamestats.boxscore;

import com.belravel.common.android.xml.Node;
import com.belravel.nfl.mobile.gamestats.GameStatsData;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A game's box score from its box feed: the game status, each team's points by period and
 * total, and the team stats side by side.
 */
public class BoxScoreData extends GameStatsData
{
	private static final long serialVersionUID = -4719683230526110930L;

	private static final String NODE_STATUS = "Status";
	private static final String NODE_AWAY = "AwayTeam";
	private static final String NODE_HOME = "HomeTeam";
	private static final String NODE_STAT = "TeamStat";

	public String status;
	public Team awayTeam, homeTeam;
	public ArrayList<TeamStat> stats;

	public static class Team implements Serializable
	{
		private static final long serialVersionUID = 2404573300866375283L;

		public String name;
		public String score;
		public ArrayList<String> periods;

		Team(Node node)
		{
			name = node.getAttributeWithName("Name");
			score = node.getAttributeWithName("Score");
			periods = new ArrayList<String>();
			// Periods keep document order, so index 0 is the first period; the line score depends
			// on this.
			for (Node period : node.getChildrenWithName("Period"))
				periods.add(period.getAttributeWithName("Points"));
		}
	}

	public static class TeamStat implements Serializable
	{
		private static final long serialVersionUID = -3326154001926458467L;

		public String name, away, home;

		TeamStat(Node node)
		{
			name = node.getAttributeWithName("Name");
			away = node.getAttributeWithName("Away");
			home = node.getAttributeWithName("Home");
		}
	}

	public BoxScoreData(Node node, String identifier)
	{
		super(identifier);
		status = node.getTextForChild(NODE_STATUS);
		awayTeam = new Team(node.getChildWithName(NODE_AWAY));
		homeTeam = new Team(node.getChildWithName(NODE_HOME));
		stats = new ArrayList<TeamStat>();
		for (Node stat : node.getChildrenWithName(NODE_STAT))
			stats.add(new TeamStat(stat));
	}

	/**
	 * True before kick-off: no period has been played and no stat is kept yet.
	 */
	public boolean isEmpty()
	{
		// Empty only when all three lists are empty; one stat row or one period on either side
		// makes it non-empty.
		return awayTeam.periods.isEmpty() && homeTeam.periods.isEmpty() && stats.isEmpty();
	}
}
