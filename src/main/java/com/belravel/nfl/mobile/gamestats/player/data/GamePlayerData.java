/*
 * Parses a game's player-stats XML node into separate home and away team tables and the side to
 * show first. The constructor builds a GamePlayerTeam from each of the HomeTeam and AwayTeam
 * children and maps the DefaultTeam text to a Team value.
 */
package com.belravel.nfl.mobile.gamestats.player.data;

import com.belravel.common.android.xml.Node;
import com.belravel.nfl.mobile.gamestats.GameStatsData;

public class GamePlayerData extends GameStatsData {

	private static final long serialVersionUID = 1267304590031858479L;

    public enum Team{
        Home,
        Away;

        public static Team fromString(String s){
            // Only the exact text "A" yields Away, so "a", "Away" or any other string falls back
            // to Home; a null string throws here.
            return (s.equals("A"))? Away : Home;
        }
    }

	public static final String NODE_HOME = "HomeTeam";
	public static final String NODE_AWAY = "AwayTeam";
	public static final String NODE_DEF  = "DefaultTeam";
	
	// teams
	public GamePlayerTeam homeTeam, awayTeam;
    public Team defaultTeam;
	
	public GamePlayerData(Node node, String identifier) {
        super(identifier);
        homeTeam = new GamePlayerTeam(node.getChildWithName(NODE_HOME));
        awayTeam = new GamePlayerTeam(node.getChildWithName(NODE_AWAY));
        defaultTeam = Team.fromString(node.getTextForChild(NODE_DEF));
	}

}
