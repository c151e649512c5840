/*
 * Base for camera control views. It holds the recording state, its start time and the listener
 * that the screen sets, and leaves subclasses to show that state in updateRecordingState.
 */
package com.selrodor.live.view.cameracontrols

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * Camera controls on the light-show screen: the screen gives the listener that takes the photos
 * and videos, and tells the controls when a recording starts or stops.
 */
abstract class BaseCameraControlsView(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Read through isVideoRecordingInProgress; this class only stores it, so whoever updates the
     * recording must set it.
     */
    var isRecordingInProgress = false

    /** When the running recording began (System.currentTimeMillis()); 0: none. */
    var videoRecordingStartedTimestamp = 0L

    /**
     * Null until set; setCameraListener assigns this same property.
     */
    var listener: CameraControlsListener? = null

    fun isVideoRecordingInProgress(): Boolean = isRecordingInProgress

    abstract fun updateRecordingState(isRecordingInProgress: Boolean)

    fun setCameraListener(listener: CameraControlsListener) {
        this.listener = listener
    }

    companion object {
        /** A video is kept only once it is this long (ms). */
        const val MIN_RECORDING_TIME = 1000L
    }
}
