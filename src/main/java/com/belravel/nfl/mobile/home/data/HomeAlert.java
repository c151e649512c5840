/*
 * Builds a home-screen alert from an XML node, reading its id, text, URL, title and one-time flag.
 */
package com.belravel.nfl.mobile.home.data;

import com.belravel.common.android.xml.Node;

public class HomeAlert
{
	private final static String NODE_TEXT = "Text";
	private final static String NODE_URL = "Url";

	public String id;
	public String text;
	public String url;
	public String title;
	public boolean hasUrl;
	public boolean one_time;

	public HomeAlert ( Node node )
	{
		id = node.getTextForChild("Id");
		text = node.getTextForChild(HomeAlert.NODE_TEXT);
		url = node.getTextForChild(HomeAlert.NODE_URL);
		title = node.getTextForChild("Title");
		// This is true only when a Url child exists and its text is non-empty, so an empty Url
		// element gives false.
		hasUrl = node.hasChildWithName(HomeAlert.NODE_URL) && url.length() > 0;
		one_time = node.getBooleanChildWithName("OneTime");
	}
}
