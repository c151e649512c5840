/*
 * Checks ConnectionFactory.getConnection against a local HTTP server. Its /feed handler records
 * the query and a venue header and answers a small body, while /gone answers 404 with no body.
 * DEFAULT_PARAMETERS and DEFAULT_HEADERS are static maps used by every connection, so both are
 * cleared before and after each test.
 */
package com.belravel.common.android.network;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConnectionFactoryTest {

	private HttpServer server;
	private String base;
	/**
	 * AtomicReference because the server's handler thread writes these while the test thread reads
	 * them.
	 */
	private final AtomicReference<String> query = new AtomicReference<>();
	private final AtomicReference<String> venueHeader = new AtomicReference<>();

	@Before
	public void startServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/feed", exchange -> {
			query.set(exchange.getRequestURI().getRawQuery());
			venueHeader.set(exchange.getRequestHeaders().getFirst("X-BelraVel-Venue"));
			byte[] body = "<Home/>".getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) { out.write(body); }
		});
		server.createContext("/gone", exchange -> {
			// A length of -1 sends no body at all, so the client sees a 404 with nothing to read.
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
		});
		server.start();
		base = "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort();
		ConnectionFactory.DEFAULT_PARAMETERS.clear();
		ConnectionFactory.DEFAULT_HEADERS.clear();
	}

	@After
	public void stopServer() {
		server.stop(0);
		ConnectionFactory.DEFAULT_PARAMETERS.clear();
		ConnectionFactory.DEFAULT_HEADERS.clear();
	}

	@Test
	public void sendsTheDefaultParametersAndHeadersAndReadsTheBody() {
		ConnectionFactory.DEFAULT_PARAMETERS.put("platform", "Android");
		ConnectionFactory.DEFAULT_HEADERS.put("X-BelraVel-Venue", "debug key");

		Connection c = ConnectionFactory.getConnection(base + "/feed", ConnectionFactory.RequestMethod.GET,
				null, null, Collections.singletonMap("service", "a b&c"), true);

		assertEquals(200, c.code);
		assertArrayEquals("<Home/>".getBytes(StandardCharsets.UTF_8), c.data);
		// Defaults come first, then the call's own parameters, form-encoded: the space becomes +
		// and & becomes %26.
		assertEquals("platform=Android&service=a+b%26c", query.get());
		assertEquals("debug key", venueHeader.get());

		// A URL that already has a query is sent as it stands, without the default parameters
		// added.
		ConnectionFactory.getConnection(base + "/feed?id=7", ConnectionFactory.RequestMethod.GET, null, null, null, false);
		assertEquals("id=7", query.get());
	}

	@Test
	public void reportsTheServersErrorCodeOrMinusOneWithoutData() throws IOException {
		Connection gone = ConnectionFactory.getConnection(base + "/gone", ConnectionFactory.RequestMethod.GET, null, null, null, true);
		assertEquals(404, gone.code);
		// An error status keeps its code but carries no data.
		assertNull(gone.data);

		int closedPort;
		// Binds a port and then closes it, so nothing listens there and the connect is refused.
		try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) { closedPort = s.getLocalPort(); }
		Connection refused = ConnectionFactory.getConnection("http://127.0.0.1:" + closedPort + "/feed",
				ConnectionFactory.RequestMethod.GET, null, null, null, true);
		// A connection that never got a status reports -1.
		assertEquals(-1, refused.code);
		assertNull(refused.data);
	}
}
