/*
 * Holds one team's score bar details, all read from attributes: tri-code, record, score, timeout
 * count, and flags for showing timeouts and possession.
 */
package com.belravel.nfl.mobile.home.data;

import com.belravel.common.android.xml.Node;

public class Team
{
	private final static String ATTR_TRI = "TriCode";
	private final static String ATTR_REC = "Record";
	private final static String ATTR_SCORE = "Score";
	private final static String ATTR_TO = "Timeouts";
	private final static String ATTR_SHOW = "ShowTO";
	private final static String ATTR_POSS = "Poss";
	
	public boolean show_to;
	public boolean poss;
	
	public String triCode;
	public String record;
	/**
	 * The score is kept as text; the view's LINE mode parses it as an integer to compare the two
	 * teams.
	 */
	public String score;
	public int timeouts;
	
	public Team ( Node node )
	{
		triCode = node.getAttributeWithName(Team.ATTR_TRI);
		record = node.getAttributeWithName(Team.ATTR_REC);
		
		score = node.getAttributeWithName(Team.ATTR_SCORE);
		timeouts = node.getIntAttributeWithName(Team.ATTR_TO, 0);
		show_to = node.getBooleanAttributeWithName(Team.ATTR_SHOW);
		poss = node.getBooleanAttributeWithName(Team.ATTR_POSS);
	}
}
