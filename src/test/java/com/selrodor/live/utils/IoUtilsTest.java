/*
 * Checks that IoUtils.downloadToFile treats an HTTP body that ends early as a failure and leaves
 * no file, and that a later call then writes the complete body. A throwaway socket server on a
 * background thread gives the cut answer to the first connection and the full answer to the
 * second.
 */
package com.selrodor.live.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IoUtilsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** Answers the first request with a body cut off midway, the second with the whole body. */
    private static ServerSocket serveCutThenWhole() throws Exception {
        // Port 0 lets the system pick a free port, which the test reads back through getLocalPort.
        ServerSocket server = new ServerSocket(0);
        new Thread(() -> {
            // Chunk sizes are hex byte counts: 5 for hello, and 6 for the space plus world. The
            // first answer stops before the closing 0 chunk, so its body is incomplete.
            String[] answers = { "5\r\nhello\r\n", "5\r\nhello\r\n6\r\n world\r\n0\r\n\r\n" };
            for (String answer : answers) {
                try (Socket s = server.accept()) {
                    BufferedReader request = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
                    for (String line = request.readLine(); line != null && !line.isEmpty(); line = request.readLine()) { }
                    OutputStream out = s.getOutputStream();
                    out.write(("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\nConnection: close\r\n\r\n" + answer).getBytes(StandardCharsets.UTF_8));
                    out.flush();
                } catch (Exception e) {
                    // Ends the thread if the test closes the server socket before both connections
                    // arrive, as happens when the first assertion fails.
                    return;
                }
            }
        }).start();
        return server;
    }

    @Test
    public void aDownloadCutOffLeavesNoFileSoTheNextOneFetchesItWhole() throws Exception {
        File out = new File(folder.getRoot(), "image.png");
        try (ServerSocket server = serveCutThenWhole()) {
            String url = "http://127.0.0.1:" + server.getLocalPort() + "/image.png";
            assertFalse(IoUtils.INSTANCE.downloadToFile(url, out));
            assertFalse(out.exists());
            assertTrue(IoUtils.INSTANCE.downloadToFile(url, out));
        }
        assertEquals("hello world", new String(Files.readAllBytes(out.toPath()), StandardCharsets.UTF_8));
    }
}
