/*
 * Parses a pick's rating from XML. The vote count is kept as raw text, and the star value and
 * state are mapped from their network strings into enums. Stars converts in both directions, so a
 * value read with fromString can be sent back with toNetworkString, which the draft board uses
 * when it submits a user's rating.
 */
package com.belravel.nfl.mobile.fanzone.draft.board.data;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;

public class Rating 
implements Serializable
{
	private static final long serialVersionUID = 9052630458475695374L;
	
	// XML names
	private static final String NODE_VOTES = "Votes";
	private static final String NODE_STARS = "Stars";
	private static final String NODE_STATE = "State";
	
	// Data members
	public String votes;
	public Stars stars;
	public State state;
	
	
	
	public Rating(Node node)
	{
		this.votes = node.getTextForChild(NODE_VOTES);
		this.stars = Stars.fromString(node.getTextForChild(NODE_STARS));
		this.state = State.fromString(node.getTextForChild(NODE_STATE));
	}
	
	
	
	// Typesafe enums
	
	
	
	public static enum Stars
	{
		STARS_0_0,
		STARS_0_5,
		STARS_1_0,
		STARS_1_5,
		STARS_2_0,
		STARS_2_5,
		STARS_3_0,
		STARS_3_5,
		STARS_4_0,
		STARS_4_5,
		STARS_5_0;
		
		/**
		 * Build a Stars object from a network string
		 */
		public static Stars fromString(String s)
		{
			// Matches the half-star steps from "0" to "4.5" exactly. Any other text, including "5"
			// but also "5.0" or "3.0", falls through to STARS_5_0. s must not be null.
			return 
					s.equals("0")   ? STARS_0_0 :
					s.equals("0.5") ? STARS_0_5 :
					s.equals("1")   ? STARS_1_0 :
					s.equals("1.5") ? STARS_1_5 :
					s.equals("2")   ? STARS_2_0 :
					s.equals("2.5") ? STARS_2_5 :
					s.equals("3")   ? STARS_3_0 :
					s.equals("3.5") ? STARS_3_5 :
					s.equals("4")   ? STARS_4_0 :
					s.equals("4.5") ? STARS_4_5 : STARS_5_0;
				
		}
		
		/**
		 * Create a network String
		 */
		public String toNetworkString()
		{
			String s;
			switch(this)
			{
			case STARS_0_0:		s = "0";	break;
			case STARS_0_5:		s = "0.5";	break;
			case STARS_1_0:		s = "1";	break;
			case STARS_1_5:		s = "1.5";	break;
			case STARS_2_0:		s = "2";	break;
			case STARS_2_5:		s = "2.5";	break;
			case STARS_3_0:		s = "3";	break;
			case STARS_3_5:		s = "3.5";	break;
			case STARS_4_0:		s = "4";	break;
			case STARS_4_5:		s = "4.5";	break;
			case STARS_5_0:		s = "5";	break;
			default:
				// Should never happen
				s = "3";
			}
			
			return s;
		}
	}
	
	public static enum State
	{
		AVAILABLE,
		UNAVAILABLE,
		COMPLETED;
		
		/**
		 * Build a State object from a network string
		 */
		public static State fromString(String s)
		{
			// Only "C" and "U" are recognized; any other text, such as "A", yields AVAILABLE.
			return s.equals("C") ? COMPLETED : s.equals("U") ? UNAVAILABLE : AVAILABLE;
		}
		
	}
}
