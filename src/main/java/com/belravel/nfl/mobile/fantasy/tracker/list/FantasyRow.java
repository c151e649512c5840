/*
 * A tagged row for the tracker's list: type tells the adapter how to draw it, and only the fields
 * that type needs are set.
 */
package com.belravel.nfl.mobile.fantasy.tracker.list;

import com.belravel.nfl.mobile.gamestats.player.data.GamePlayerPlayer;
import com.belravel.nfl.mobile.gamestats.player.data.GamePlayerSection;

/**
 * One row of the fantasy tracker: a stat section's header, a tracked player (or team defense), a
 * player marked for removal, or one of the add and empty rows.
 */
public class FantasyRow
{
	public enum Type
	{
		Header, Player, Defense, RemovePlayer, AddPlayer, NoPlayers
	}

	public Type type;
	public GamePlayerSection section;
	public GamePlayerPlayer player;

	public FantasyRow(Type type)
	{
		this.type = type;
	}

	/**
	 * Header rows carry only the section, and player stays null.
	 */
	public FantasyRow(GamePlayerSection section)
	{
		this.type = Type.Header;
		this.section = section;
	}

	/**
	 * Used for Player, Defense and RemovePlayer rows, where section stays null.
	 */
	public FantasyRow(Type type, GamePlayerPlayer player)
	{
		this.type = type;
		this.player = player;
	}
}
