/*
 * Copies one Tweet node: id, time and author from attributes, and content and URL from child
 * element texts.
 */
package com.belravel.nfl.mobile.fanzone.twitter.data;

import com.belravel.common.android.xml.Node;

/**
 * One post of the team's micro-blog feed; url is the post's own page.
 */
public class Tweet
{
	public String id, time, user, content, url;

	public Tweet(Node node)
	{
		id = node.getAttributeWithName("Id");
		time = node.getAttributeWithName("Time");
		user = node.getAttributeWithName("User");
		content = node.getTextForChild("Content");
		url = node.getTextForChild("Url");
	}
}
