/*
 * Holds a response's status code and body as text or bytes.
 */
package com.belravel.common.java.network;

public class Response
{
	public int code;
	public String response;
	public byte[] bytes;
	
	public Response()
	{
		code = -1;
		response = null;
		bytes = null;
	}
}
