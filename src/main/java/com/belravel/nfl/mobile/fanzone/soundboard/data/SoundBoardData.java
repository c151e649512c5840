/*
 * Builds the sound board as a list of SoundSection objects, one for each child node named Section,
 * in document order.
 */
package com.belravel.nfl.mobile.fanzone.soundboard.data;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

public class SoundBoardData extends ArrayList<SoundSection>
{
	private static final long serialVersionUID = 3930199753524970092L;
	
	public String heading;
	
	public SoundBoardData(Node n)
	{
		for(Node s:n.getChildrenWithName("Section"))
		{
			super.add(new SoundSection(s));
		}
	}
}
