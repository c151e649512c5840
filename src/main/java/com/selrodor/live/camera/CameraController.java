/*
 * Wraps one camera opened with the legacy android.hardware.Camera API, together with flash
 * control. initCamera must run first: it keeps the application context and options, and it opens
 * the first camera facing the requested way. Preview, recording and photos need that open camera
 * and do nothing without it. Without a camera, the flash uses the first back-facing flash through
 * the camera service, on API 23 and later. Timed flash changes and the strobe run as callbacks on
 * one main-looper handler, which releaseFlashlight clears; release turns the flash off before it
 * closes the camera.
 */
package com.selrodor.live.camera;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.TextureView;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import com.selrodor.live.utils.cue.CUELogger;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * The device camera through the framework's camera API: the preview on a TextureView, the flash
 * as torch and strobe, photos and videos. Camera type -1 opens no camera: the flash then goes
 * through the camera service's torch. Main thread.
 */
public class CameraController {
    private static final String TAG = "CameraController";
    /**
     * Used until setStrobePeriod is called: 100 ms gives 50 ms lit and 50 ms dark.
     */
    private static final int DEFAULT_STROBE_PERIOD_MS = 100;

    public interface OnPictureTakenListener {
        /** A JPEG; the photo is upright once turned by orientation + rotation degrees. */
        void onPictureTaken(byte[] data, int orientation, int rotation);

        void onShutter();
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    @Nullable private Context mContext;
    @Nullable private Camera mCamera;
    /**
     * Filled by initCamera's search. After a match it describes the open camera and is read for
     * orientation and facing, even after releaseCamera.
     */
    private final Camera.CameraInfo mCameraInfo = new Camera.CameraInfo();
    /**
     * -1 while no camera is open; recording passes it to CamcorderProfile.
     */
    private int mCameraId = -1;
    private boolean mCaptureEnabled;
    private boolean mHasRecorder;
    @Nullable private MediaRecorder mRecorder;
    @Nullable private File mRecordingFile;

    /**
     * The state last asked for. It is kept even when the hardware call fails, so toggles and timed
     * changes work from it.
     */
    private boolean mTorchOn;
    private boolean mStrobing;
    private int mStrobePeriod = DEFAULT_STROBE_PERIOD_MS;

    /** Half a period lit, half dark. */
    private final Runnable mStrobeStep = new Runnable() {
        @Override
        public void run() {
            if (!mStrobing) return;
            setTorch(!mTorchOn);
            // Toggles every half period, at least 1 ms apart: a period of 100 gives 50 ms steps,
            // and a period of 1 gives 1 ms steps.
            mHandler.postDelayed(this, Math.max(1, mStrobePeriod / 2));
        }
    };

    private final Runnable mStrobeStart = () -> {
        mStrobing = true;
        // Dropping any queued step first keeps a second start from running two toggle chains at
        // double the rate.
        mHandler.removeCallbacks(mStrobeStep);
        mStrobeStep.run();
    };

    private final Runnable mStrobeStop = () -> {
        mStrobing = false;
        mHandler.removeCallbacks(mStrobeStep);
        // Stopping always leaves the flash off, whatever phase the strobe was in.
        setTorch(false);
    };

    /** Opens the camera facing type (Camera.CameraInfo.CAMERA_FACING_*); throws when it can't. */
    public void initCamera(Context context, int type, boolean captureEnabled, boolean hasRecorder) {
        mContext = context.getApplicationContext();
        mCaptureEnabled = captureEnabled;
        mHasRecorder = hasRecorder;
        // Any negative type counts, not just -1. The context and options are still stored, for the
        // flash and for the angles.
        if (type < 0) {
            return;
        }
        for (int id = 0; id < Camera.getNumberOfCameras(); id++) {
            Camera.getCameraInfo(id, mCameraInfo);
            // The first matching id wins, so with two front cameras the lower id opens.
            if (mCameraInfo.facing == type) {
                mCamera = Camera.open(id);
                mCameraId = id;
                return;
            }
        }
        // Reached when no camera faces that way; Camera.open itself also throws when the camera is
        // busy or not allowed.
        throw new RuntimeException("No camera facing " + type);
    }

