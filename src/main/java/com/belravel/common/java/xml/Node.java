package com.belravel.common.java.xml;

import java.util.ArrayList;

/**
 * The write side: an element with text or child elements, written out as an XML document
 * (the bodies the app POSTs).
 */
public class Node
{
	private final String name;
	private final String text;
	private final ArrayList<Node> children = new ArrayList<Node>();

	public Node(String name)
	{
		this(name, null);
	}

	public Node(String name, String text)
	{
		this.name = name;
		this.text = text;
	}

	public void appendChild(Node child)
	{
		children.add(child);
	}

	/**
	 * @return the node as a UTF-8 XML document, text escaped; a null text gives an empty element
	 */
	public static String toDocumentString(Node node)
	{
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		node.write(sb);
		return sb.toString();
	}

	private void write(StringBuilder sb)
	{
		// Writes the text before the children: Node("a", "x<y") with no children gives
		// <a>x&lt;y</a>, and Node("a") alone gives <a></a>.
		sb.append('<').append(name).append('>');
		if(text != null)
			escape(text, sb);
		for(Node child : children)
			child.write(sb);
		sb.append("</").append(name).append('>');
	}

	private static void escape(String s, StringBuilder sb)
	{
		// Replaces each of the five XML special characters one char at a time and copies every
		// other char as is.
		for(int i = 0; i < s.length(); i++)
		{
			char c = s.charAt(i);
			switch(c)
			{
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '&': sb.append("&amp;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&apos;"); break;
				default: sb.append(c);
			}
		}
	}
}
