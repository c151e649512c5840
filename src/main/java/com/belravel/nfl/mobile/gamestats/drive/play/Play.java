/*
 * Parses one Play element: time, down and start come from attributes, the description from a
 * child's text, and the replay id decides has_replay.
 */
package com.belravel.nfl.mobile.gamestats.drive.play;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;

/**
 * One play of a drive. A play with a replay names it by its replay id.
 */
public class Play implements Serializable
{
	private static final long serialVersionUID = 2903558861430195806L;

	private static final String ATTR_TIME = "Time";
	private static final String ATTR_DOWN = "Down";
	private static final String ATTR_START = "Start";
	private static final String ATTR_REPLAY = "ReplayId";

	private static final String NODE_DESCR = "Description";

	public String time;
	/** empty, never null, for a play without a down (kick-offs, extra points) */
	public String down;
	public String start;
	public String description;
	public String replay_id;
	public boolean has_replay;

	public Play(Node node)
	{
		this.time = node.getAttributeWithName(ATTR_TIME);
		this.down = node.getAttributeWithName(ATTR_DOWN);
		if (this.down == null)
			this.down = "";
		this.start = node.getAttributeWithName(ATTR_START);
		this.description = node.getTextForChild(NODE_DESCR);

		this.replay_id = node.getAttributeWithName(ATTR_REPLAY);
		// has_replay is true only for a present, non-empty ReplayId, so callers can test the flag
		// instead of checking replay_id for null or empty.
		this.has_replay = (this.replay_id != null && this.replay_id.length() != 0);
	}
}
