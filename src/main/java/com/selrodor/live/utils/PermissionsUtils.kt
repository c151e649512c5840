/*
 * Lists the runtime permissions the screens ask for.
 */
package com.selrodor.live.utils

import android.Manifest
import android.os.Build

object PermissionsUtils {
    /** Tone listening and video: the microphone and the camera. */
    val RECORDING_PERMISSIONS: Array<String> =
        arrayOf(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA)

    /** Saving photos to the gallery: the storage permission below Android 13, none from 13. */
    val SAVE_PERMISSIONS: Array<String>
        get() = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU)
            /**
             * A getter, so the SDK check runs on each read; an empty array leaves nothing to
             * request.
             */
            arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE) else arrayOf()
}
