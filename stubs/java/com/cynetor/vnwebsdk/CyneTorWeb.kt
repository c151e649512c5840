/*
 * Stand-in for the web-ordering SDK's entry point (the SDK itself can't be had): keeps the
 * service instance, the signed-in user, the analytics listeners and the checkout settings, and
 * hands a deep link to the first of the SDK's handlers (com.cynetor.vnwebsdk.deeplink) that
 * accepts it. Signing in to the service is not rebuilt: no token is signed (getBearerToken gives
 * null) and the private key asset is not read. The service's address is the string setting
 * vn_web_url (this machine).
 */
package com.cynetor.vnwebsdk

import android.content.Context
import android.net.Uri
import android.view.View
import com.cynetor.vnwebsdk.deeplink.VNOrderDeepLinkHandler
import com.cynetor.vnwebsdk.deeplink.VNRVCDeepLinkHandler
import com.cynetor.vnwebsdk.models.User

object CyneTorWeb {

    /** the signed-in user; getCurrentUser() reads the same */
    @JvmField var currentUser: User? = null
    @JvmField var isExternalPaymentProcessor = false
    @JvmField var sectionRowSeat: String? = null

    private var instance: String? = null
    private val analyticsListeners = ArrayList<Any>()
    private val deepLinkHandlers = listOf(VNRVCDeepLinkHandler(), VNOrderDeepLinkHandler())

    fun getInstance(): String? = instance

    fun initialize(organization: String, instance: String) {
        this.instance = instance
    }

    fun setPrivateKeyAssetName(name: String) {
    }

    fun getBearerToken(context: Context): String? = null

    fun getAnalyticsListeners(): Collection<Any>? = analyticsListeners

    fun configureAnalytics(listener: Any) {
        analyticsListeners.add(listener)
    }

    fun clearAnalyticsListeners() {
        analyticsListeners.clear()
    }

    fun setUser(user: User?) {
        currentUser = user
    }

    fun getCurrentUser(): User? = currentUser

    fun canHandleDeepLink(uri: Uri): Boolean = deepLinkHandlers.any { it.canHandleDeepLink(uri) }

    fun handleDeepLink(view: View, uri: Uri, context: Context) {
        deepLinkHandlers.firstOrNull { it.canHandleDeepLink(uri) }?.handleDeepLink(view, uri, context)
    }
}
