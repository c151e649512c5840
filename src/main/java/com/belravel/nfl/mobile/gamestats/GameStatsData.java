/*
 * Gives every stats data object the id of its game, set once at construction; subclasses add their
 * own Serializable fields.
 */
package com.belravel.nfl.mobile.gamestats;

import java.io.Serializable;

/**
 * Base of the data of one game's stats screens; it travels in Intents, so it is Serializable.
 */
public abstract class GameStatsData implements Serializable
{
	private static final long serialVersionUID = 4164218733012664521L;

	/** the game the data belongs to */
	public String identifier;

	public GameStatsData(String identifier)
	{
		this.identifier = identifier;
	}
}
