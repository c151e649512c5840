/*
 * Holds one game's check-in availability, built either from an XML node or from an existing
 * CheckinGame. The node constructor reads the flag, date, count and both teams, and assembles the
 * event label from the team names. The game constructor copies the scalar fields and keeps a
 * reference to the game, leaving the team fields null. Neither constructor sets came_from_home or
 * type.
 */
package com.belravel.nfl.mobile.home.data;

import com.belravel.common.android.xml.Node;
import com.belravel.nfl.mobile.fanzone.checkin.data.CheckinGame;
import com.belravel.nfl.mobile.fanzone.checkin.data.CheckinTeam;

import java.io.Serializable;

public class AvailableCheckinData implements Serializable
{
	private static final long serialVersionUID = -5263106724664987244L;

	private final static String NODE_DATE = "Date";

	private final static String NODE_AWAY = "AwayTeam";
	private final static String NODE_HOME = "HomeTeam";

	private final static String NODE_COUNT = "Count";
	
	public String id;
	public boolean available;
	
	public String date;
	public CheckinTeam away_team;
	public CheckinTeam home_team;
	public String event;
	public String count;
	
	public CheckinGame game;
	
	public boolean came_from_home;
	public Type type;
	
	public AvailableCheckinData ( Node node, String id )
	{
		this.id = id;
		
		// The comparison ignores case, so "true", "True" and "TRUE" all give true; any other text
		// gives false.
		available = node.getTextForChild("Available").toUpperCase().equals("TRUE");
		
		date = node.getTextForChild(AvailableCheckinData.NODE_DATE);
		
		home_team = new CheckinTeam(node.getChildWithName(AvailableCheckinData.NODE_HOME));
		away_team = new CheckinTeam(node.getChildWithName(AvailableCheckinData.NODE_AWAY));
		// The label puts the away team first, e.g. away "A" and home "B" give "A vs. B".
		event = away_team.name + " vs. " + home_team.name;
		
		count = node.getTextForChild(AvailableCheckinData.NODE_COUNT);
	}
	
	/**
	 * The label comes from game.event as given, not from team names, because home_team and
	 * away_team stay null on this path.
	 */
	public AvailableCheckinData ( CheckinGame game )
	{
		this.game = game;
		
		id = game.id;
		available = game.available;
		date = game.date;
		
		count = game.count;
		event = game.event;
	}
	
	public enum Type
	{
		HOME_ACTIVITY,
		CHECKIN_ACTIVITY,
	}
}
