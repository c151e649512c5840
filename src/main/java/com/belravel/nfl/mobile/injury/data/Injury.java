/*
 * Holds one injury report entry. Name, number, position, injury and status are each copied from
 * the attribute of the same name on an Injury element, with no other processing.
 */
package com.belravel.nfl.mobile.injury.data;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;

/**
 * One player of the injury report, read from the attributes of an Injury element.
 */
public class Injury implements Serializable
{
	private static final long serialVersionUID = -4533101384567301928L;

	public String name, number, position, injury, status;

	public Injury(Node node)
	{
		name = node.getAttributeWithName("Name");
		number = node.getAttributeWithName("Number");
		position = node.getAttributeWithName("Position");
		injury = node.getAttributeWithName("Injury");
		status = node.getAttributeWithName("Status");
	}
}
