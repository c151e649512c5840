/*
 * Reads one team's row of the standings from its node. The base class takes the stat columns; this
 * class takes the team name, the conference rank and the client-team flag.
 */
package com.belravel.nfl.mobile.statistics.standings.data;

import com.belravel.common.android.util.StatsGroups;
import com.belravel.common.android.xml.Node;

/**
 * One team's standing: its stat columns, name (Team), conference rank (ConfRank) and whether it
 * is the app's own team (ClientTeam).
 */
public class Standing extends StatsGroups
{
	private static final long serialVersionUID = -7946393125934371410L;

	private static final String ATTR_TEAM = "Team";
	private static final String ATTR_RANK = "ConfRank";
	private static final String ATTR_CLIENT = "ClientTeam";

	public String team;
	public int conf_rank;
	public boolean is_client_team;

	public Standing(Node node)
	{
		super(node);
		team = node.getAttributeWithName(ATTR_TEAM);
		// 0 is the default passed in, and a team ranked 0 sorts ahead of the ranked teams in
		// Conference's list.
		conf_rank = node.getIntAttributeWithName(ATTR_RANK, 0);
		is_client_team = node.getBooleanAttributeWithName(ATTR_CLIENT);
	}
}
