/*
 * An IOException for XML parse failures; the wrapping constructor keeps only the cause's class and
 * message in its text.
 */
package com.belravel.common.java.xml;

import java.io.IOException;

public class XMLParseException extends IOException
{
	private static final long serialVersionUID = 7533278281645417342L;

	public XMLParseException(String msg)
	{
		super(msg);
	}
	
	public XMLParseException(Exception e)
	{
		super("Wrapping exception type (" + e.getClass() + ") message (" + e.getMessage() + ")");
	}
}
