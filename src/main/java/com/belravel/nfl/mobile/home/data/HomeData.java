/*
 * Parses the home screen's root XML node into alerts, the current and previous game ids, a display
 * state, an optional list state, check-in data, offseason key dates, the score bar model and the
 * stat box. The constructor reads each section from its own named child and hands that child to
 * the matching model class. Game ids must be read before the check-in data is built, because the
 * current game id becomes the check-in id.
 */
package com.belravel.nfl.mobile.home.data;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

public class HomeData
{
	private final static String NODE_ALERTS = "Alerts";
	private final static String NODE_ALERT = "Alert";
	
	private final static String NODE_GAMES = "Games";
	private final static String NODE_CURR = "Current";
	private final static String NODE_PREV = "Previous";

	private final static String NODE_STATE = "State";
	private final static String NODE_LIST = "List";

	private final static String NODE_CHECK = "Checkin";
	private final static String NODE_BAR = "ScoreBar";
	private final static String NODE_STATS = "StatBox";
	
	private final static String NODE_OFF = "Offseason";

	public ArrayList<HomeAlert> alerts;
	public AvailableCheckinData check_in;
	public ScoreBar scoreBar;
	public StatBox stats;
	public OffseasonData offseasonData;

	public String currentGameId;
	public String previousGameId;
	
	public HomeState state;
	public ListState list_state;
	
	public HomeData ( Node root )
	{
		initAlerts ( root.getChildWithName(HomeData.NODE_ALERTS) );
		initGameIds ( root.getChildWithName(HomeData.NODE_GAMES) );
		
		state = HomeState.fromString(root.getTextForChild(HomeData.NODE_STATE));
		
		// When the List child is absent, list_state stays null, so callers must check it before
		// use.
		if(root.hasChildWithName(HomeData.NODE_LIST))
			list_state = ListState.fromString(root.getTextForChild(HomeData.NODE_LIST));
		
		// This relies on initGameIds having run above; if it is moved after this line, the
		// check-in id would be null.
		check_in = new AvailableCheckinData ( root.getChildWithName(HomeData.NODE_CHECK), currentGameId );
		offseasonData = new OffseasonData ( root.getChildWithName(HomeData.NODE_OFF) );
		
		scoreBar = new ScoreBar( root.getChildWithName(HomeData.NODE_BAR) );
		stats = new StatBox( root.getChildWithName(HomeData.NODE_STATS) );
	}
	
	private void initAlerts ( Node node )
	{
		// The list is presized to the number of Alert children, so adding alerts in the loop never
		// grows it.
		alerts = new ArrayList<HomeAlert>(node.countChildrenWithName(HomeData.NODE_ALERT));
		
		for(Node alert_node : node.getChildrenWithName(HomeData.NODE_ALERT))
			alerts.add(new HomeAlert(alert_node));
	}
	
	private void initGameIds ( Node node )
	{
		currentGameId = node.getTextForChild(HomeData.NODE_CURR);
		previousGameId = node.getTextForChild(HomeData.NODE_PREV);
	}
	
	public enum HomeState
	{
		PREVIEW,
		RECAP,
		CURRENT,
		OFFSEASON,
		NEWS,
		;
		
		/**
		 * Only "P", "R", "O" and "N" are mapped explicitly; any other code, such as "C" or an
		 * empty string, falls through to CURRENT.
		 */
		public static HomeState fromString ( String state )
		{
			if(state.equals("P"))
				return PREVIEW;
			if(state.equals("R"))
				return RECAP;
			if(state.equals("O"))
				return OFFSEASON;
			if(state.equals("N"))
				return NEWS;
			
			return CURRENT;
		}
	}
	
	public enum ListState
	{
		MEDIA,
		TWITTER,
		HIGHLIGHTS,
		DRIVES,
		PLAYS,
		;
		
		/**
		 * This table is separate from HomeState's: here "P" means PLAYS, not PREVIEW. Any code
		 * other than M, T, H or P, including "D", gives DRIVES.
		 */
		public static ListState fromString ( String state )
		{
			if(state.equals("M"))
				return MEDIA;
			if(state.equals("T"))
				return TWITTER;
			if(state.equals("H"))
				return HIGHLIGHTS;
			if(state.equals("P"))
				return PLAYS;
			
			return DRIVES;
		}
	}
}
