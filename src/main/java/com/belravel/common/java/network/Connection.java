/*
 * Carries one HTTP request's result from Connector: on success the response stream, code and
 * headers; on failure the IOException and code, with stream left null.
 */
package com.belravel.common.java.network;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

public class Connection
{
	public InputStream stream;
	public IOException exception;
	/**
	 * Not set here; the read-response helpers fill it with the whole body.
	 */
	public byte[] data;
	public int code;
	public Map<String, List<String>> response_headers;

	public Connection(InputStream stream, int code, Map<String, List<String>> headers)
	{
		this.stream = stream;
		this.code = code;
		this.exception = null;
		this.response_headers = headers;
	}

	public Connection(int code, IOException e, Map<String, List<String>> headers)
	{
		this.code = code;
		this.exception = e;
		this.stream = null;
		this.response_headers = headers;
	}

	public Connection(int code, IOException e)
	{
		this(code, e, null);
	}
}
