/*
 * Sets up and drives the SDK screens for the tests. The constructor resets process-wide state,
 * starts a CUEStubServer on the JSON file and points the SDK's preferences at it. open then
 * initializes the SDK and builds CUEActivity with the key and trigger as extras. screen finds the
 * inner fragment, and waitFor and runFor advance the main looper so tests can reach the screen the
 * data leads to. Construct first, then open, and call close at the end so the server stops and the
 * activity is destroyed.
 */
package com.selrodor.live;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.selrodor.live.fragments.CUELightShowFragment;
import com.selrodor.live.fragments.CUEVersionType;
import com.selrodor.live.stubserver.CUEStubServer;
import com.selrodor.live.utils.cue.CUESettings;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.Supplier;

/**
 * The host's part in the screen tests, and the example of it: CUEInit.initialize with the host's
 * API key, then CUEActivity opened with the key and a trigger. The SDK's server is the stand-in
 * (stubs/server) with the data in cue_screens_data.json. BuildConfig.IS_TESTING is on meanwhile:
 * no camera opens and no animation runs (a running one would move the test clock on).
 */
public class CUETestHost {
    /**
     * The same key goes to the server, to CUEInit and to the intent, so they agree.
     */
    public static final String API_KEY = "host-key";

    public final Application app = RuntimeEnvironment.getApplication();
    /**
     * Public so a test can stop it and put another in its place before open.
     */
    public CUEStubServer server;
    public CUEActivity activity;
    /**
     * Null until open; close skips the activity teardown while it is.
     */
    private ActivityController<CUEActivity> controller;

    /** The server; permitted: the user accepted the terms and granted the permissions before. */
    public CUETestHost(boolean permitted) throws Exception {
        // ViewModelProviders' factory keeps the first Application it saw (a process has one; each
        // test has its own)
        Field factory = ViewModelProvider.AndroidViewModelFactory.class.getDeclaredField("_instance");
        // Clearing the static singleton by reflection makes the next factory request build one for
        // this test's Application.
        factory.setAccessible(true);
        factory.set(null, null);
        // Read relative to the working directory, so the tests must run from the module root.
        String data = new String(Files.readAllBytes(Paths.get("src/test/resources/cue_screens_data.json")));
        // Port 0 lets the server choose a free port, and url() reports it. 1024 is the photo size
        // limit, the name CUEShareWorkerTest gives this argument.
        server = new CUEStubServer(0, API_KEY, data, 1024);
        app.getSharedPreferences("cue_config", Context.MODE_PRIVATE).edit()
                .putString("cue:serverUrl", server.url()).commit();
        // A fixed device id, so every run sees the same one.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
        // This static on CUELightShowFragment is reset so a version drawn in one test does not
        // carry into the next.
        CUELightShowFragment.curCUEVersionType = CUEVersionType.UNDEFINED;
        BuildConfig.IS_TESTING.set(true);
        // animation frames run only when the test lets time pass
        ShadowChoreographer.setPaused(true);
        // Without permitted, permissions and terms stay as a fresh Application has them, which the
        // onboarding test needs.
        if (permitted) {
            grantPermissions();
            CUESettings.get(app).setTermsAccepted();
        }
    }

    public void grantPermissions() {
        // Grants only the microphone and camera permissions.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
    }

    /** What a host does (trigger: a deep link's, or null). */
    public CUEActivity open(String trigger) {
        // Runs on every open, before the activity is built.
        CUEInit.initialize(app, API_KEY);
        Intent intent = new Intent(app, CUEActivity.class)
                .putExtra(CUEFragment.ARG_CUE_API_KEY, API_KEY)
                .putExtra(CUEFragment.ARG_CUE_TRIGGER, trigger);
        // setup() takes the activity through create, start, resume and visible, so it is on screen
        // when open returns.
        controller = Robolectric.buildActivity(CUEActivity.class, intent).setup();
        activity = controller.get();
        return activity;
    }

    /** The SDK screen on show in the container. */
    public Fragment screen() {
        // Two levels: the CUEFragment in the activity's container, then the screen in that
        // fragment's child container.
        CUEFragment container = (CUEFragment) activity.getSupportFragmentManager().findFragmentById(R.id.cue_activity_container);
        return container.getChildFragmentManager().findFragmentById(R.id.cue_fragment_container);
    }

    /** The screen once it is of the class (the data comes from the server), within 10 s. */
    @SuppressWarnings("unchecked")
    public <T extends Fragment> T waitForScreen(Class<T> type) {
        // Requires an exact class match, not a subclass, and a resumed fragment, so a screen still
        // being added does not count.
        waitFor(() -> screen() != null && screen().getClass() == type && screen().isResumed());
        return (T) screen();
    }

    /** Waits (up to 10 s) for the condition while the main thread runs, a frame (16 ms) at a time. */
    public void waitFor(Supplier<Boolean> condition) {
        // A 16 ms step is about one display frame.
        waitFor(condition, 16);
    }

    /** The same, letting frameMs pass each time (0: only what is due now, e.g. during a show). */
    public void waitFor(Supplier<Boolean> condition, long frameMs) {
        // The condition is checked before any sleep, so one already true returns at once. 500
        // rounds of 20 ms sleep give the 10 s limit in real time, while looper time moves 500 ×
        // frameMs, 8 s at 16 ms.
        for (int i = 0; !condition.get(); i++) {
            // The message names the screen on show, which tells where the flow stopped.
            if (i == 500) throw new AssertionError("timed out on " + screen());
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            // With frameMs 0, only tasks already due run, so looper time stays still while other
            // threads make progress during the real sleep.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(frameMs));
        }
    }

    /** Lets ms of the main thread's time pass. */
    public void runFor(long ms) {
        // Moves in whole 50 ms steps, rounding up: runFor(30) moves 50 ms and runFor(120) moves
        // 150 ms.
        for (long t = 0; t < ms; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    public void close() {
        BuildConfig.IS_TESTING.set(false);
        server.stop();
        // Reverse lifecycle order; skipped when open was never called.
        if (controller != null) controller.pause().stop().destroy();
    }
}
