/*
 * Builds JavaScript calls that report login status and MFA results to the page, and evaluates them
 * in a WebView on the main thread. Each notifier returns the script text even when no WebView is
 * given, and getMfaParams parses MFA JSON into a map.
 */
package com.dranotix.mobile.discovery.unified

import android.os.Looper
import android.webkit.WebView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

object UnifiedWebViewUtil {

    @JvmStatic
    fun appviewLoginStatusUpdated(webView: WebView?, loggedIn: Boolean): String {
        // For loggedIn true, the script is appviewLoginStatusUpdated(true).
        val jsMethod = "appviewLoginStatusUpdated($loggedIn)"
        webView?.let {
            // A WebView must be driven from the UI thread, so a call from any other thread is
            // posted onto the view's thread.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                callJsMethod(it, jsMethod)
            } else {
                it.post { callJsMethod(it, jsMethod) }
            }
        }

        return jsMethod
    }
    @JvmStatic
    fun appviewMfaCompletedSuccess(webView: WebView?, dvt: String): String {
        // Escape so the token cannot break out of the JS string literal
        val escapedDvt = dvt.replace("\\", "\\\\").replace("\"", "\\\"")
        val jsMethod = "appviewInitMFACompleted({\"success\": true, \"dvt\": \"$escapedDvt\"})"
        webView?.let {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                callJsMethod(it, jsMethod)
            } else {
                it.post { callJsMethod(it, jsMethod) }
            }
        }
        return jsMethod
    }

    @JvmStatic
    fun appviewMfaCompletedFailure(webView: WebView?, errorString: String): String {
        val jsMethod = "appviewInitMFACompleted({\"success\": false,  $errorString})"
        webView?.let {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                callJsMethod(it, jsMethod)
            } else {
                it.post { callJsMethod(it, jsMethod) }
            }
        }
        return jsMethod
    }

    @JvmStatic
    fun getMfaParams(mfaString: String): Map<String, Any> {
        // Gson reads JSON numbers into an Any-typed map as Double, so 3 becomes 3.0.
        return Gson().fromJson(mfaString,
                object: TypeToken<Map<String, Any>>() {}.type)
    }

    private fun callJsMethod(webView: WebView, method: String) {
        // The null callback discards whatever value the script returns.
        webView.evaluateJavascript(method, null)
    }
}
