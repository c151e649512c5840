/*
 * Tests the photo upload that CUEShareWorkerUtils queues with WorkManager. A photo the server
 * takes is posted exactly once with its bytes unchanged. One the server refuses for size is posted
 * three times in all, after which no work under the tag is unfinished. The server's URL goes into
 * the cue_config preferences so the upload reaches it. waitFor mixes real sleeps with looper time
 * because WorkManager measures its delays on the real clock.
 */
package com.selrodor.live.repository.worker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import androidx.work.Configuration;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import org.robolectric.RuntimeEnvironment;

import com.selrodor.live.stubserver.CUEStubServer;
import com.selrodor.live.utils.cue.CUEShareWorkerUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class CUEShareWorkerTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private CUEStubServer server;

    private File photo(int size) throws Exception {
        byte[] bytes = new byte[size];
        // Each byte is the low 8 bits of its index, so the pattern repeats every 256 bytes and any
        // truncation or reordering fails the byte comparison.
        for (int i = 0; i < size; i++) bytes[i] = (byte) i;
        File file = new File(context.getFilesDir(), "photo.jpg");
        Files.write(file.toPath(), bytes);
        return file;
    }

    private void startServer(int maxPhotoBytes) throws Exception {
        // Port 0 picks a free port. maxPhotoBytes is the largest photo the server takes, and {} is
        // the data it serves.
        server = new CUEStubServer(0, "client-key", "{}", maxPhotoBytes);
        context.getSharedPreferences("cue_config", Context.MODE_PRIVATE).edit()
                .putString("cue:serverUrl", server.url()).commit();
    }

    /**
     * Runs the main looper (where WorkManager waits out a delay) until the condition holds, at most
     * 60 s: WorkManager measures the delay on the real clock.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // On timeout the loop just ends, and the asserts that follow fail instead.
        long end = System.currentTimeMillis() + 60_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            // Each round is 50 ms of real time and 500 ms of looper time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
    }

    @After
    public void tearDown() {
        if (server != null) server.stop();
    }

    /** One test: WorkManager is set up once per process. */
    @Test
    public void uploadsThePhotoAndTriesARefusedOneThreeTimesInAll() throws Exception {
        // Initialized by hand, with a default configuration, before any upload is queued.
        WorkManager.initialize(context, new Configuration.Builder().build());
        startServer(1024);
        // At 300 bytes, the photo is under the first server's 1024 limit and over the second
        // server's 100.
        File file = photo(300);
        byte[] bytes = Files.readAllBytes(file.toPath());

        // Queued under the tag share, which the end of the test queries.
        CUEShareWorkerUtils.startUpload(context, "share", 7, file.getPath(), 0, 0);
        waitFor(() -> server.photos().size() == 1);
        // More real and looper time after the first success lets a second post show up before the
        // count is checked.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        Thread.sleep(1000);

        assertEquals(1, server.photoPosts());
        assertArrayEquals(bytes, server.photos().get(0));

        // a server that takes no photo this large
        server.stop();
        // A new server on a new port with a 100-byte limit; the preferences now point at it.
        startServer(100);
        CUEShareWorkerUtils.startUpload(context, "share", 7, file.getPath(), 0, 0);
        // Waits for at least three posts; the extra second after it lets a fourth show up before
        // the count.
        waitFor(() -> server.photoPosts() >= 3);
        Thread.sleep(1000);

        assertEquals(3, server.photoPosts());
        assertEquals(0, server.photos().size());
        // no fourth try is queued
        for (WorkInfo info : WorkManager.getInstance(context).getWorkInfosByTag("share").get()) {
            // Every work item under the tag has reached a final state, so nothing is left to run.
            assertTrue(info.getState().isFinished());
        }
    }
}
