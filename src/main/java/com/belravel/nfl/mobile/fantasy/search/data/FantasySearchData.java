/*
 * A list of searchable players filled from Player children, with a case-insensitive substring
 * filter over their names.
 */
package com.belravel.nfl.mobile.fantasy.search.data;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

/**
 * Every player that can be added to the fantasy tracker (Player children), in document order.
 */
public class FantasySearchData extends ArrayList<FantasySearchPlayer>
{
	private static final long serialVersionUID = -2461937003722148823L;

	public FantasySearchData(Node node)
	{
		for (Node n : node.getChildrenWithName("Player"))
			add(new FantasySearchPlayer(n));
	}

	/**
	 * The players whose name contains the query, which comes in lower case.
	 */
	public ArrayList<FantasySearchPlayer> resultsForQuery(String query)
	{
		ArrayList<FantasySearchPlayer> results = new ArrayList<FantasySearchPlayer>();
		for (FantasySearchPlayer p : this)
			if (p.name != null && p.name.toLowerCase().contains(query))
				results.add(p);
		return results;
	}
}
