/*
 * Builds the animation played on the camera switch control.
 */
package com.selrodor.live.view.cameracontrols

import android.content.Context
import android.view.animation.Animation
import android.view.animation.RotateAnimation

/** The camera controls' animations. */
class CameraControlsAnimations(context: Context) {

    /** The front/back switch turns once around. */
    val cameraFrontBackSwitchedAnimation: Animation =
        RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f).apply {
            // Pivots at half the width and height so the control turns in place, in the platform's
            // short animation time.
            duration = context.resources.getInteger(android.R.integer.config_shortAnimTime).toLong()
        }
}
