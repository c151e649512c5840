/*
 * Turns one parsed XML node into public fields for a widget: a state code, an update period, score
 * bar data, media headlines and, when present, a single game. The constructor reads the top-level
 * children. Each inner class parses its own sub-node the same way, copying attributes or child
 * text into strings. The inner classes are non-static, so they can only be created through a
 * WidgetData instance, which is what the constructor does. Game timestamps are parsed as ISO 8601
 * and stored as upper-case display strings for date and time.
 */
package com.belravel.nba.mobile.widget;

import com.belravel.common.android.application.BaseApplication;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.DateFormatter;
import com.belravel.common.android.xml.Node;
import com.belravel.nfl.mobile.home.data.ScoreBar;
import com.belravel.nfl.sf.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class WidgetData
{
	private static final String NODE_STATE = "State";
	private static final String NODE_UPDATE = "Update";
	private static final String NODE_MEDIA = "Media";
	private static final String NODE_GAME = "Game";
	
	public enum State {
		GAME,
		OFFSEASON,
		PREVIEW,
		FINAL;

		/**
		 * Maps single-letter codes: "O" gives OFFSEASON, "P" gives PREVIEW, "F" gives FINAL, and
		 * every other value falls through to GAME. The argument must not be null, because equals
		 * is called on it.
		 */
		public static State fromString(String state) {

			if (state.equals("O"))
				return OFFSEASON;
			if (state.equals("P"))
				return PREVIEW;
			if (state.equals("F"))
				return FINAL;
			else return GAME;
		}
	}
	
	public State state;
	
	public long updatePeriod;
	
	public ScoreBar scoreData;
	
	public WidgetMediaData mediaData;
	public WidgetGameData gameData;

	public WidgetData(final Node node)
	{
		state = State.fromString(node.getTextForChild(NODE_STATE));
		updatePeriod = node.getLongChildWithName(NODE_UPDATE, 0L);

		// The ScoreBar child is parsed on every call, with no presence check of the kind done
		// below for Media and Game.
		scoreData = new ScoreBar(node.getChildWithName("ScoreBar"));
		// Media data is first built from the Items child and is then replaced when a Media child
		// exists, so Media takes precedence when both are present.
		mediaData = new WidgetMediaData(node.getChildWithName(WidgetMediaData.NODE_ITEMS));
		if(node.hasChildWithName(NODE_MEDIA))
			mediaData = new WidgetMediaData(node.getChildWithName(NODE_MEDIA));
		// gameData stays null when there is no Game child, so readers must check it before use.
		if(node.hasChildWithName(NODE_GAME))
			gameData = new WidgetGameData(node.getChildWithName(NODE_GAME));
	}
	
	public class WidgetMediaData
	{
		private static final String NODE_ITEMS = "Items";
		private static final String NODE_TEAM = "Team";
		private static final String NODE_DESC = "Description";
		private static final String NODE_HEAD = "Headline";
		
		public String triCode;
		public String description;
		public String headline;
		public String team;
		
		/**
		 * Holds one Headline per Item child, in the order the node returns them.
		 */
		public ArrayList<Headline> headlines;		

		public WidgetMediaData(final Node node)
		{
			team = node.getTextForChild(NODE_TEAM);
			description = node.getTextForChild(NODE_DESC);
			headline = node.getTextForChild(NODE_HEAD);
			triCode = node.getTextForChild("Tricode");
			
			headlines = new ArrayList<Headline>();
			
			for (final Node n : node.getChildrenWithName("Item"))
			{
				headlines.add(new Headline(n));
			}	
			
		}
	}
	
	public class Headline {
		public String headline;
		public String description;
		public String id;
		public String triCode;
		
		public Headline(Node node){
			// Id and headline are attributes of the Item node, while the tricode and description
			// are read from its child elements.
			id = node.getAttributeWithName("Id");
			headline = node.getAttributeWithName("Headline");
			triCode = node.getTextForChild("Tricode");
			description = node.getTextForChild("Description");
		}
	}
	
	/**
	 * A single static instance shared by every WidgetGameData. It formats an abbreviated weekday,
	 * a comma, an abbreviated month and the day of the month. It is built without a Locale, so the
	 * names follow the device's default locale.
	 */
	public static final SimpleDateFormat DATE_FORMATTER_DOW_SHORTEST = new SimpleDateFormat("EEE',' MMM d");
	
	public class WidgetGameData
	{
		private static final String NODE_HOME = "HomeTeam";
		private static final String NODE_AWAY = "AwayTeam";
		private static final String ATTR_STATE1 = "State1";
		private static final String ATTR_STATE2 = "State2";
		
		public String date;
		public String time;
		public String state1;
		public String state2;
		public Team homeTeam;
		public Team awayTeam;
		public String record;
		/**
		 * Remains an empty string unless IsTBA is true.
		 */
		public String tBAText = "";
		public Boolean isTBA;
		
		public WidgetGameData(final Node gameNode)
		{
			this.state1 = gameNode.getAttributeWithName(ATTR_STATE1);
			this.state2 = gameNode.getAttributeWithName(ATTR_STATE2);
			this.homeTeam = new Team(gameNode.getChildWithName(NODE_HOME));
			this.awayTeam = new Team(gameNode.getChildWithName(NODE_AWAY));

			this.isTBA = gameNode.getBooleanChildWithName("IsTBA");
			if(this.isTBA){
				this.tBAText = gameNode.getTextForChild("TBAText");
				// localized default text when none is specified
				if(this.tBAText.equalsIgnoreCase("")){
					this.tBAText = BaseApplication.getInstance().getResources().getString(R.string.tba);
				}
			}
			
			final String timestamp = gameNode.getTextForChild("Timestamp");			
			Date date;
			try {
				date = DateFormatter.parseIso8601(timestamp); // throws ParseException
				
				// Both the time and the date are upper-cased with the default locale, so
				// abbreviated weekday and month names display in capitals.
				this.time = DateFormatter.formatTime(date, false).toUpperCase(Locale.getDefault());
				this.date = DATE_FORMATTER_DOW_SHORTEST.format(date).toUpperCase(Locale.getDefault());
				DLog.v("Widget game date: " + this.date + " , time: " + this.time);
				
			} catch (ParseException e) {
				// When the timestamp does not parse, the raw value is logged and time and date are
				// set to empty strings instead of being left null.
				DLog.e("Error parsing widget game data from timestamp: " + timestamp, e);
				this.time = "";
				this.date = "";
			}
		}
		
		public class Team
		{
			private static final String ATTR_TRI = "TriCode";
			private static final String ATTR_SCORE = "Score";
			private static final String ATTR_STAT = "Stat";
			private static final String ATTR_RECORD = "Record";
			
			public String triCode;
			public String score;
			public String stat;
			public String record;
			
			/**
			 * Reads four attributes of a HomeTeam or AwayTeam node as raw strings, and score and
			 * record are not converted to numbers.
			 */
			public Team(Node team)
			{
				this.triCode = team.getAttributeWithName(ATTR_TRI);
				this.score = team.getAttributeWithName(ATTR_SCORE);
				this.stat = team.getAttributeWithName(ATTR_STAT);
				this.record = team.getAttributeWithName(ATTR_RECORD);
			}
		}		
		
	}
}
