package com.belravel.common.java.network;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Static helpers over HttpURLConnection. Per-call headers are added first, then the shared
 * defaults; addRequestProperty appends, so a key present in both maps is sent with both values.
 */
public class Connector
{
	// suggested defaults
	private static final int TIMEOUT = 30 * 1000;

	// static header fields that will be added to every generated connection
	private static Map<String, String> default_headers = new HashMap<String, String>();
	
	// Connection parameters
	public static int CONNECT_TIMEOUT = TIMEOUT;
	/**
	 * These are read when the overloads without timeouts are called, so changing them affects
	 * every later request in the process.
	 */
	public static int READ_TIMEOUT = TIMEOUT;

	/**
	 * adds the given headers to the defaults
	 * 
	 * @param defaults to add in
	 */
	public static void addDefaultHeaders(Map<String, String> defaults)
	{
		// A later call overwrites an existing key. Defaults are process-wide and nothing in this
		// class removes them.
		for(String key : defaults.keySet())
			default_headers.put(key, defaults.get(key));
	}

	/**
	 * 
	 * @param url to connect to 
	 * @param method to use
	 * @param headers headers to add in
	 * @param data to write to the request body, may be null
	 * @return Connection object, containing the current state of the connection. If an exception occured,
	 * the exception will be stored in .exception, and the code will be stored in .code. NonNull
	 * @throws IOException if the URL is malformed
	 */
	public static Connection openConnection(String url, RequestMethod method, Map<String, String> headers, byte[] data) throws IOException
	{
		return openConnection(url, method, headers, data, CONNECT_TIMEOUT, READ_TIMEOUT);
	}

	/**
	 * 
	 * @param url to connect to 
	 * @param method to use
	 * @param headers headers to add in
	 * @param data to write to the request body, may be null
	 * @param connect_timeout timeout period in millis for trying to connect
	 * @param read_timeout timeout period in millis after the connection has been made
	 * @return Connection object, containing the current state of the connection. If an exception occured,
	 * the exception will be stored in .exception, and the code will be stored in .code. NonNull
	 * @throws IOException if the URL is malformed
	 */
	public static Connection openConnection(String url, RequestMethod method, Map<String, String> headers, byte[] data, int connect_timeout, int read_timeout) throws IOException
	{
		URL u;
		Connection ret;

		// Errors up to and including setting the method propagate to the caller. From the try
		// block on, failures are returned inside the Connection instead.
		u = new URL(url);

		HttpURLConnection c = (HttpURLConnection)u.openConnection();
		c.setRequestMethod(method.toString());
		c.setConnectTimeout(connect_timeout);
		c.setReadTimeout(read_timeout);
		c.setDoInput(true);
		// a GET with output turned on goes out as a POST
		c.setDoOutput(method == RequestMethod.POST);
		if(headers != null)
		{
			//add headers
			for(String key : headers.keySet())
				c.addRequestProperty(key, headers.get(key));
		}
		if(default_headers != null)
		{
			for(String key : default_headers.keySet())
				c.addRequestProperty(key, default_headers.get(key));
		}


		try {

			//if no data, set streaming mode to 0
			//else use data length
			if(data != null)
				c.setFixedLengthStreamingMode(data.length);
			else if(method == RequestMethod.POST)
				c.setFixedLengthStreamingMode(0);

			c.connect();

			//write the data
			if(data != null)
				c.getOutputStream().write(data);

			// getInputStream throws for error statuses (400 and up). That lands in the catch while
			// the status is still readable.
			int code = c.getResponseCode();
			ret = new Connection(c.getInputStream(), code, c.getHeaderFields());

		} catch (IOException e) {
			try {
				// The status is only available if the server answered, e.g. 404. Otherwise, as on
				// a timeout or refused connection, code becomes -1 and headers are null.
				int code = c.getResponseCode();
				ret = new Connection(code, e, c.getHeaderFields());
			}catch (IOException ee)
			{
				ret = new Connection(-1, new IOException("Error connecting and error getting code: type (" + e.getClass().toString() + ") message (" + e.getMessage()+ ")"));
			}
		}

		return ret;
	}

	/**
	 * Gets the full response as a byte array
	 * @param url to connect to
	 * @param headers currently unused
	 * @param data currently unused
	 * @return the response stream and the data in the response
	 * @throws IOException if an exception has occurred
	 */
	public static Connection getOpenResponseConnectionOrThrow(String url, Map<String, String> headers, byte[] data) throws IOException {
		Connection c = getOpenConnectionOrThrow(url);
		c.data = readByteResponse(c.stream);
		return c;
	}

	/**
	 * Gets the full response as a byte array
	 * @param url to connect to
	 * @param headers headers to add in
	 * @param data to set in the body
	 * @return the response stream and the data in the response
	 * @throws IOException if an exception has occurred
	 */
	public static Connection postOpenResponseConnectionOrThrow(String url, Map<String, String> headers, byte[] data) throws IOException {

		Connection c = postOpenConnectionOrThrow(url, headers, data);
		// postOpenConnectionOrThrow has already thrown on any failure, so the stream comes from a
		// successful request.
		c.data = readByteResponse(c.stream);
		return c;
	}

