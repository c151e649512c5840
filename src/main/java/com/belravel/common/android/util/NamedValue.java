/*
 * Copies a feed element's Name and Value attributes into two public strings, kept as text.
 */
package com.belravel.common.android.util;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;

/**
 * One named figure of a feed: attributes Name and Value.
 */
public class NamedValue implements Serializable
{
	private static final long serialVersionUID = 1L;

	public String name;
	public String value;

	public NamedValue(Node node)
	{
		name = node.getAttributeWithName("Name");
		value = node.getAttributeWithName("Value");
	}
}
