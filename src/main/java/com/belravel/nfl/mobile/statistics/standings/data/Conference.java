/*
 * Builds a conference from its node. Each Division child becomes a Division, and every team of
 * every division is also gathered into conf_teams, which is then sorted by ascending conference
 * rank. Both lists hold the same Standing objects.
 */
package com.belravel.nfl.mobile.statistics.standings.data;

import com.belravel.common.android.util.StatsGroups;
import com.belravel.common.android.xml.Node;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * A conference (attribute Name) with its Division children. conf_teams holds the same Standing
 * objects as the divisions, ordered by conference rank.
 */
public class Conference extends StatsGroups
{
	private static final long serialVersionUID = -3034958611624402914L;

	private static final String ATTR_NAME = "Name";
	private static final String NODE_DIV = "Division";

	public String name;
	public ArrayList<Division> divisions;
	public ArrayList<Standing> conf_teams;

	public Conference(Node node)
	{
		super(node);
		name = node.getAttributeWithName(ATTR_NAME);

		divisions = new ArrayList<Division>();
		conf_teams = new ArrayList<Standing>();
		for (Node n : node.getChildrenWithName(NODE_DIV))
		{
			Division d = new Division(n);
			divisions.add(d);
			conf_teams.addAll(d.teams);
		}

		// Ranks 3, 1, 2 sort to 1, 2, 3. A team ranked 0 sorts first, and teams with equal ranks
		// keep their division order because Collections.sort is stable.
		Collections.sort(conf_teams, new Comparator<Standing>()
		{
			public int compare(Standing s1, Standing s2)
			{
				return s1.conf_rank - s2.conf_rank;
			}
		});
	}
}
