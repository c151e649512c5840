/*
 * Drives CUELightShowViewModel on Robolectric's paused main looper, using the show data file
 * parsed by Gson. Each test plays a tone through playTone and advances the looper in 50 ms steps.
 * Every emitted request is kept, and the timeline records each request's type and when it came
 * relative to play.
 */
package com.selrodor.live.viewmodel.lightshow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;

import com.google.gson.Gson;
import com.selrodor.live.model.CUEData;
import com.selrodor.live.model.CUETone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CUELightShowViewModelTest {
    private CUEData data;
    /**
     * JUnit builds a new test object for each test, so every test gets its own view model and
     * empty lists.
     */
    private final CUELightShowViewModel viewModel = new CUELightShowViewModel();
    private final List<CUELightShowRequest> requests = new ArrayList<>();
    /** "type@ms since the show was started" per request, ms rounded to tenths of a second. */
    private final List<String> timeline = new ArrayList<>();
    private long start;

    @Before
    public void setUp() throws Exception {
        String json = new String(Files.readAllBytes(Paths.get("stubs/server/cue_data.json")), StandardCharsets.UTF_8);
        data = new Gson().fromJson(json, CUEData.class);
        viewModel.getRequest().observeForever(request -> {
            requests.add(request);
            // Robolectric moves SystemClock only as the looper is idled, so times land on the 50
            // ms steps. Rounding to the nearest 100 then maps, for example, 1950 to 2000.
            timeline.add(request.type + "@" + Math.round((SystemClock.uptimeMillis() - start) / 100.0) * 100);
        });
    }

    private boolean play(String trigger, long heardMsAgo, String section) {
        start = SystemClock.uptimeMillis();
        // The heard time lies heardMsAgo in the past on the wall clock, which is how a late start
        // is made.
        CUETone tone = new CUETone(trigger, -1, 2, false, false, System.currentTimeMillis() - heardMsAgo, 0);
        return viewModel.playTone(data, tone, section);
    }

    private void runFor(long ms) {
        for (long t = 0; t < ms; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    @Test
    public void theSectionsStepsComeInOrderAtTheirTimes() {
        assertTrue(play("461.55.1", 0, "A"));
        assertTrue(viewModel.isRunning().getValue());
        // At 6900 ms the show is still running and by 7100 it has stopped, which puts its end
        // within those 200 ms.
        runFor(6900);
        assertTrue(viewModel.isRunning().getValue());
        runFor(200);

        assertFalse(viewModel.isRunning().getValue());
        assertEquals(List.of("7@0", "1@1000", "5@2000", "7@3000", "11@4000", "12@5000"), timeline);
        // Index 3 is the type 7 step at 3000, the one that the late-start test, which plays
        // without a section, never receives.
        ColorRequest sectionColor = (ColorRequest) requests.get(3);
        assertEquals(Color.GREEN, sectionColor.animation.colors[0]);
        assertEquals(1000, sectionColor.animation.duration);
        assertFalse(sectionColor.override);
        assertEquals(500L, (long) ((TorchRequest) requests.get(1)).duration);
        assertEquals(100f, ((ScoreRequest) requests.get(4)).winners, 0f);
        assertEquals(250, ((ScreenStrobeRequest) requests.get(5)).time);
    }

    @Test
    public void aToneHeardLateJoinsTheShowWhereItIs() {
        assertTrue(play("461.55.1", 1500, null));
        runFor(7000);

        // the torch (1000-1500) is over and the section steps are not for this listener
        assertEquals(List.of("7@0", "5@500", "11@2500", "12@3500"), timeline);
        // The opening color is joined 1500 ms in, so only the remainder of its animation is left.
        // The range allows for wall time that passes before playTone reads the tone.
        long left = ((ColorRequest) requests.get(0)).animation.duration;
        assertTrue(left > 400 && left <= 500);
    }

    @Test
    public void aToneOutOfTheShowsTimeOrOfNoShowIsRefused() {
        // the show's second trigger is sent 20 s in, and the show lasts 7 s
        assertFalse(play("461.55.2", 0, "A"));
        assertFalse(play("461.55.99", 0, "A"));
        runFor(1000);

        assertNull(viewModel.isRunning().getValue());
        assertTrue(requests.isEmpty());
    }
}
