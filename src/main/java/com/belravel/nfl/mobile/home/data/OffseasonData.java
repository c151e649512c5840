/*
 * Acts as a list of KeyDate entries parsed from the node's KeyDate children, plus an enabled flag
 * read from a separate child.
 */
package com.belravel.nfl.mobile.home.data;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

public class OffseasonData extends ArrayList<KeyDate>
{
	private static final long serialVersionUID = -7412944529571448621L;

	private final static String NODE_DATE = "KeyDate";
	private final static String NODE_ENABLED = "Enabled";
	
	public boolean enabled;
	
	public OffseasonData ( Node node )
	{
		// The list is presized to the count of KeyDate children before they are added in document
		// order.
		super (node.countChildrenWithName(OffseasonData.NODE_DATE));
		
		for(Node date_node : node.getChildrenWithName(OffseasonData.NODE_DATE))
			super.add(new KeyDate(date_node));
		
		// The flag is read independently of the entries, so a disabled section can still carry
		// dates.
		enabled = node.getBooleanChildWithName(OffseasonData.NODE_ENABLED);
	}
}
