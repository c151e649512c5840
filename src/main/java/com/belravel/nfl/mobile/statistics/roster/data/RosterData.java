/*
 * Builds a serializable roster from a parsed XML node: one team summary from the RosterTeam child,
 * plus one section for each StatsSection element under StatsSections, in document order, and each
 * section builds its own players.
 */
package com.belravel.nfl.mobile.statistics.roster.data;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;
import java.util.ArrayList;

public class RosterData implements Serializable {
    private static final long serialVersionUID = 7819169395939825326L;
    
    public RosterTeam team;
    public ArrayList<RosterSection> sections;
    public RosterData(Node stats) {
        team = new RosterTeam(stats.getChildWithName("RosterTeam"));

        sections = new ArrayList<RosterSection>();
        for (Node n : stats.getChildWithName("StatsSections").getChildrenWithName("StatsSection"))
            sections.add(new RosterSection(n));
    }
}
