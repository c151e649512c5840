/*
 * Builds one unit of a roster (offense, defense or special teams) from an XML node and supplies a
 * fixed grid of position ids for laying it out. The constructor fills positions and labels keyed
 * by each Position's id. getIds then chooses a grid by team type and, for defense, by formation;
 * callers can look up each grid cell's id in positions or labels.
 */
package com.belravel.nfl.mobile.depth.data;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class Team implements Serializable {

    private static final long serialVersionUID = 6679442967019387983L;

    private static final String ATTR_FORMATION = "Formation";
    private static final String NODE_POSITION = "Position";

    /**
     * Each grid has three rows of six slots; an empty string marks a blank slot, and labels maps
     * it to an empty label.
     */
    private static final String[][] IDS_OFFENSE = {
            {"LT", "LG", "C", "RG", "RT", "TE"},
            {"SE", "", "QB", "", "", "FL"},
            {"", "", "RB", "FB", "", ""},
    };

    private static final String[][] IDS_DEFENSE_34 = {
            {"", "LDE", "NT", "RDE", "", null},
            {"", "LOLB", "LILB", "RILB", "ROLB", ""},
            {"LCB", "", "SS", "FS", "", "RCB"},
    };

    private static final String[][] IDS_DEFENSE_43 = {
            {"", "LDE", "LDT", "RDT", "RDE", ""},
            {"LOLB", "", "MLB", "", "ROLB", null},
            {"LCB", "", "SS", "FS", "", "RCB"},
    };

    private static final String[][] IDS_SPECIAL = {
            {"", "", "H", "LS", "", ""},
            {"", "KR", "", "", "PR", ""},
            {"", "", "K", "P", "", ""},
    };

    public TeamType type;
    public Formation formation;
    public Map<String, Position> positions;
    public Map<String, String> labels;

    /**
     * The node's element name picks the team type, and its Position children fill both maps.
     */
    public Team(Node node) {
        // Formation stays null when the attribute is missing or not exactly "3-4" or "4-3".
        this.formation = Formation.fromString(node.getAttributeWithName(ATTR_FORMATION));
        // The element name is matched case-insensitively against the enum constants, e.g.
        // "Defense" gives DEFENSE; any other name throws IllegalArgumentException.
        this.type = TeamType.fromString(node.name);

        this.positions = new HashMap<String, Position>();
        this.labels = new HashMap<String, String>();
        for (Node position_node : node.getChildrenWithName(NODE_POSITION)) {
            Position p = new Position(position_node);
            // If two Position nodes share an id, the later one replaces the earlier in both maps.
            this.positions.put(p.id, p);
            this.labels.put(p.id, p.name);
        }

        /* Add an empty label to map to empty ids */
        this.labels.put("", "");
    }

    public String[][] getIds() {
        // Position id grids are hardcoded per team type
        String[][] ids;
        switch (type) {
            case OFFENSE:
                ids = IDS_OFFENSE;
                break;
            case DEFENSE:
                // Any defense whose formation isn't 4-3, including a null formation, gets the 3-4
                // grid.
                ids = formation == Formation.FOUR_THREE ? IDS_DEFENSE_43 : IDS_DEFENSE_34;
                break;
            case SPECIAL:
                ids = IDS_SPECIAL;
                break;
            default:
                ids = IDS_OFFENSE;
                break;
        }
        return ids;
    }

    public static enum TeamType {
        OFFENSE, DEFENSE, SPECIAL;

        public static final TeamType fromString(String str) {
            return TeamType.valueOf(str.toUpperCase());
        }
    }

    public static enum Formation {
        THREE_FOUR, FOUR_THREE;

        /**
         * Only the exact strings "3-4" and "4-3" are recognized; "3 4" or "4-3 " give null instead
         * of throwing.
         */
        public static final Formation fromString(String str) {
            Formation formation;
            if (str == null)
                formation = null;
            else if (str.equals("3-4"))
                formation = THREE_FOUR;
            else if (str.equals("4-3"))
                formation = FOUR_THREE;
            else
                formation = null;
            return formation;
        }
    }
}
