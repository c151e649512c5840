/*
 * One entry of the drive summary list. The Play constructor fills play and the Stats constructor
 * fills stats; a Header row carries neither.
 */
package com.belravel.nfl.mobile.gamestats.drive.play;

/**
 * A row of the drive summary: the header, one play, or the drive's stat box.
 */
public class PlayRow
{
	public enum Type
	{
		Header, StatBox, Play
	}

	public Type type;
	public Play play;
	public PlaysActivity.Stats stats;

	public PlayRow(Type type)
	{
		this.type = type;
	}

	public PlayRow(Play play)
	{
		this.type = Type.Play;
		this.play = play;
	}

	public PlayRow(PlaysActivity.Stats stats)
	{
		this.type = Type.StatBox;
		this.stats = stats;
	}
}
