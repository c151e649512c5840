/*
 * Reads the team summary from a RosterTeam node. The name, rank, TriCode and record come from the
 * text of named children, and each NamedValue under StatBoxes becomes one box statistic, kept in
 * document order.
 */
package com.belravel.nfl.mobile.statistics.roster.data;

import com.belravel.common.android.util.NamedValue;
import com.belravel.common.android.xml.Node;

import java.io.Serializable;
import java.util.ArrayList;

public class RosterTeam implements Serializable {
    private static final String NODE_NAME = "Name";
    private static final String NODE_RANK = "Rank";
    private static final String NODE_TRI = "TriCode";
    private static final String NODE_STATS = "StatBoxes";
    private static final String NODE_NV = "NamedValue";
    private static final String NODE_DESC = "Description";
    private static final long serialVersionUID = -8763344510882226673L;

    public String name, rank, tricode, record;

    public ArrayList<NamedValue> boxstats;

    public RosterTeam(Node node) {
        name = node.getTextForChild(NODE_NAME);
        rank = node.getTextForChild(NODE_RANK);
        tricode = node.getTextForChild(NODE_TRI);
        // The record is read from the Description child, because there is no child named after it.
        record = node.getTextForChild(NODE_DESC);

        boxstats = new ArrayList<NamedValue>();

        // Order matters here: the adapter fills its stat slots from this list by index and shows
        // only the first six entries.
        ArrayList<Node> nv_nodes = node.getChildWithName(NODE_STATS).getChildrenWithName(NODE_NV);
        for (Node n : nv_nodes) {
            boxstats.add(new NamedValue(n));
        }
    }
}
