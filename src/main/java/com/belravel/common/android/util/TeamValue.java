/*
 * Reads one Title/Home/Away comparison from an element's attributes into public strings; each is
 * null when its attribute is missing.
 */
package com.belravel.common.android.util;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;

/**
 * One stat compared between the two teams: attributes Title, Home and Away.
 */
public class TeamValue implements Serializable
{
	private static final long serialVersionUID = 1L;

	public String title;
	public String home;
	public String away;

	public TeamValue(Node node)
	{
		title = node.getAttributeWithName("Title");
		home = node.getAttributeWithName("Home");
		away = node.getAttributeWithName("Away");
	}
}
