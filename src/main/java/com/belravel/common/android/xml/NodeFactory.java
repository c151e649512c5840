/*
 * Turns feed bytes or a bundled raw resource into a root Node. Both paths meet in nodeFromStream,
 * which logs a parse error and returns null instead of throwing, so callers must check for null.
 */
package com.belravel.common.android.xml;

import android.content.Context;

import com.belravel.common.android.util.DLog;
import com.belravel.common.java.xml.DocumentParser;
import com.belravel.common.java.xml.XMLParseException;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Parses feeds (bytes) and bundled raw XML resources into Nodes through DocumentParser.
 */
public class NodeFactory
{
	/** when set, every document parsed from bytes is written to the debug log */
	public static boolean PRINT_XML = false;

	/**
	 * @return the root element, or null if the bytes are not a well-formed document
	 */
	public static Node nodeFromBytes(byte[] data)
	{
		if(PRINT_XML)
			DLog.v(new String(data));
		return nodeFromStream(new ByteArrayInputStream(data));
	}

	/**
	 * @return the root element of the raw resource, or null if it is not a well-formed document
	 */
	public static Node nodeFromRawXmlResource(Context context, int raw_id)
	{
		InputStream in = context.getResources().openRawResource(raw_id);
		try {
			return nodeFromStream(in);
		} finally {
			// The stream is closed even when parsing fails; a failure to close is ignored, so it
			// cannot replace the parse result.
			try { in.close(); } catch(IOException e) {}
		}
	}

	@SuppressWarnings("deprecation")
	private static Node nodeFromStream(InputStream in)
	{
		try {
			return new Node(DocumentParser.nodeFromStream(in));
		} catch(XMLParseException e) {
			DLog.e("Error parsing xml", e);
			return null;
		}
	}
}
