/*
 * Builds the draft board as a list of Pick objects, one for each Pick child of the given XML node,
 * in document order.
 */
package com.belravel.nfl.mobile.fanzone.draft.board.data;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;
import java.util.ArrayList;

public class DraftBoardData 
extends ArrayList<Pick>
implements Serializable
{
	private static final long serialVersionUID = -7581180675725189469L;
	
	private static final String NODE_PICK = "Pick";

	
	
	public DraftBoardData(Node node)
	{
		// Presizes the list to the Pick child count so the adds below never need to grow it.
		super(node.getChildrenWithName(NODE_PICK).size());
		
		for(Node pick : node.getChildrenWithName(NODE_PICK))
		{
			super.add(new Pick(pick));
		}
	}
	
}
