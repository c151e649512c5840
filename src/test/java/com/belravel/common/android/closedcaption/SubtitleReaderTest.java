/*
 * Tests SubtitleReader against real loopback sockets: a ServerSocket on a free port stands in for
 * the caption source. Listener callbacks count down latches, and the test thread waits on those
 * with timeouts, so a broken reader fails rather than hangs. The cases cover reading until the
 * peer closes, stop closing the socket, stop during a pending connect, and a refused port.
 */
package com.belravel.common.android.closedcaption;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SubtitleReaderTest {

	@Test
	public void readsCaptionLinesFromASocketUntilItCloses() throws Exception {
		// A StringBuffer, because appends may come from a different thread than the final read.
		StringBuffer received = new StringBuffer();
		CountDownLatch connected = new CountDownLatch(1);
		CountDownLatch ended = new CountDownLatch(1);
		try (ServerSocket server = new ServerSocket(0)) {
			SubtitleReader reader = new SubtitleReader("127.0.0.1", server.getLocalPort());
			reader.start(new SubtitleListener() {
				public void onSubtitlesReceived(String subs) { received.append(subs); }
				public void onConnected() { connected.countDown(); }
				public void onSubtitlesEnded() { ended.countDown(); }
				public void onSubtitleError() { }
			});
			try (Socket client = server.accept()) {
				assertTrue(connected.await(5, TimeUnit.SECONDS));
				OutputStream out = client.getOutputStream();
				out.write("FIRST DOWN\nTOUCHDOWN\n".getBytes(StandardCharsets.UTF_8));
				out.flush();
			}
			// The client socket was closed when its block ended, and that end of stream is what
			// should fire onSubtitlesEnded.
			assertTrue(ended.await(5, TimeUnit.SECONDS));
		}
		// Line breaks are kept, so the text received matches the bytes written exactly.
		assertEquals("FIRST DOWN\nTOUCHDOWN\n", received.toString());
	}

	/**
	 * A listener that reports only the connection, for tests that check nothing else.
	 */
	private static SubtitleListener onConnected(CountDownLatch connected) {
		return new SubtitleListener() {
			public void onSubtitlesReceived(String subs) { }
			public void onConnected() { connected.countDown(); }
			public void onSubtitlesEnded() { }
			public void onSubtitleError() { }
		};
	}

	@Test
	public void stoppingClosesTheConnection() throws Exception {
		CountDownLatch connected = new CountDownLatch(1);
		try (ServerSocket server = new ServerSocket(0)) {
			SubtitleReader reader = new SubtitleReader("127.0.0.1", server.getLocalPort());
			reader.start(onConnected(connected));
			try (Socket client = server.accept()) {
				assertTrue(connected.await(5, TimeUnit.SECONDS));
				reader.stop();
				client.setSoTimeout(5000);
				// read returns -1 once the reader has closed its end; the 5 s timeout makes a
				// connection left open fail instead of hang.
				assertEquals(-1, client.getInputStream().read());
			}
		}
	}

	@Test
	public void aReaderStoppedWhileConnectingNeverConnects() throws Exception {
		CountDownLatch connected = new CountDownLatch(1);
		List<Socket> queued = new ArrayList<>();
		// A backlog of 1 and no accept call, so the accept queue soon fills.
		try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			// nothing is accepted yet: once the server's queue is full, a new connect waits
			InetSocketAddress address = new InetSocketAddress(InetAddress.getLoopbackAddress(), server.getLocalPort());
			while (true) {
				Socket s = new Socket();
				try {
					// A connect not done within 300 ms means the queue is full, so the loop stops
					// there. The earlier sockets stay open to keep the queue full.
					s.connect(address, 300);
					queued.add(s);
				} catch (SocketTimeoutException full) {
					s.close();
					break;
				}
			}
			SubtitleReader reader = new SubtitleReader("127.0.0.1", server.getLocalPort());
			reader.start(onConnected(connected));
			// Gives the reader time to begin its connect, which now waits in the full queue.
			Thread.sleep(200);
			reader.stop();

			// room in the queue: a connect still under way would now go through
			server.setSoTimeout(500);
			// Accepting every queued socket frees the queue; accept times out after 500 ms once
			// none is left.
			try {
				while (true)
					queued.add(server.accept());
			} catch (SocketTimeoutException drained) {
			}
			// Waits 4 s to show that onConnected never fires for the stopped reader.
			assertFalse(connected.await(4, TimeUnit.SECONDS));
		} finally {
			for (Socket s : queued)
				s.close();
		}
	}

	@Test
	public void aRefusedConnectionIsAnError() throws Exception {
		int port;
		// Binds a free port and closes it at once, so a connect to that port afterwards is
		// refused.
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		CountDownLatch error = new CountDownLatch(1);
		new SubtitleReader("127.0.0.1", port).start(new SubtitleListener() {
			public void onSubtitlesReceived(String subs) { }
			public void onConnected() { }
			public void onSubtitlesEnded() { }
			public void onSubtitleError() { error.countDown(); }
		});
		assertTrue(error.await(5, TimeUnit.SECONDS));
	}
}
