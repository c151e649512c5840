/*
 * Holds one drive read from a drive node, with every value kept as a string except the field
 * positions. The constructor copies the attributes one by one into public fields, then builds a
 * Graphic from StartYard and EndYard. Both the class and Graphic are Serializable, so a drive
 * serializes together with its Graphic.
 */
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

	/**
	 * Attributes of the drive's outcome and totals: how it ended and its yards, plays, duration
	 * and first downs.
	 */
	private static final String ATTR_FINAL_PLAY = "FinalPlay";
	private static final String ATTR_FROM = "From";
	private static final String ATTR_RESULT = "Result";
	private static final String ATTR_TO = "To";
	private static final String ATTR_YARDS = "Yards";
	private static final String ATTR_PLAYS = "Plays";
	private static final String ATTR_DURATION = "Duration";
	private static final String ATTR_FIRSTS = "Firsts";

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
		// The Time attribute fills start_time; the from and to strings are kept as given and are
		// not compared with the yard numbers.
		this.start_time = node.getAttributeWithName(ATTR_TIME);

		this.final_play = node.getAttributeWithName(ATTR_FINAL_PLAY);
		this.from = node.getAttributeWithName(ATTR_FROM);
		this.result = node.getAttributeWithName(ATTR_RESULT);
		this.to = node.getAttributeWithName(ATTR_TO);
		this.yards = node.getAttributeWithName(ATTR_YARDS);
		this.n_plays = node.getAttributeWithName(ATTR_PLAYS);
		this.duration = node.getAttributeWithName(ATTR_DURATION);
		this.firsts = node.getAttributeWithName(ATTR_FIRSTS);

		this.graphic = new Graphic();
		// A missing yard attribute gives 0, the driving team's own goal line on Graphic's scale.
		this.graphic.start = node.getIntAttributeWithName(ATTR_START_YARD, 0);
		this.graphic.end = node.getIntAttributeWithName(ATTR_END_YARD, 0);
	}
}
