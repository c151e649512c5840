/*
 * Stand-in for the web-ordering SDK's navigation (the SDK itself can't be had): each flow opens
 * the SDK's web view (VNWebViewActivity) at the service's page for it; the page's address is the
 * setting vn_web_url, the config's starting path, and the config's values as query parameters.
 * Navigation listeners, until they are removed, hear when a web view is closed.
 */
package com.cynetor.vnwebsdk

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.cynetor.vnwebsdk.models.DeepLinkConfig
import com.cynetor.vnwebsdk.protocol.VNNavigationControllerInterface
import com.cynetor.vnwebsdk.types.ProductType
import com.cynetor.vnwebsdk.types.ServiceType
import com.cynetor.vnwebsdk.types.VNWebPageType
import java.lang.ref.WeakReference

object VNNavigationController {

    internal const val EXTRA_BEARER_TOKEN = "com.cynetor.vnwebsdk.bearerToken"
    internal const val EXTRA_PAGE_TYPE = "com.cynetor.vnwebsdk.pageType"

    private val listeners = ArrayList<WeakReference<VNNavigationControllerInterface>>()

    fun addNavigationListener(listener: VNNavigationControllerInterface) {
        listeners.add(WeakReference(listener))
    }

    fun removeNavigationListener(listener: VNNavigationControllerInterface) {
        listeners.removeAll { it.get() === listener }
    }

    fun showFnB(activity: Activity) = show(activity, VNWebPageType.MENU, DeepLinkConfig(productType = ProductType.FOOD))

    fun showFnB(serviceType: ServiceType, activity: Activity) = show(activity, VNWebPageType.MENU,
        DeepLinkConfig(startingUrl = "/?serviceType=" + serviceType.name.lowercase(), productType = ProductType.FOOD))

    fun showFnBMenu(menuId: String, activity: Activity) = show(activity, VNWebPageType.MENU, DeepLinkConfig(productType = ProductType.FOOD, menuId = menuId))

    fun showMerchandise(activity: Activity) = show(activity, VNWebPageType.MENU, DeepLinkConfig(productType = ProductType.MERCHANDISE))

    fun showMerchandiseMenu(menuId: String, activity: Activity) = show(activity, VNWebPageType.MENU,
        DeepLinkConfig(productType = ProductType.MERCHANDISE, menuId = menuId))

    fun showExperiences(activity: Activity) = show(activity, VNWebPageType.MENU, DeepLinkConfig(productType = ProductType.EXPERIENCE))

    fun showExperienceMenu(menuId: String, eventId: String?, activity: Activity) = show(activity, VNWebPageType.MENU,
        DeepLinkConfig(productType = ProductType.EXPERIENCE, menuId = menuId, eventId = eventId))

    fun showOrderHistory(activity: Activity) = show(activity, VNWebPageType.ORDER_HISTORY, DeepLinkConfig(startingUrl = "/profile/orders"))

    fun showWallet(activity: Activity) = show(activity, VNWebPageType.WALLET, DeepLinkConfig(startingUrl = "/profile/wallet"))

    /** The web view at the config's page, with the SDK's user, token and settings. */
    fun getWebviewIntent(config: DeepLinkConfig, context: Context): Intent {
        val url = Uri.parse(context.getString(R.string.vn_web_url) + (config.startingUrl ?: "/")).buildUpon()
        listOf(
            "productType" to config.productType?.value, "eventId" to config.eventId, "menuId" to config.menuId,
            "itemId" to config.itemId, "variantId" to config.variantId, "sub" to config.sub?.id,
            "sectionRowSeat" to config.sectionRowSeat, "externalPaymentProcessor" to config.isExternalPaymentProcessor,
            "applicationName" to config.applicationName, "applicationIdentifier" to config.applicationIdentifier,
            "platform" to config.platform, "primaryColor" to config.primaryDefaultColor,
            "onPrimaryColor" to config.primaryOnDefaultColor,
        ).forEach { (key, value) -> if (value != null) url.appendQueryParameter(key, value) }
        return Intent(context, VNWebViewActivity::class.java).setData(url.build())
            .putExtra(EXTRA_BEARER_TOKEN, config.bearerToken).putExtra(EXTRA_PAGE_TYPE, VNWebPageType.DEEP_LINK.name)
    }

    private fun show(activity: Activity, pageType: VNWebPageType, config: DeepLinkConfig) {
        val intent = getWebviewIntent(config.copy(sub = CyneTorWeb.currentUser, bearerToken = CyneTorWeb.getBearerToken(activity)), activity)
        activity.startActivity(intent.putExtra(EXTRA_PAGE_TYPE, pageType.name))
    }

    internal fun webViewClosed(pageType: VNWebPageType) {
        listeners.mapNotNull { it.get() }.forEach {
            it.vnDidDismissWebView(pageType)
            it.vnFinish()
        }
    }
}
