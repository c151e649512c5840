/*
 * Builds an ordered list of camera angles from a node's Camera children and keeps the text of its
 * Unavailable child alongside them.
 */
package com.belravel.nfl.mobile.live.cameras.data;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;
import java.util.ArrayList;

public class CameraData extends ArrayList<CameraAngle> implements Serializable
{
	private static final String NODE_ANGLE = "Camera";

	private static final long serialVersionUID = -8600134569601955172L;

	public String unavailable_text;
	
	public CameraData(Node node)
	{
		// Presizing to the Camera child count avoids regrowth while the loop adds one angle per
		// child.
		super(node.countChildrenWithName(NODE_ANGLE));
		
		for (Node angleNode: node.getChildrenWithName(NODE_ANGLE))
		{
			super.add(new CameraAngle(angleNode));
		}
		
		this.unavailable_text = node.getTextForChild("Unavailable");
	}
}
