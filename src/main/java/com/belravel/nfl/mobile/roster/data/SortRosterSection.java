/*
 * On top of the inherited RosterSection parsing, reads the section's MajorHeading attribute after
 * the base constructor has parsed the rest of the same element.
 */
package com.belravel.nfl.mobile.roster.data;

import com.belravel.common.android.xml.Node;
import com.belravel.nfl.mobile.statistics.roster.data.RosterSection;

/**
 * A roster section with the group title shown above its sortable header (MajorHeading).
 */
public class SortRosterSection extends RosterSection
{
	private static final long serialVersionUID = 3391736455610372318L;

	private static final String ATTR_MAJOR = "MajorHeading";

	public String major_heading;

	public SortRosterSection(Node node)
	{
		super(node);
		major_heading = node.getAttributeWithName(ATTR_MAJOR);
	}
}
