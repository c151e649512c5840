/*
 * Stand-in for the web-ordering SDK's web view screen (the SDK itself can't be had): shows the
 * ordering service's page it is opened at (the intent's data), sending the bearer token when
 * there is one, and tells the navigation listeners when it is closed.
 */
package com.cynetor.vnwebsdk

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import com.cynetor.vnwebsdk.types.VNWebPageType

class VNWebViewActivity : Activity() {

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val webView = WebView(this)
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = WebViewClient()
        setContentView(webView)
        val token = intent.getStringExtra(VNNavigationController.EXTRA_BEARER_TOKEN)
        webView.loadUrl(intent.dataString ?: return, if (token == null) emptyMap() else mapOf("Authorization" to "Bearer $token"))
    }

    override fun onDestroy() {
        if (isFinishing) {
            VNNavigationController.webViewClosed(VNWebPageType.valueOf(intent.getStringExtra(VNNavigationController.EXTRA_PAGE_TYPE) ?: VNWebPageType.DEEP_LINK.name))
        }
        super.onDestroy()
    }
}
