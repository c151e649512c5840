/*
 * Models one menu button as plain public fields. The Node constructor fills every field from an
 * element's attributes. The Type constructor sets only the type and leaves every other field null,
 * for entries built in code.
 */
package com.belravel.common.android.ui.menu;

import com.belravel.common.android.xml.Node;

/**
 * One button of the navigation menu, read from an Entry element of the menu's raw xml file
 * (attributes Id, Type, Name, AltName, Url, AnalyticsMajor, AnalyticsMinor, RawResource). The app
 * turns its type into the screen it opens (YinzMenuActivity.INTENT_RESOLVER).
 */
public class NavigationMenuEntry {

	/**
	 * The screens an entry may open; RADIO plays the team's radio from the menu instead.
	 */
	public enum Type {
		HOME, SCORES, GAMETRACKER, CHEER, TWITTER, LEAGUE, STANDINGS, STATISTICS, MEDIA, SCHEDULE,
		WEBSITE, SUBMENU, RADIO_PAGE, TICKETS, JUMBOTRON, LIVE_VIDEO, FANTASY, SPONSOR, TEAM, RADIO
	}

	public Type type;
	/** what YinzMenuActivity.currentId holds while this entry's screen is the menu's choice */
	public String id;
	/** the button's label */
	public String name;
	/** the title of the screen it opens */
	public String alt_name;
	public String url;
	public String analyticsMajor;
	public String analyticsMinor;
	/** the raw config file of a sub-menu */
	public String raw_resource_uri;

	/**
	 * Every field but type stays null.
	 */
	public NavigationMenuEntry(Type type) {
		this.type = type;
	}

	public NavigationMenuEntry(Node node) {
		// Type.valueOf needs the attribute to spell a constant exactly, case included ("SCORES",
		// not "Scores"). Any other text throws IllegalArgumentException, and no entry is made.
		this(Type.valueOf(node.getAttributeWithName("Type")));
		id = node.getAttributeWithName("Id");
		name = node.getAttributeWithName("Name");
		alt_name = node.getAttributeWithName("AltName");
		url = node.getAttributeWithName("Url");
		analyticsMajor = node.getAttributeWithName("AnalyticsMajor");
		analyticsMinor = node.getAttributeWithName("AnalyticsMinor");
		raw_resource_uri = node.getAttributeWithName("RawResource");
	}
}
