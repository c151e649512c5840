/*
 * Single callback by which the search screen hands the picked player back to its caller.
 */
package com.belravel.nfl.mobile.fantasy.search;

import com.belravel.nfl.mobile.fantasy.search.data.FantasySearchPlayer;

/**
 * Told which player the user picked on the fantasy search screen.
 */
public interface FantasySearchListener
{
	void onPlayerSelected(FantasySearchPlayer player);
}
