/*
 * Wraps one of three payloads: the whole PlayerData for the bio, a RosterSection for a header, or
 * a RosterPlayer for a season. Each constructor sets type to match, and the other two fields stay
 * null.
 */
package com.belravel.nfl.mobile.statistics.player.list;

import com.belravel.nfl.mobile.statistics.player.data.PlayerData;
import com.belravel.nfl.mobile.statistics.roster.data.RosterPlayer;
import com.belravel.nfl.mobile.statistics.roster.data.RosterSection;

/**
 * One row of the player page: the bio, a stats section header, or one season of stats.
 */
public class PlayerRow
{
	public enum Type
	{
		Bio, Header, Stats
	}

	public Type type;
	public PlayerData bio;
	public RosterSection section;
	public RosterPlayer stats;

	public PlayerRow(PlayerData bio)
	{
		this.bio = bio;
		type = Type.Bio;
	}

	public PlayerRow(RosterSection section)
	{
		this.section = section;
		type = Type.Header;
	}

	public PlayerRow(RosterPlayer stats)
	{
		this.stats = stats;
		type = Type.Stats;
	}
}