	/**
	 * Gets the full response as a byte array
	 * @param url to connect to
	 * @param headers headers to add in
	 * @param data to set in the body
	 * @param connect_timeout time in millis to wait for connection
	 * @param read_timeout time in millis to wait to get data
	 * @return the response stream and the data in the response
	 * @throws IOException if an exception has occurred
	 */
	public static Connection postOpenResponseConnectionOrThrow(String url, Map<String, String> headers, byte[] data, int connect_timeout, int read_timeout) throws IOException {

		Connection c = postOpenConnectionOrThrow(url, headers, data, connect_timeout, read_timeout);
		c.data = readByteResponse(c.stream);
		return c;
	}

	/**
	 * Gets the full response as a byte array
	 * @param url to connect to
	 * @param data to set in the body
	 * @return the response stream and the data in the response
	 * @throws IOException if an exception has occurred
	 */
	public static Connection postOpenResponseConnectionOrThrow(String url, byte[] data) throws IOException {
		return postOpenResponseConnectionOrThrow(url, null, data);
	}

	/**
	 * Simply attempts to open the given URL or throws the exception
	 * @param url to open
	 * @return the stream created. NonNull
	 * @throws IOException if the connection failed
	 */
	public static InputStream open(String url) throws IOException {

		// Only the stream is returned; the status code and headers of a successful request are
		// dropped.
		Connection c = openConnection(url, RequestMethod.GET, null, null);
		if(c.exception != null)
			throw new IOException("Error opening: type (" + c.exception.getClass().toString() + ") message (" + c.exception.getMessage() + ") code [" + c.code + "]");

		return c.stream;
	}

	/**
	 * Posts the connection, returns the connection stream
	 * @param url to post to
	 * @param headers headers to add in
	 * @param data to set in connection
	 * @return the connection
	 * @throws IOException if an error occurred
	 */
	public static Connection postOpenConnectionOrThrow(String url, Map<String, String> headers, byte[] data) throws IOException
	{
		Connection c = openConnection(url, RequestMethod.POST, headers, data);
		if(c.exception != null)
			throw new IOException("Error sending post: type (" + c.exception.getClass().toString() + ") message (" + c.exception.getMessage() + ") code [" + c.code + "]");

		return c;
	}

	/**
	 * Posts the connection, returns the connection stream
	 * @param url to post to
	 * @param headers headers to add in
	 * @param data to set in connection
	 * @param connect_timeout time in millis to wait for connection
	 * @param read_timeout time in millis to wait to get data
	 * @return the connection
	 * @throws IOException if an error occurred
	 */
	public static Connection postOpenConnectionOrThrow(String url, Map<String, String> headers, byte[] data, int connect_timeout, int read_timeout) throws IOException
	{
		Connection c = openConnection(url, RequestMethod.POST, headers, data, connect_timeout, read_timeout);
		if(c.exception != null)
			throw new IOException("Error sending post: type (" + c.exception.getClass().toString() + ") message (" + c.exception.getMessage() + ") code [" + c.code + "]");

		return c;
	}

	/**
	 * Gets the connection specified by a url
	 * @param url to connect to
	 * @return the connection
	 * @throws IOException if an error occurred
	 */
	public static Connection getOpenConnectionOrThrow(String url) throws IOException {

		Connection c =  openConnection(url, RequestMethod.GET, null, null);
		if(c.exception != null)
			throw new IOException("Error sending get: type (" + c.exception.getClass().toString() + ") message (" + c.exception.getMessage() + ") code [" + c.code + "]");

		return c;
	}

	/**
	 * Reads the input as a byte array
	 * @param in InputStream to read from
	 * @return the bytes
	 * @throws IOException if an error occured
	 */
	private static byte[] readByteResponse(InputStream in) throws IOException
	{
		// Reads to end of stream in 2048-byte chunks, keeping each chunk's real count because read
		// may fill only part of a buffer. It then copies everything into one array of the exact
		// total. E.g. reads of 2048, 700, then -1 give a 2748-byte result.
		byte[] b;
		int n, l;
		ArrayList<byte[]> list = new ArrayList<byte[]>();
		ArrayList<Integer> sizes = new ArrayList<Integer>();
		int i, j;
		int size = 0;

		do
		{
			b = new byte[2048];
			n = in.read(b);
			if(n >= 0)
			{
				sizes.add(n);
				size += n;
				list.add(b);
			}
		}while(n >= 0);
		in.close();

		b = new byte[size];
		i = 0;

		for(j = 0; j < list.size(); j++)
		{
			l = sizes.get(j);
			byte[] bx = list.get(j);
			for(int x = 0; i < size && x < l; x++)
			{
				b[i] = bx[x];
				i++;
			}
		}

		return b;
	}

	/**
	 * enum for handling HTTP request types
	 */
	public static enum RequestMethod {
		/**
		 * Constant names are sent unchanged via toString(), so each must be an exact HTTP method
		 * name.
		 */
		GET,
		POST
	}

}
