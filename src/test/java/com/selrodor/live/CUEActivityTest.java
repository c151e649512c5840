/*
 * Runs a whole light show started from a host's trigger. setUp gives Robolectric a back camera
 * with a flash and opens CUEActivity through CUETestHost with a trigger. It then waits for the
 * show screen and feeds the screen's texture view a surface so the camera can open. The tests step
 * the main looper in 50 ms slices, sampling background, image and torch, and then check the end
 * state. A second test checks that back first stops a running show and only a second back finishes
 * the activity.
 */
package com.selrodor.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.ColorDrawable;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Vibrator;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;

import com.selrodor.live.fragments.CUELightShowFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowCameraManager;

/** A host opens the SDK's screen with a deep-link trigger, and the show plays. */
@RunWith(RobolectricTestRunner.class)
public class CUEActivityTest {
    private CUETestHost host;
    private ShadowCameraManager cameras;
    private CUELightShowFragment show;

    @Before
    public void setUp() throws Exception {
        // Built through Robolectric's shadow so its values can be set: a flash is available and
        // the lens faces back.
        CameraCharacteristics back = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(back).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        shadowOf(back).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK);
        host = new CUETestHost(true);
        // Kept so the tests read torch state from the shadow camera manager.
        cameras = shadowOf((CameraManager) host.app.getSystemService(Context.CAMERA_SERVICE));
        cameras.addCamera("0", back);
        ((CameraManager) host.app.getSystemService(Context.CAMERA_SERVICE)).setTorchMode("0", false);

        // a host's own trigger, which plays under version 1.0 only: the version is drawn from the
        // first data (CUETestHost starts with none drawn)
        host.open("902.31.4");
        // Blocks until the show fragment is resumed in the container, within the host's 10 s
        // limit.
        show = host.waitForScreen(CUELightShowFragment.class);
        // the camera's surface is ready (the device's screen gives it) and the camera opens
        BuildConfig.IS_TESTING.set(false);
        // IS_TESTING is switched off only after the screen is up. The host's no-camera mode
        // therefore held while the data loaded, and the camera path is live from here on.
        TextureView texture = show.requireView().findViewById(R.id.cue_texture_view);
        // Calling the view's own listener runs the same callback that delivers a ready surface.
        texture.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 100, 100);
    }

    @After
    public void tearDown() {
        host.close();
    }

    /**
     * Torch state of camera 0, as the shadow manager last recorded it.
     */
    private boolean torch() {
        return cameras.getTorchMode("0");
    }

    @Test
    public void theTriggersShowReachesTheScreenTheVibratorAndTheFlash() {
        View background = show.requireView().findViewById(R.id.light_show_color_background);
        ImageView image = show.requireView().findViewById(R.id.light_show_image_foreground);
        boolean red = false;
        boolean shown = false;
        boolean lit = false;
        // the show joins the trigger's time, which began when the data came in
        for (int t = 0; t < 3500 && show.isRunning(); t += 50) {
            // Each slice moves the main looper 50 ms. The loop stops at 3500 ms or once the show
            // ends, whichever is first, so it runs at most 70 slices.
            host.runFor(50);
            // Each flag is sticky through |=, so a colour, image or flash seen in any single slice
            // counts even if it is gone by the end.
            red |= background.getVisibility() == View.VISIBLE
                    && ((ColorDrawable) background.getBackground()).getColor() == Color.RED;
            shown |= image.getVisibility() == View.VISIBLE && image.getDrawable() != null;
            lit |= torch();
        }

        assertFalse(show.isRunning());
        assertTrue(red);
        assertTrue(shown);
        assertTrue(lit);
        // Once the show is over, the torch must be off again.
        assertFalse(torch());
        // The vibration time the shadow vibrator recorded must be 500 ms.
        assertEquals(500, shadowOf((Vibrator) host.app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        // the trigger is used up: new data or a recreated screen does not play it again
        assertFalse(host.activity.getIntent().hasExtra(CUEFragment.ARG_CUE_TRIGGER));
    }

    @Test
    public void backStopsTheRunningShowAndThenLeaves() {
        // Steps up to 2000 ms until the flash comes on, so back is pressed while the show is
        // lighting it.
        for (int t = 0; t < 2000 && !torch(); t += 50) {
            host.runFor(50);
        }
        assertTrue(torch());

        // The first back stops the show and turns off the torch, but keeps the activity.
        host.activity.onBackPressed();

        assertFalse(show.isRunning());
        assertFalse(torch());
        assertFalse(host.activity.isFinishing());
        // With no show running, the second back finishes the activity.
        host.activity.onBackPressed();
        assertTrue(host.activity.isFinishing());
    }
}
