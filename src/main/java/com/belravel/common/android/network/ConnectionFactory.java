/*
 * Every request goes through getConnection. The query is built from DEFAULT_PARAMETERS and then
 * the caller's parameters, the headers from DEFAULT_HEADERS and then the caller's, and the
 * inherited openConnection makes the call. The whole body is then read into memory. IO failures
 * and interruptions come back as a Connection with code -1 instead of being thrown, so callers
 * only check code and data. openResource gives bundled files the same shape.
 */
package com.belravel.common.android.network;

import android.content.Context;

import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.common.java.network.Connector;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Connector for the app: adds the default query parameters and headers to each request and reads
 * the whole response, or opens a bundled raw resource the same way (canned mode).
 */
public class ConnectionFactory extends Connector
{
	/** when set, every requested url is written to the debug log */
	public static boolean PRINT_URLS = false;
	/** query parameters added to every request that asks for them */
	public static Map<String, String> DEFAULT_PARAMETERS = new LinkedHashMap<String, String>();
	/** headers added to every request */
	public static Map<String, String> DEFAULT_HEADERS = new HashMap<String, String>();

	private static final int SLOW_NETWORK_DELAY = 3000;

	public static Connection getConnection(String url, RequestMethod method, Map<String, String> headers, byte[] data, Map<String, String> parameters, boolean default_parameters)
	{
		// CONNECT_TIMEOUT and READ_TIMEOUT come from Connector.
		return getConnection(url, method, headers, data, parameters, default_parameters, CONNECT_TIMEOUT, READ_TIMEOUT);
	}

	/**
	 * @param headers added to DEFAULT_HEADERS for this request, may be null
	 * @param data the request body, may be null
	 * @param parameters query parameters for this request, may be null
	 * @param default_parameters whether DEFAULT_PARAMETERS go into the query too
	 * @return the code and body; never null, failures have code -1 or the server's code
	 */
	public static Connection getConnection(String url, RequestMethod method, Map<String, String> headers, byte[] data, Map<String, String> parameters, boolean default_parameters, int connect_timeout, int read_timeout)
	{
		// Caller parameters go in after the defaults, so a caller key replaces a default value but
		// keeps its position: defaults {a=1, b=2} with {a=9} give ?a=9&b=2.
		Map<String, String> query = new LinkedHashMap<String, String>();
		if(default_parameters)
			query.putAll(DEFAULT_PARAMETERS);
		if(parameters != null)
			query.putAll(parameters);
		String full_url = appendQuery(url, query);
		if(PRINT_URLS)
			DLog.v("Connecting to (" + full_url + ")");

		// Caller headers override defaults with the same name. The copy leaves DEFAULT_HEADERS
		// untouched.
		Map<String, String> all_headers = new HashMap<String, String>(DEFAULT_HEADERS);
		if(headers != null)
			all_headers.putAll(headers);

		try {
			// The sleep blocks the calling thread, so this path must not run on the UI thread.
			if(BaseConfig.SIMULATE_SLOW_NETWORK)
				Thread.sleep(SLOW_NETWORK_DELAY);
			com.belravel.common.java.network.Connection c = openConnection(full_url, method, all_headers, data, connect_timeout, read_timeout);
			// When an exception is set, the code is kept and there is no body.
			if(c.exception != null)
				return new Connection(c.code, c.exception);
			// readAll reads the stream to its end and closes it.
			return new Connection(c.code, readAll(c.stream));
		} catch(IOException e) {
			return new Connection(-1, e);
		} catch(InterruptedException e) {
			return new Connection(-1, new IOException(e.toString()));
		}
	}

	/**
	 * Reads a raw resource as if a server had sent it: code 200 and its bytes, or -1.
	 */
	public static Connection openResource(Context context, int raw_id)
	{
		try {
			// A bad id throws a RuntimeException, which the catch below turns into -1.
			InputStream in = context.getResources().openRawResource(raw_id);
			return new Connection(200, readAll(in));
		} catch(IOException e) {
			return new Connection(-1, e);
		} catch(RuntimeException e) {
			return new Connection(-1, new IOException(e.toString()));
		}
	}

	private static String appendQuery(String url, Map<String, String> query)
	{
		StringBuilder sb = new StringBuilder(url);
		// "feed?x=1" with {a=b} gives "feed?x=1&a=b". An empty query leaves the url unchanged.
		char sep = url.indexOf('?') < 0 ? '?' : '&';
		try {
			for(Map.Entry<String, String> e : query.entrySet())
			{
				sb.append(sep).append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=');
				// A null value still adds "key=" with nothing after it.
				if(e.getValue() != null)
					sb.append(URLEncoder.encode(e.getValue(), "UTF-8"));
				sep = '&';
			}
		} catch(UnsupportedEncodingException e) {
			// Every Java runtime must support UTF-8, so this branch is not reached in practice.
			throw new IllegalStateException(e);
		}
		return sb.toString();
	}

	private static byte[] readAll(InputStream in) throws IOException
	{
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] b = new byte[4096];
			int n;
			// The stream is read in 4096-byte chunks until read returns -1, with the whole body
			// held in memory.
			while((n = in.read(b)) >= 0)
				out.write(b, 0, n);
			return out.toByteArray();
		} finally {
			// The stream is closed even when a read fails.
			in.close();
		}
	}
}
