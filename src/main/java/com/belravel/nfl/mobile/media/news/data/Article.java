/*
 * Copies one feed element into plain string fields: the Id attribute and the text of the Title,
 * Date and Body children.
 */
package com.belravel.nfl.mobile.media.news.data;

import com.belravel.common.android.xml.Node;

/**
 * One article of the news or blog feed.
 */
public class Article
{
	public String id, title, date, body;

	public Article(Node node)
	{
		id = node.getAttributeWithName("Id");
		title = node.getTextForChild("Title");
		date = node.getTextForChild("Date");
		body = node.getTextForChild("Body");
	}
}
