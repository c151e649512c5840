/*
 * Holds one replay read from an XML node: id and type come from attributes, title and description
 * from child elements, with the type code mapped to an enum.
 */
package com.belravel.nfl.mobile.live.highlights.data;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;

public class Highlight implements Serializable
{

	private static final long serialVersionUID = 7091020723455803066L;
	private static final String ATTR_ID = "Id";
	private static final String ATTR_TIME = "Time";
	private static final String ATTR_TYPE = "Type";

	private static final String NODE_DESCR = "Description";	
	private static final String NODE_TITLE = "Title";
	
	public enum Type
	{
		Rush, Pass, Hit, Turnover, Kick;
		
		public static Type fromString(String type)
		{
			// The codes R, P, T, H and K map to their types; anything else, such as X, falls back
			// to Pass, and a null code throws NullPointerException.
			return (type.equals("R")) 
					?  Rush 					 : 
						(type.equals("P")) 
						? Pass : 
							(type.equals("T")) ? 
									Turnover 			: (type.equals("H")) ?
											Hit					  : (type.equals("K")) ?
													Kick						: Pass;
		}
	}
	
	public String id;
	public Type type;
	
	public String title;
	public String description;
	
	public Highlight(Node node)
	{
		this.id = node.getAttributeWithName(ATTR_ID);
		this.type = Type.fromString(node.getAttributeWithName(ATTR_TYPE));
		
		this.title = node.getTextForChild(NODE_TITLE);
		this.description = node.getTextForChild(NODE_DESCR);
	}
}
