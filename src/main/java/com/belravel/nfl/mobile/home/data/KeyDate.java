/*
 * Holds one offseason key date: its date text and title, read from child elements.
 */
package com.belravel.nfl.mobile.home.data;

import com.belravel.common.android.xml.Node;

public class KeyDate
{
	private final static String NODE_DATE = "Date";
	private final static String NODE_TITLE = "Title";
	
	public String date;
	public String title;
	
	public KeyDate ( Node node )
	{
		date = node.getTextForChild(KeyDate.NODE_DATE);
		title = node.getTextForChild(KeyDate.NODE_TITLE);
	}
}
