/*
 * Checks that the time fuse check answers false when its server refuses or cannot be reached.
 * check sets the static fuse URL and id, initializes the fuse and registers a listener that puts
 * its answer into a one-slot queue. It then starts the check and waits for that answer. One test
 * serves 403 from a loopback HttpServer; the other points at a port nothing listens on.
 */
package com.belravel.common.android.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The demo expiry check refuses when its server says no or cannot be reached. */
@RunWith(RobolectricTestRunner.class)
public class TimeFuseTest {

	private static boolean check(String url) throws InterruptedException {
		Context context = RuntimeEnvironment.getApplication();
		TimeFuse.time_fuse_url = url;
		TimeFuse.id = "demo";
		TimeFuse.initializeTimeFuse(context);
		// One slot is enough, since only the first answer is read.
		BlockingQueue<Boolean> answers = new ArrayBlockingQueue<>(1);
		TimeFuse.setTimeFuseListener(answers::add);
		TimeFuse.checkTimeFuse(context);
		// Blocks until the listener answers or 20 seconds pass; a null then means it never
		// answered, which the assert reports.
		Boolean answer = answers.poll(20, TimeUnit.SECONDS);
		assertTrue("the listener was told", answer != null);
		return answer;
	}

	@Test
	public void refusesWhenTheServerAnswers403() throws Exception {
		// Port 0 lets the system pick a free loopback port, read back below to build the URL.
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/fuse/", exchange -> {
			// A length of -1 sends the 403 with no body.
			exchange.sendResponseHeaders(403, -1);
			exchange.close();
		});
		server.start();
		try {
			assertEquals(false, check("http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/fuse/"));
		} finally {
			// Stopping in finally frees the port even when the assert fails.
			server.stop(0);
		}
	}

	@Test
	public void refusesWhenTheServerCannotBeReached() throws Exception {
		int closedPort;
		// The socket binds a free port and closes at once, so connections to that port are
		// refused.
		try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) { closedPort = s.getLocalPort(); }
		assertEquals(false, check("http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + closedPort + "/fuse/"));
	}
}
