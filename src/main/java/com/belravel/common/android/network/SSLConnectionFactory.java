/*
 * Keeps the client certificate's location and password in two static fields for other code to
 * read; nothing else is added to ConnectionFactory.
 */
package com.belravel.common.android.network;

/**
 * The client certificate for secured connections, as Config sets it: where the certificate file
 * lies (an android.resource uri) and its password.
 */
public class SSLConnectionFactory extends ConnectionFactory
{
	public static String CERTIFICATE_FILE_PATH;
	public static String CERTIFICATE_PASSWORD;
}
