/*
 * Pairs a request's code with either the body bytes or the exception, and turns a code into popup
 * text: -1 gives the connection message, and any other code gives the server message naming it,
 * for example "(error 404)".
 */
package com.belravel.common.android.network;

import java.io.IOException;

/**
 * Outcome of one request made through ConnectionFactory: the status code (-1 when no server
 * answered) and the whole response body in data (null on failure).
 */
public class Connection extends com.belravel.common.java.network.Connection
{
	public Connection(int code, byte[] data)
	{
		super(null, code, null);
		this.data = data;
	}

	public Connection(int code, IOException e)
	{
		super(code, e);
	}

	public static String errorPopupTitle(int code)
	{
		return code == -1 ? "Connection Error" : "Server Error";
	}

	public static String errorPopupMessage(int code)
	{
		if(code == -1)
			return "Unable to reach the server. Please check your network connection and try again.";
		return "The server could not complete the request (error " + code + "). Please try again later.";
	}
}
