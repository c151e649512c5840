/*
 * Reads a stat box's title and all its NamedValue children in document order; the list is not
 * capped, and the depth chart shows only its first four.
 */
package com.belravel.nfl.mobile.depth.data;

import com.belravel.common.android.util.NamedValue;
import com.belravel.common.android.xml.Node;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A depth-chart player's stat box: a title (attribute Title) and up to four NamedValue stats.
 */
public class StatBox implements Serializable
{
	private static final long serialVersionUID = -1482904413839411206L;

	private static final String ATTR_TITLE = "Title";
	private static final String NODE_NV = "NamedValue";

	public String title;
	public ArrayList<NamedValue> stats;

	public StatBox(Node node)
	{
		// title is null when the attribute is missing.
		title = node.getAttributeWithName(ATTR_TITLE);
		stats = new ArrayList<NamedValue>();
		for (Node n : node.getChildrenWithName(NODE_NV))
			stats.add(new NamedValue(n));
	}
}
