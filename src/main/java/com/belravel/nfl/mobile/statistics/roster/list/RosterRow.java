/*
 * Wraps one roster entry for the list, tagged with a Type that decides how it is drawn: a player,
 * a section header or the team banner. Only the team constructor sets the listener and creates the
 * button sets, so the add methods and onClick expect a team row. As the click listener of its
 * buttons, a team row matches the clicked view against the buttons it has recorded and forwards
 * the matching event.
 */
package com.belravel.nfl.mobile.statistics.roster.list;

import android.view.View;
import android.widget.Button;

import com.belravel.nfl.mobile.statistics.roster.data.RosterPlayer;
import com.belravel.nfl.mobile.statistics.roster.data.RosterSection;
import com.belravel.nfl.mobile.statistics.roster.data.RosterTeam;

import java.util.HashSet;
import java.util.Set;

public class RosterRow implements View.OnClickListener {
    
    public enum Type {
        Team,
        PlayerHeader,
        Player
    }
    
    public RosterTeamRowListener listener;
    
    public RosterPlayer player;
    public RosterSection section;
    public RosterTeam team;
    
    /**
     * These are sets rather than single fields because each bind can register a different Button
     * instance, and every registered one stays recognised.
     */
    private Set<Button> buttonsInjuryReport;
    private Set<Button> buttonsDepthChart;
    
    public Type type;
    
    public RosterRow (RosterPlayer player) {
        this.player = player;
        this.type = Type.Player;
    }
    
    public RosterRow(RosterSection playerGroup) {
        this.section = playerGroup;
        this.type = Type.PlayerHeader;
    }
    
    /**
     * The listener may be null; onClick then does nothing.
     */
    public RosterRow(RosterTeam team, RosterTeamRowListener listener) {
        this.team = team;
        this.type = Type.Team;
        this.listener = listener;
        
        buttonsInjuryReport = new HashSet<Button>();
        buttonsDepthChart = new HashSet<Button>();
    }
    
    public void addInjuryReportButton(Button b) { 
        buttonsInjuryReport.add(b);
    }
    
    public void addDepthChartButton(Button b) { 
        buttonsDepthChart.add(b);
    }

    @Override
    public void onClick(View v) {
        // A view found in neither set is ignored.
        if (listener != null) {
            if (buttonsInjuryReport.contains(v)) {
                listener.onInjuryReportButtonClicked();
            }
            else if (buttonsDepthChart.contains(v)) {
                listener.onDepthChartButtonClicked();
            }
        }
    }
    
    /**
     * Receives the team banner's two button events, one method for each button.
     */
    public static interface RosterTeamRowListener {
        public void onInjuryReportButtonClicked();
        
        public void onDepthChartButtonClicked();
    }
}
