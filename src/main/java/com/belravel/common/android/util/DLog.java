/*
 * A logging switch: every method checks LOGGING at call time, so turning it off silences all later
 * calls.
 */
package com.belravel.common.android.util;

import android.util.Log;

/**
 * The app's debug log: writes to logcat under TAG while LOGGING is on (Config sets both from
 * the Logging element of its raw config).
 */
public class DLog {

	public static boolean LOGGING = true;
	public static String TAG = "DLog";

	public static void v(String message) {
		v(TAG, message);
	}

	public static void v(String tag, String message) {
		if (LOGGING) {
			// String.valueOf turns a null message into "null" instead of passing null to Log.
			Log.v(tag, String.valueOf(message));
		}
	}

	public static void e(String message, Throwable error) {
		if (LOGGING) {
			Log.e(TAG, String.valueOf(message), error);
		}
	}
}
