/*
 * Wraps a DOM element for the feed models. Each lookup delegates to NodeWrapper and wraps the DOM
 * children it finds in new Node objects. The boolean and long getters turn a missing value into
 * false or the given default instead of throwing, so model constructors can read fields without
 * checks.
 */
package com.belravel.common.android.xml;

import com.belravel.common.java.xml.NodeWrapper;

import java.util.ArrayList;

/**
 * The read side of a feed: one element with its attributes and children, looked up by name.
 * It is the existing NodeWrapper under the names the app's data models use.
 */
public class Node extends NodeWrapper
{
	/** the element's tag name */
	public String name;

	public Node(org.w3c.dom.Node node)
	{
		super(node);
		// Read once at construction from the DOM node's name.
		name = getNodeName();
	}

	/**
	 * @return the text of the child with that name, or null if there is none
	 */
	public String getTextForChild(String child)
	{
		return getTextForNode(child);
	}

	/**
	 * @return the first child element with that name, or null if there is none
	 */
	public Node getChildWithName(String child)
	{
		for(org.w3c.dom.Node n : getChildrenByName(child))
			return new Node(n);
		return null;
	}

	/**
	 * @return the child elements with that name in document order, empty if there are none
	 */
	public ArrayList<Node> getChildrenWithName(String child)
	{
		ArrayList<Node> ret = new ArrayList<Node>();
		for(org.w3c.dom.Node n : getChildrenByName(child))
			ret.add(new Node(n));
		return ret;
	}

	public int countChildrenWithName(String child)
	{
		return getChildrenByName(child).size();
	}

	/**
	 * @return the attribute's value, or null if the element has no such attribute
	 */
	public String getAttributeWithName(String attr)
	{
		return getAttributeByName(attr);
	}

	/**
	 * @return true only for "true" in any case; a missing attribute gives false
	 */
	public boolean getBooleanAttributeWithName(String attr)
	{
		return Boolean.parseBoolean(getAttributeByName(attr));
	}

	public int getIntAttributeWithName(String attr, int default_value)
	{
		return getIntForAttribute(attr, default_value);
	}

	public float getFloatAttributeWithName(String attr, float default_value)
	{
		// Reads the attribute as a double with the default widened, then narrows the result to
		// float, so any precision beyond float is lost.
		return (float) getDoubleForAttribute(attr, default_value);
	}

	/**
	 * @return true only when the child's text is "true" in any case; a missing child gives false
	 */
	public boolean getBooleanChildWithName(String child)
	{
		return Boolean.parseBoolean(getTextForNode(child));
	}

	/**
	 * @return the child's text as a long, or default_value if it is missing or not a number
	 */
	public long getLongChildWithName(String child, long default_value)
	{
		try {
			// A missing child makes this parseLong(null), which also throws NumberFormatException,
			// so it too gets the default.
			return Long.parseLong(getTextForNode(child));
		} catch(NumberFormatException e) {
			return default_value;
		}
	}
}
