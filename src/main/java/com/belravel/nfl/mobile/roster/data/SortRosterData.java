/*
 * Builds its section list from a roster feed whose root has a StatsSections child. Each
 * StatsSection becomes a SortRosterSection that carries its MajorHeading as well as the usual
 * roster fields.
 */
package com.belravel.nfl.mobile.roster.data;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The sortable team roster: one section per StatsSection under StatsSections, in document order.
 */
public class SortRosterData implements Serializable
{
	private static final long serialVersionUID = -5168024703851806452L;

	private static final String NODE_SECS = "StatsSections";
	private static final String NODE_SEC = "StatsSection";

	public ArrayList<SortRosterSection> sections;

	public SortRosterData(Node node)
	{
		sections = new ArrayList<SortRosterSection>();
		for (Node n : node.getChildWithName(NODE_SECS).getChildrenWithName(NODE_SEC))
			sections.add(new SortRosterSection(n));
	}
}
