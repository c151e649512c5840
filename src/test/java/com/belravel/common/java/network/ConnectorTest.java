/*
 * Runs Connector against a JDK HttpServer on loopback. /ok records the X-App header and the
 * request body and answers with the request method wrapped in Echo; /missing answers 404 and
 * /broken answers 500. Default headers are registered before each test and must arrive on every
 * request. GET and POST must read the whole response body. Error statuses and refused connections
 * must surface as IOException.
 */
package com.belravel.common.java.network;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class ConnectorTest {

	private HttpServer server;
	private String base;
	/**
	 * Set on the server's handler thread and read on the test thread, hence atomic references.
	 */
	private final AtomicReference<String> seenHeader = new AtomicReference<>();
	private final AtomicReference<String> seenBody = new AtomicReference<>();

	@Before
	public void startServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/ok", exchange -> {
			seenHeader.set(exchange.getRequestHeaders().getFirst("X-App"));
			seenBody.set(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			// Echoing the method lets the test tell a GET from a POST by the response alone.
			byte[] answer = ("<Echo>" + exchange.getRequestMethod() + "</Echo>").getBytes(StandardCharsets.UTF_8);
			// The exact length is declared, so the client reads precisely these bytes.
			exchange.sendResponseHeaders(200, answer.length);
			exchange.getResponseBody().write(answer);
			exchange.close();
		});
		server.createContext("/missing", exchange -> { exchange.sendResponseHeaders(404, -1); exchange.close(); });
		server.createContext("/broken", exchange -> { exchange.sendResponseHeaders(500, -1); exchange.close(); });
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
		// Default headers are static, so they are registered anew before each test.
		Connector.addDefaultHeaders(Collections.singletonMap("X-App", "team"));
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	@Test
	public void getSendsDefaultHeadersAndReadsTheWholeResponse() throws IOException {
		Connection c = Connector.getOpenResponseConnectionOrThrow(base + "/ok", null, null);
		assertEquals(200, c.code);
		// The whole body arrives as bytes, compared byte for byte.
		assertArrayEquals("<Echo>GET</Echo>".getBytes(StandardCharsets.UTF_8), c.data);
		assertEquals("team", seenHeader.get());
	}

	@Test
	public void postSendsItsBody() throws IOException {
		Connection c = Connector.postOpenResponseConnectionOrThrow(base + "/ok", "<Rate value=\"5\"/>".getBytes(StandardCharsets.UTF_8));
		assertEquals("<Echo>POST</Echo>", new String(c.data, StandardCharsets.UTF_8));
		assertEquals("<Rate value=\"5\"/>", seenBody.get());
		assertEquals("team", seenHeader.get());
	}

	@Test
	public void errorStatusesAndRefusedConnectionsThrowIOException() throws IOException {
		int closedPort;
		// Binding a free port and closing it leaves a port where connections are refused.
		try (ServerSocket s = new ServerSocket(0)) {
			closedPort = s.getLocalPort();
		}
		String[] failing = { base + "/missing", base + "/broken", "http://127.0.0.1:" + closedPort + "/ok" };
		for (String url : failing) {
			try {
				Connector.getOpenResponseConnectionOrThrow(url, null, null);
				fail("GET " + url + " should throw");
			} catch (IOException expected) {
			}
			try {
				// The other POST variant, which also takes a null second argument, must throw on
				// the same three URLs.
				Connector.postOpenConnectionOrThrow(url, null, new byte[] { 1 });
				fail("POST " + url + " should throw");
			} catch (IOException expected) {
			}
		}
	}
}
