/*
 * Models the home score bar parsed from XML. It builds home and away Team models, reads the clock,
 * date, quarter, down and yard line from a nested Times element, and reads the score and time
 * display modes from attributes. The view uses scoreType and timeType to choose which fields to
 * show.
 */
package com.belravel.nfl.mobile.home.data;

import com.belravel.common.android.xml.Node;

public class ScoreBar
{
	private final static String NODE_AWAY = "AwayTeam";
	private final static String NODE_HOME = "HomeTeam";
	
	private final static String NODE_TIMES = "Times";
	private final static String NODE_TIME = "Time";
	private final static String NODE_DATE = "Date";
	private final static String NODE_QUAR = "Quarter";
	private final static String NODE_CLOCK = "Clock";
	private final static String NODE_DOWN = "Down";
	private final static String NODE_LINE = "Line";
	private final static String NODE_YARD = "YardLine";
	
	private final static String ATTR_T_SC = "ScoreType";
	private final static String ATTR_T_TI = "TimeType";
	
	public Team awayTeam;
	public Team homeTeam;
	
	public String time;
	public String date;
	public String quarter;
	public String clock;
	
	public String down;
	public String line;
	public String yardline;
	
	public ScoreType scoreType;
	public TimeType timeType;
	
	public ScoreBar ( Node node )
	{
		homeTeam = new Team ( node.getChildWithName(ScoreBar.NODE_HOME) );
		awayTeam = new Team ( node.getChildWithName(ScoreBar.NODE_AWAY) );
		
		// Every time and field-position value comes from this nested Times child, not from the
		// score bar node itself.
		Node time_node = node.getChildWithName (NODE_TIMES);
		time = time_node.getTextForChild(ScoreBar.NODE_TIME);
		date = time_node.getTextForChild(ScoreBar.NODE_DATE);
		quarter = time_node.getTextForChild(ScoreBar.NODE_QUAR);
		clock = time_node.getTextForChild(ScoreBar.NODE_CLOCK);
		down = time_node.getTextForChild(ScoreBar.NODE_DOWN);
		line = time_node.getTextForChild(ScoreBar.NODE_LINE);
		yardline = time_node.getTextForChild(ScoreBar.NODE_YARD);
		
		// Both display modes are attributes on the score bar node, unlike the text values above,
		// which are child elements.
		scoreType = ScoreType.fromString(node.getAttributeWithName(ScoreBar.ATTR_T_SC));
		timeType = TimeType.fromString(node.getAttributeWithName(ScoreBar.ATTR_T_TI));
	}
	
	public enum ScoreType
	{
		SCORE,
		LOGO,
		;
		
		/**
		 * Only "L" selects LOGO; any other value, including an empty string, gives SCORE.
		 */
		public static ScoreType fromString ( String str )
		{
			if(str.equals("L"))
				return LOGO;
			return SCORE;
		}
	}
	
	public enum TimeType
	{
		PREVIEW,
		GAME,
		LINE,
		;
		
		/**
		 * "P" gives PREVIEW and "G" gives GAME; every other value falls back to LINE.
		 */
		public static TimeType fromString ( String str )
		{
			if(str.equals("P"))
				return PREVIEW;
			if(str.equals("G"))
				return GAME;
			return LINE;
		}
	}
}