    public void setPreviewTexture(SurfaceTexture surface, TextureView view, int width, int height,
                                  boolean autoFocus, int type) {
        if (mCamera == null) return;
        try {
            mCamera.setPreviewTexture(surface);
        } catch (IOException e) {
            CUELogger.INSTANCE.e(TAG, "Preview can't be shown", e);
            return;
        }
        Camera.Parameters parameters = mCamera.getParameters();
        List<String> focusModes = parameters.getSupportedFocusModes();
        // Continuous video focus is set only when asked for and listed by the camera; otherwise
        // the camera keeps its current mode.
        if (autoFocus && focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
            mCamera.setParameters(parameters);
        }
        int degrees = displayDegrees();
        // Front cameras are mirrored, so their angle is negated. Front orientation 270 at display
        // 90 gives (360 - 0) % 360 = 0, and back orientation 90 at display 0 gives 90.
        mCamera.setDisplayOrientation(isFront()
                ? (360 - (mCameraInfo.orientation + degrees) % 360) % 360
                : (mCameraInfo.orientation - degrees + 360) % 360);
    }

    public void startPreview() {
        if (mCamera == null) return;
        try {
            mCamera.startPreview();
        } catch (RuntimeException e) {
            CUELogger.INSTANCE.e(TAG, "Preview can't start", e);
        }
    }

    public void releaseCamera() {
        // Stops recording first, since the recorder holds the unlocked camera.
        stopRecording();
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
            mCameraId = -1;
        }
    }

    public void release() {
        // The flash goes off while the camera is still open, so a torch set through its parameters
        // is switched off before the camera is released.
        releaseFlashlight();
        releaseCamera();
    }

    /** Stops all flash work (timed changes, strobe) and turns the flash off. */
    public void releaseFlashlight() {
        // Clears every queued flash callback, including a pending strobe start or stop and any
        // timed torch change.
        mHandler.removeCallbacksAndMessages(null);
        mStrobing = false;
        setTorch(false);
    }

    public void setStrobePeriod(int periodMs) {
        mStrobePeriod = periodMs;
    }

    public void strobe(long delayMs) {
        // Both delays count from their own call, so strobe(0) followed by endStrobe(2000) flashes
        // for about two seconds.
        mHandler.postDelayed(mStrobeStart, delayMs);
    }

    public void endStrobe(long atMs) {
        mHandler.postDelayed(mStrobeStop, atMs);
    }

    public void torchOn() {
        setTorch(true);
    }

    public void torchOff() {
        setTorch(false);
    }

    public void torchOnForDuration(long durationMs) {
        boolean wasOn = mTorchOn;
        setTorch(true);
        // Only a torch that was off is turned off again later; a torch already on stays on, with
        // no timer.
        if (!wasOn) mHandler.postDelayed(() -> setTorch(false), durationMs);
    }

    public void torchOffForDuration(long durationMs) {
        boolean wasOn = mTorchOn;
        setTorch(false);
        // Likewise, only a torch that was on is turned back on after the duration.
        if (wasOn) mHandler.postDelayed(() -> setTorch(true), durationMs);
    }

    /** Records a video with sound into file; false when the camera can't record. */
    public boolean startRecording(File file) {
        // Needs an open camera, recording allowed at init and no recording under way.
        if (mCamera == null || !mHasRecorder || mRecorder != null) return false;
        MediaRecorder recorder = new MediaRecorder();
        try {
            // The camera must be unlocked for MediaRecorder to take it, and the setters follow
            // MediaRecorder's required order: sources, profile, output, prepare, start.
            mCamera.unlock();
            recorder.setCamera(mCamera);
            recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
            recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            recorder.setProfile(CamcorderProfile.get(mCameraId, CamcorderProfile.QUALITY_HIGH));
            recorder.setOutputFile(file.getPath());
            // The same angle as for photos, so the video plays upright.
            recorder.setOrientationHint(photoRotation());
            recorder.prepare();
            recorder.start();
        } catch (IOException | RuntimeException e) {
            CUELogger.INSTANCE.e(TAG, "Recording can't start", e);
            recorder.release();
            // Locked again, so this class can use the camera after the failure.
            mCamera.lock();
            return false;
        }
        mRecorder = recorder;
        mRecordingFile = file;
        return true;
    }

