/*
 * Reads one Quarter element: its Name attribute becomes the header text, and each Drive child is
 * parsed into a Drive in document order.
 */
package com.belravel.nfl.mobile.gamestats.drive.data;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The drives of one quarter, in document order.
 */
public class Quarter implements Serializable
{
	private static final long serialVersionUID = 8211964331524783530L;

	private static final String ATTR_NAME = "Name";
	private static final String NODE_DRIVE = "Drive";

	public String name;
	public ArrayList<Drive> drives;

	public Quarter(Node node)
	{
		this.name = node.getAttributeWithName(ATTR_NAME);
		// drives is empty, never null, for a quarter without Drive children.
		this.drives = new ArrayList<Drive>();
		for (Node driveNode : node.getChildrenWithName(NODE_DRIVE))
		{
			this.drives.add(new Drive(driveNode));
		}
	}
}
