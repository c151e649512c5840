/*
 * One board section: takes its Heading attribute and holds one Clip for each child node named
 * Clip, in document order.
 */
package com.belravel.nfl.mobile.fanzone.soundboard.data;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

public class SoundSection extends ArrayList<Clip>
{
	private static final long serialVersionUID = -4359715480934414640L;
	
	public String heading;
	
	public SoundSection(Node n)
	{
		heading=n.getAttributeWithName("Heading");
		
		for(Node c:n.getChildrenWithName("Clip"))
		{
			super.add(new Clip(c));
		}
	}
}
