/*
 * Forwards the SDK's log calls to android.util.Log at the same level.
 */
package com.selrodor.live.utils.cue

import android.util.Log

/** The SDK's log, to logcat. */
object CUELogger {
    fun d(tag: String, msg: String?, t: Throwable? = null) {
        // A null message is logged as an empty string; a throwable, when given, is logged with its
        // stack trace.
        Log.d(tag, msg ?: "", t)
    }

    fun i(tag: String, msg: String?, t: Throwable? = null) {
        Log.i(tag, msg ?: "", t)
    }

    fun w(tag: String, msg: String?, t: Throwable? = null) {
        Log.w(tag, msg ?: "", t)
    }

    fun e(tag: String, msg: String?, t: Throwable? = null) {
        Log.e(tag, msg ?: "", t)
    }
}
