/*
 * Callbacks that the camera controls make on their screen: switching cameras, taking a photo, and
 * starting or stopping a video.
 */
package com.selrodor.live.view.cameracontrols;

/**
 * What the camera controls ask of their screen.
 */
public interface CameraControlsListener {
    void switchToFrontCamera();

    void switchToBackCamera();

    /** False when the photo can't be taken for want of a permission. */
    boolean takeAPhoto();

    void startVideoRecording();

    void stopVideoRecording();
}
