/*
 * Reports an unexpected or missing element name, with messages listing the allowed tags.
 */
package com.belravel.common.java.xml;

public class XMLTagException extends XMLParseException
{
	private static final long serialVersionUID = 7533278281645417343L;

	public XMLTagException(String expected, String recieved)
	{
		super("Expected tag (" + expected + "), recieved (" + recieved + ")");
	}
	
	public XMLTagException(String[] expected, String recieved)
	{
		super("Expected tag to be one of (" + concat(expected) + "), recieved (" + recieved + ")");
	}
	
	public XMLTagException(String[] expected)
	{
		super("Expected to see a tag in the group (" + concat(expected) + ")");
	}
	
	/**
	 * Joins the names with ", " and no trailing separator, e.g. {a,b,c} gives "a, b, c"; needs at
	 * least one element.
	 */
	private static String concat(String[] s)
	{
		String ret = "";
		for(int i = 0; i < (s.length - 1); i++)
			ret = ret + s[i] + ", ";
		ret = ret + s[s.length - 1];
		return ret;
	}
}
