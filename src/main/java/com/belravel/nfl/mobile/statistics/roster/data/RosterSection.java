/*
 * Turns one StatsSection node into a headed group of players. The base StatsGroups constructor
 * takes the node first, then each PlayerStats child becomes a RosterPlayer, in document order.
 */
package com.belravel.nfl.mobile.statistics.roster.data;

import com.belravel.common.android.util.StatsGroups;
import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

public class RosterSection extends StatsGroups {
    private static final long serialVersionUID = 2744969265160528094L;
    
    public String heading;
    public ArrayList<RosterPlayer> players;
    public RosterSection(Node stats) {
        super(stats);

        heading = stats.getAttributeWithName("Heading");

        players = new ArrayList<RosterPlayer>();
        for (Node n : stats.getChildrenWithName("PlayerStats"))
            players.add(new RosterPlayer(n));
    }
}
