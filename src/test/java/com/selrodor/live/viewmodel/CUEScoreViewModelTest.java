/*
 * Runs CUEScoreViewModel against a local CUEStubServer, from the score submission through to the
 * winners form. Outcomes arrive on two LiveData streams that are collected into lists. The test
 * waits on each list, then checks the view model's result and the form that the stub server
 * recorded.
 */
package com.selrodor.live.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.provider.Settings;

import com.google.gson.Gson;
import com.selrodor.live.model.CUEService;
import com.selrodor.live.repository.ScoreRepository;
import com.selrodor.live.stubserver.CUEStubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CUEScoreViewModelTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private CUEStubServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Polls every 20 ms for up to 10 s, idling the main looper so posted LiveData values arrive.
     * On timeout it returns without failing, and the still-empty list then makes the caller's
     * get(0) throw.
     */
    private static void waitFor(List<?> list) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (list.isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void aWinningScoreLeadsToTheWinnersForm() throws Exception {
        // An empty JSON object is enough as show data here, because the service is built directly
        // below.
        server = new CUEStubServer(0, "client-key", "{}", 1024);
        app.getSharedPreferences("cue_config", Context.MODE_PRIVATE).edit()
                .putString("cue:serverUrl", server.url()).commit();
        // a device always has one; Robolectric's has none
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
        // Only id is set from the JSON.
        CUEService service = new Gson().fromJson("{\"id\": 7}", CUEService.class);
        CUEScoreViewModel viewModel = new CUEScoreViewModel(app);
        List<ScoreRepository.Results> results = new ArrayList<>();
        List<Boolean> submitted = new ArrayList<>();
        // observeForever needs no lifecycle owner and records every value in the order it comes.
        viewModel.getWinnerResult().observeForever(results::add);
        viewModel.getFormSubmittedResult().observeForever(submitted::add);
        viewModel.init();

        // every player of the show wins
        viewModel.submitRndScore(null, service, true, 100f);
        waitFor(results);
        assertTrue(results.get(0).isWinner());
        assertEquals(1, results.get(0).getOf());

        viewModel.submitForm(service, "Ann Lee", "ann@example.com", "5551234567");
        waitFor(submitted);
        assertEquals(List.of(true), submitted);
        assertEquals("Ann Lee", server.forms().get(0).get("name").getAsString());
        // The stub keeps each form as JSON, and the service's id 7 goes out under service-id.
        assertEquals(7, server.forms().get(0).get("service-id").getAsInt());
    }
}
