/*
 * Runs CUEDataViewModel against a local CUEStubServer that serves the show data file for one
 * client key. Each test stores the stub's address, initializes CUEInit with a key, and polls a new
 * view model until its data arrives or a deadline passes.
 */
package com.selrodor.live.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.selrodor.live.CUEInit;
import com.selrodor.live.model.CUEData;
import com.selrodor.live.stubserver.CUEStubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class CUEDataViewModelTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private CUEStubServer server;

    @Before
    public void setUp() throws Exception {
        // The path is resolved against the working directory, which must contain stubs/server.
        String data = new String(Files.readAllBytes(Paths.get("stubs/server/cue_data.json")), StandardCharsets.UTF_8);
        server = new CUEStubServer(0, "client-key", data, 1024);
        // Points the app at the stub through the stored server address. Unlike apply, commit
        // writes before it returns, so the value is in place when a test starts.
        app.getSharedPreferences("cue_config", Context.MODE_PRIVATE).edit()
                .putString("cue:serverUrl", server.url()).commit();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The view model's data once loaded (null when none comes within waitMs). */
    static CUEData load(CUEDataViewModel viewModel, long waitMs) throws InterruptedException {
        long end = System.currentTimeMillis() + waitMs;
        // Each round sleeps 20 ms and then idles the paused main looper, so that work posted to
        // it, such as LiveData updates, gets to run. The loop ends when data arrives or the
        // deadline passes.
        while (viewModel.getCueData().getValue() == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return viewModel.getCueData().getValue();
    }

    @Test
    public void theShowDataComesWithTheKeyGivenToInitialize() throws Exception {
        CUEInit.initialize(app, "client-key");

        CUEData data = load(new CUEDataViewModel(app), 10_000);

        assertNotNull(data);
        assertEquals(7, data.getLightShows().get("kickoff").getService().getId());
    }

    @Test
    public void aKeyTheServerDoesNotKnowGetsNoData() throws Exception {
        CUEInit.initialize(app, "other-key");

        // A 2 s wait is enough because no data is expected; a null only shows that nothing came
        // within that time.
        assertNull(load(new CUEDataViewModel(app), 2_000));
    }

    @Test
    public void theLastDataIsUsedWhenTheServerIsGone() throws Exception {
        CUEInit.initialize(app, "client-key");
        assertNotNull(load(new CUEDataViewModel(app), 10_000));
        server.stop();

        // The server is stopped by now, so this new view model's data can only come from what the
        // first load kept.
        CUEDataViewModel offline = new CUEDataViewModel(app);
        CUEData data = load(offline, 10_000);

        assertNotNull(data);
        assertEquals(7, data.getLightShows().get("kickoff").getService().getId());
        assertEquals(data.getLightShows().keySet(), offline.getLightShows().getValue().keySet());
    }
}
