/*
 * Pairs a row kind with its payload: heading rows set only header and game rows set only game, so
 * readers switch on type first.
 */
package com.belravel.nfl.mobile.scores.list;

import com.belravel.nfl.mobile.home.data.ScoreBar;

/**
 * One row of the scores list: a week heading or one game's score bar.
 */
public class ScoreRow
{
	public enum Type
	{
		Header, Game
	}

	public Type type;
	public String header;
	public ScoreBar game;

	public ScoreRow(String header)
	{
		this.header = header;
		type = Type.Header;
	}

	public ScoreRow(ScoreBar game)
	{
		this.game = game;
		type = Type.Game;
	}
}
