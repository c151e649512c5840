package com.selrodor.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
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
        CameraCharacteristics back = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(back).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        shadowOf(back).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK);
        host = new CUETestHost(true);
        cameras = shadowOf((CameraManager) host.app.getSystemService(Context.CAMERA_SERVICE));
        cameras.addCamera("0", back);

        host.open("461.55.1");
        show = host.waitForScreen(CUELightShowFragment.class);
        // the camera's surface is ready (the device's screen gives it) and the camera opens
        BuildConfig.IS_TESTING.set(false);
        TextureView texture = show.requireView().findViewById(R.id.cue_texture_view);
        texture.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 100, 100);
    }

    @After
    public void tearDown() {
        host.close();
    }

    private int backgroundColor() {
        View background = show.requireView().findViewById(R.id.light_show_color_background);
        assertEquals(View.VISIBLE, background.getVisibility());
        return ((ColorDrawable) background.getBackground()).getColor();
    }

    @Test
    public void theTriggersShowReachesTheScreenTheVibratorAndTheFlash() {
        assertTrue(show.isRunning());
        host.runFor(500);
        assertEquals(Color.RED, backgroundColor());

        host.runFor(1000);
        ImageView image = show.requireView().findViewById(R.id.light_show_image_foreground);
        assertEquals(View.VISIBLE, image.getVisibility());
        assertNotNull(image.getDrawable());
        assertEquals(500, shadowOf((Vibrator) host.app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        assertTrue(cameras.getTorchMode("0"));

        host.runFor(600);
        assertFalse(cameras.getTorchMode("0"));
        assertEquals(View.INVISIBLE, image.getVisibility());
    }

    @Test
    public void backStopsTheRunningShowAndThenLeaves() {
        host.runFor(1200);
        assertTrue(cameras.getTorchMode("0"));

        host.activity.onBackPressed();

        assertFalse(show.isRunning());
        assertFalse(cameras.getTorchMode("0"));
        assertFalse(host.activity.isFinishing());
        host.activity.onBackPressed();
        assertTrue(host.activity.isFinishing());
    }
}
