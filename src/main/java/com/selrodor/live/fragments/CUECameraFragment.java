/*
 * A base fragment that ties the camera and tone listening to the fragment lifecycle. On attach it
 * gets the host's controller holder and permission controller. It starts tone listening on resume
 * and stops it on pause. When the TextureView's surface becomes available, the listener stores the
 * surface and its size and calls switchToCamera. switchToCamera releases and re-creates the
 * camera, binds the preview, then calls onCameraReady. A subclass picks the camera through
 * getCameraType; Integer.MIN_VALUE, which testing builds always use, skips the camera.
 */
package com.selrodor.live.fragments;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.view.TextureView;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.selrodor.live.BuildConfig;
import com.selrodor.live.CUEControllerHolder;
import com.selrodor.live.CUEPermissionController;
import com.selrodor.live.R;
import com.selrodor.live.camera.CameraController;
import com.selrodor.live.utils.SupportFragmentUtils;
import com.selrodor.live.utils.cue.CUELogger;

public abstract class CUECameraFragment extends CUEToneTriggerableFragment {
    private static final String TAG = "CUECameraFragment";

    /**
     * Found on the host by SupportFragmentUtils.getListener in onAttach; the tone listening
     * methods use it, so they need the fragment to be attached first.
     */
    private CUEControllerHolder mCueControllerHolder;
    private CUEPermissionController mPermissionController;

    /**
     * Created once per fragment and kept across camera switches; switchToCamera releases and
     * re-creates the camera inside it, and a destroyed surface releases it.
     */
    private final CameraController mCameraController = new CameraController();
    protected TextureView textureView;

    public CUEControllerHolder getCueControllerHolder() {
        return mCueControllerHolder;
    }

    public void startToneListening() {
        CUELogger.INSTANCE.i(TAG, "startToneListening", null);
        mCueControllerHolder.startToneListening();
    }

    public void stopToneListening() {
        CUELogger.INSTANCE.i(TAG, "stopToneListening", null);
        mCueControllerHolder.stopToneListening();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mPermissionController = SupportFragmentUtils.getListener(this, CUEPermissionController.class);
        mCueControllerHolder = SupportFragmentUtils.getListener(this, CUEControllerHolder.class);
    }

    @Override
    public void onResume() {
        super.onResume();
        startToneListening();
    }

    @Override
    public void onPause() {
        super.onPause();
        stopToneListening();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        textureView = view.findViewById(R.id.cue_texture_view);

        // Without this view there are no surface callbacks, so the camera never starts; this is
        // logged as a warning.
        if (textureView != null) {
            textureView.setSurfaceTextureListener(new SurfaceTextureListener());
        } else {
            CUELogger.INSTANCE.w(TAG, "Fail to get TextureView by R.id.cue_texture_view ID", null);
        }
    }

    /*
        Override this method to add any behaviour after Camera init
        SurfaceTexture contains incoming Camera Frame
        Base implementation simply starts the camera preview
    */
    public void onCameraReady(@NonNull SurfaceTexture surface) {
        // Start CameraPreview after Camera ready
        mCameraController.startPreview();
    }

    /**
     * This hook and the two below are passed to initCamera and setPreviewTexture; all three
     * default to false here.
     */
    public boolean isCaptureEnabled(){
        return false;
    }

    public boolean hasAutoFocus(){
        return false;
    }

    public boolean hasRecorder(){ return false; }

    /**
     * Written only by the surface listener; switchToCamera refuses to run while the surface is
     * still null.
     */
    private SurfaceTexture surfaceTexture;
    private int surfaceWidth;
    private int surfaceHeight;

    public CameraController getCameraController() {
        return mCameraController;
    }

    public CUEPermissionController getPermissionController() {
        return mPermissionController;
    }

    /**
     * Can be called again to change cameras after the surface exists, because it always releases
     * the current camera before creating the next one.
     */
    public void switchToCamera(int type){
        CUELogger.INSTANCE.d(TAG, "Setting up the camera with a surface view: " + this.surfaceWidth
                + "x" + this.surfaceHeight, null);

        // Integer.MIN_VALUE means no camera
        if (type == Integer.MIN_VALUE) {
            return;
        }

        if(surfaceTexture == null ) {
            CUELogger.INSTANCE.w(TAG, "Fail to get switch to camera as SurfaceTexture is null", null);
            return;
        }

        // If the camera cannot be started, a generic error is shown and the method returns before
        // the preview is bound, so onCameraReady is not called.
        try {
            mCameraController.releaseCamera();
            mCameraController.initCamera(requireContext(), type, isCaptureEnabled(), hasRecorder());
        } catch (RuntimeException e) {
            CUELogger.INSTANCE.e(TAG, "Could not initialize camera", null);
            displayGenericErrorMessage();
            return;
        }
        mCameraController.setPreviewTexture(surfaceTexture, textureView, surfaceWidth, surfaceHeight, hasAutoFocus(), type);

        onCameraReady(surfaceTexture);
    }

    public abstract int getCameraType();

    public class SurfaceTextureListener implements TextureView.SurfaceTextureListener {
        @Override
        public void onSurfaceTextureAvailable(@NonNull final SurfaceTexture surface, final int width, final int height) {
            CUELogger.INSTANCE.d(TAG, "camera surface is ready: " + width + "x" + height, null);

            int type;
            // Testing builds always use the no-camera value, so the surface is not stored and the
            // camera is never started.
            if (BuildConfig.IS_TESTING.get()) {
                type = Integer.MIN_VALUE;
            } else {
                type = getCameraType();
            }

            if (type == Integer.MIN_VALUE) {
                return;
            }

            surfaceTexture = surface;
            surfaceWidth = width;
            surfaceHeight = height;
            switchToCamera(type);
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            CUELogger.INSTANCE.d(TAG, "camera surface has been destroyed", null);
            mCameraController.release();
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        }
    }
}
