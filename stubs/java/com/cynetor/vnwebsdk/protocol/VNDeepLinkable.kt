/*
 * Stand-in for the web-ordering SDK's deep-link handler type (the SDK itself can't be had).
 */
package com.cynetor.vnwebsdk.protocol

import android.content.Context
import android.net.Uri
import android.view.View

interface VNDeepLinkable {
    fun canHandleDeepLink(uri: Uri): Boolean
    fun handleDeepLink(view: View, uri: Uri, context: Context)
}
