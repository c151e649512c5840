package com.belravel.nfl.mobile.gamestats.drive.data;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;

/**
 * One drive of a game: who had the ball, where it started and ended, and its totals.
 */
public class Drive implements Serializable
{
	private static final long serialVersionUID = -2315964780912841165L;

	private static final String ATTR_ID = "Id";
	private static final String ATTR_TEAM = "Team";
	private static final String ATTR_TIME = "Time";
	private static final String ATTR_START_YARD = "StartYard";
	private static final String ATTR_END_YARD = "EndYard";

	private static final String NODE_FINAL_PLAY = "FinalPlay";
	private static final String NODE_FROM = "From";
	private static final String NODE_RESULT = "Result";
	private static final String NODE_TO = "To";
	private static final String NODE_YARDS = "Yards";
	private static final String NODE_PLAYS = "Plays";
	private static final String NODE_DURATION = "Duration";
	private static final String NODE_FIRSTS = "Firsts";

	public String id;
	public String team;
	public String start_time;
	public String final_play;
	public String from;
	public String result;
	public String to;
	public String yards;
	public String n_plays;
	public String duration;
	public String firsts;
	public Graphic graphic;

	/**
	 * Where the drive ran on the field, in yards from the driving team's own goal line (0 to 100).
	 */
	public static class Graphic implements Serializable
	{
		private static final long serialVersionUID = 5790136455104012773L;

		public int start;
		public int end;
	}

	public Drive(Node node)
	{
		this.id = node.getAttributeWithName(ATTR_ID);
		this.team = node.getAttributeWithName(ATTR_TEAM);
		this.start_time = node.getAttributeWithName(ATTR_TIME);

		this.final_play = node.getTextForChild(NODE_FINAL_PLAY);
		this.from = node.getTextForChild(NODE_FROM);
		this.result = node.getTextForChild(NODE_RESULT);
		this.to = node.getTextForChild(NODE_TO);
		this.yards = node.getTextForChild(NODE_YARDS);
		this.n_plays = node.getTextForChild(NODE_PLAYS);
		this.duration = node.getTextForChild(NODE_DURATION);
		this.firsts = node.getTextForChild(NODE_FIRSTS);

		this.graphic = new Graphic();
		this.graphic.start = node.getIntAttributeWithName(ATTR_START_YARD, 0);
		this.graphic.end = node.getIntAttributeWithName(ATTR_END_YARD, 0);
	}
}