    /** The recorded video, or null when nothing was recording or the video is not usable. */
    @Nullable
    public Uri stopRecording() {
        MediaRecorder recorder = mRecorder;
        File file = mRecordingFile;
        if (recorder == null || file == null) return null;
        // Cleared before stopping, so a repeated call returns null.
        mRecorder = null;
        mRecordingFile = null;
        boolean saved = true;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // stopped before any frame was written
            saved = false;
            file.delete();
        }
        recorder.release();
        // Locked again once the recorder has let go of the camera.
        if (mCamera != null) mCamera.lock();
        return saved ? Uri.fromFile(file) : null;
    }

    public void takePicture(OnPictureTakenListener listener) {
        // Does nothing without an open camera, or when capture was not enabled at init.
        if (mCamera == null || !mCaptureEnabled) return;
        int orientation = mCameraInfo.orientation;
        // The angles are taken at the call, not when the photo arrives. Their sum mod 360 matches
        // the video hint: back orientation 90 at display 90 gives 90 + 270 = 360, which is 0.
        int rotation = isFront() ? displayDegrees() : (360 - displayDegrees()) % 360;
        mCamera.takePicture(listener::onShutter, null,
                (data, camera) -> listener.onPictureTaken(data, orientation, rotation));
    }

    private void setTorch(boolean on) {
        mTorchOn = on;
        if (mCamera != null) {
            try {
                Camera.Parameters parameters = mCamera.getParameters();
                List<String> modes = parameters.getSupportedFlashModes();
                // A camera without torch mode is left alone, and only the recorded state changes.
                if (modes != null && modes.contains(Camera.Parameters.FLASH_MODE_TORCH)) {
                    parameters.setFlashMode(on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
                    mCamera.setParameters(parameters);
                }
            } catch (RuntimeException e) {
                CUELogger.INSTANCE.w(TAG, "Flash can't be set", e);
            }
        } else if (mContext != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            CameraManager manager = (CameraManager) mContext.getSystemService(Context.CAMERA_SERVICE);
            try {
                for (String id : manager.getCameraIdList()) {
                    CameraCharacteristics characteristics = manager.getCameraCharacteristics(id);
                    Integer facing = characteristics.get(CameraCharacteristics.LENS_FACING);
                    // Only a back-facing camera that reports a flash is used; the first such id
                    // wins, and the loop stops there.
                    if (Boolean.TRUE.equals(characteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE))
                            && facing != null && facing == CameraCharacteristics.LENS_FACING_BACK) {
                        manager.setTorchMode(id, on);
                        return;
                    }
                }
            } catch (CameraAccessException | IllegalArgumentException e) {
                CUELogger.INSTANCE.w(TAG, "Torch can't be set", e);
            }
        }
    }

    private boolean isFront() {
        return mCameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
    }

    /** How far the display is turned from its natural orientation. */
    private int displayDegrees() {
        // 0 until initCamera has stored a context.
        if (mContext == null) return 0;
        WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        switch (windowManager.getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90: return 90;
            case Surface.ROTATION_180: return 180;
            case Surface.ROTATION_270: return 270;
            default: return 0;
        }
    }

    private int photoRotation() {
        // Back orientation 90 at display 0 gives (90 + 360) % 360 = 90, and front orientation 270
        // at display 90 gives 360 % 360 = 0.
        return (mCameraInfo.orientation + (isFront() ? displayDegrees() : 360 - displayDegrees())) % 360;
    }
}
