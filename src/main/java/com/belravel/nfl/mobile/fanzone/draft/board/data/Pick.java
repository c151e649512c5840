/*
 * Holds one draft pick read from an XML node. Name, description, link and notes come from the text
 * of child elements, while id, round and overall come from attributes on the node itself. A nested
 * Rating is parsed from the Rating child, and the pick's Type is then derived from that rating and
 * the notes.
 */
package com.belravel.nfl.mobile.fanzone.draft.board.data;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;

public class Pick
implements Serializable
{
	private static final long serialVersionUID = 2494395604968111507L;
	
	// XML names
	private static final String NODE_DESC = "Description";
	private static final String NODE_LINK = "Link";
	private static final String NODE_NOTE = "Notes";
	private static final String NODE_NAME = "Name";
	private static final String NODE_ID = "Id";
	private static final String NODE_RND = "Round";
	private static final String NODE_OVER = "Overall";
	private static final String NODE_RATE = "Rating";
	
	// Data members
	public Type type;
	public String description;
	public String link;
	public String notes;
	public String name;
	public String id;
	public String round;
	public String overall;
	public Rating rating;
	
	
	
	public Pick(Node node)
	{
		this.name = node.getTextForChild(NODE_NAME);
		this.description = node.getTextForChild(NODE_DESC);
		this.link = node.getTextForChild(NODE_LINK);
		this.notes = node.getTextForChild(NODE_NOTE);
		this.id = node.getAttributeWithName(NODE_ID);
		this.round = node.getAttributeWithName(NODE_RND);
		this.overall = node.getAttributeWithName(NODE_OVER);
		// Type is chosen after this line. An UNAVAILABLE rating state takes priority over notes,
		// so a pick with notes but state "U" becomes UNAVAILABLE. Otherwise non-empty notes give
		// NOTES, and null or empty notes give NO_NOTES.
		this.rating = new Rating(node.getChildWithName(NODE_RATE));
		
		// Determine the type of this pick
		if(this.rating.state == Rating.State.UNAVAILABLE)
			this.type = Type.UNAVAILABLE;
		else if(this.notes != null && this.notes.length() > 0)
			this.type = Type.NOTES;
		else
			this.type = Type.NO_NOTES;
	}
	
	
	
	// Typesafe enums
	
	
	
	public static enum Type
	{
		UNAVAILABLE,
		NO_NOTES,
		NOTES
	}
}
