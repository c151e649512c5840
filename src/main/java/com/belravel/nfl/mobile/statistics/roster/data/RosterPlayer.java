/*
 * Reads one player's identity attributes from a PlayerStats node. The inherited StatsGroups
 * constructor takes the same node first, and the rank strings are stored exactly as they are read,
 * with no conversion to numbers.
 */
package com.belravel.nfl.mobile.statistics.roster.data;

import com.belravel.common.android.util.StatsGroups;
import com.belravel.common.android.xml.Node;

public class RosterPlayer extends StatsGroups {
    private static final long serialVersionUID = 8573488237708912232L;
    
    public String id, name, number, position;
    public String name_rank, number_rank;
    public RosterPlayer(Node stats) {
        super(stats);
        id = stats.getAttributeWithName("Id");
        name = stats.getAttributeWithName("Name");
        number = stats.getAttributeWithName("Number");
        position = stats.getAttributeWithName("Position");
        name_rank = stats.getAttributeWithName("NameRank");
        number_rank = stats.getAttributeWithName("NumberRank");
    }
}
