/*
 * Routes order deep links into the SDK's web view. canHandleDeepLink accepts a URI whose host
 * contains "vn" and whose path starts with "/order", and handleDeepLink repeats that check before
 * it picks a screen by exact path. Each of the two known paths builds a DeepLinkConfig from the
 * session values held in CyneTorWeb (current user, bearer token, payment-processor flag, seat) and
 * from app resources. VNNavigationController turns that config into an Intent, which is started on
 * the given context. The view argument is never read.
 */
package com.cynetor.vnwebsdk.deeplink

import android.content.Context
import android.net.Uri
import android.view.View
import androidx.core.content.ContextCompat
import com.cynetor.vnwebsdk.R
import com.cynetor.vnwebsdk.VNNavigationController
import com.cynetor.vnwebsdk.CyneTorWeb
import com.cynetor.vnwebsdk.models.DeepLinkConfig
import com.cynetor.vnwebsdk.protocol.VNDeepLinkable

/**
 * Holds no state, so every value sent comes from CyneTorWeb and the context at the moment of the
 * call.
 */
@Suppress("unused", "MemberVisibilityCanBePrivate")
class VNOrderDeepLinkHandler : VNDeepLinkable {

    override fun canHandleDeepLink(uri: Uri): Boolean {
        // Both checks use !!, so the URI must carry a host and a path. The host test is a
        // substring match: any host with "vn" anywhere in it passes, not only a host equal to it.
        if (uri.host!!.indexOf("vn") < 0) {
            return false
        }

        // This is a prefix match, so "/order", "/order/receipt" and "/orderx" all pass here.
        // handleDeepLink acts only on two exact paths, so any other accepted path opens nothing.
        if (uri.path!!.startsWith("/order")) {
            return true
        }

        return false
    }

    override fun handleDeepLink(view: View, uri: Uri, context: Context) {
        // The check is repeated so that a caller who skips canHandleDeepLink cannot open a screen
        // for some other URI. A rejected URI returns silently.
        if (canHandleDeepLink(uri)) {
            when (uri.path) {
                "/order/receipt" -> {
                    // The uuid value becomes the last segment of the web start page: uuid=42 gives
                    // "/orders/42".
                    val orderId = uri.getQueryParameter("uuid")
                    // Colors are sent as six-digit lowercase hex with no alpha. Masking with
                    // 0xFFFFFF drops the top byte, so 0xFF3366CC becomes "#3366cc".
                    context.startActivity(
                        VNNavigationController.getWebviewIntent(
                            DeepLinkConfig(
                                startingUrl = "/orders/$orderId",
                                sub = CyneTorWeb.currentUser,
                                isExternalPaymentProcessor = CyneTorWeb.isExternalPaymentProcessor.toString(),
                                bearerToken = CyneTorWeb.getBearerToken(context),
                                applicationName = context.getString(R.string.vn_app_version),
                                platform = "android",
                                applicationIdentifier = context.packageName,
                                primaryDefaultColor = String.format(
                                    "#%06x",
                                    0xFFFFFF and ContextCompat.getColor(context, R.color.vnColorPrimary)
                                ),
                                primaryOnDefaultColor = String.format(
                                    "#%06x",
                                    0xFFFFFF and ContextCompat.getColor(
                                        context,
                                        R.color.vnColorOnPrimary
                                    )
                                ),
                                sectionRowSeat = CyneTorWeb.sectionRowSeat
                            ), context
                        )
                    )
                }
                "/order/activity" -> {
                    // This matches the receipt config except for the fixed start page
                    // "/profile/orders". No query value is read.
                    context.startActivity(
                        VNNavigationController.getWebviewIntent(
                            DeepLinkConfig(
                                startingUrl = "/profile/orders",
                                sub = CyneTorWeb.currentUser,
                                isExternalPaymentProcessor = CyneTorWeb.isExternalPaymentProcessor.toString(),
                                bearerToken = CyneTorWeb.getBearerToken(context),
                                applicationName = context.getString(R.string.vn_app_version),
                                platform = "android",
                                applicationIdentifier = context.packageName,
                                primaryDefaultColor = String.format(
                                    "#%06x",
                                    0xFFFFFF and ContextCompat.getColor(context, R.color.vnColorPrimary)
                                ),
                                primaryOnDefaultColor = String.format(
                                    "#%06x",
                                    0xFFFFFF and ContextCompat.getColor(
                                        context,
                                        R.color.vnColorOnPrimary
                                    )
                                ),
                                sectionRowSeat = CyneTorWeb.sectionRowSeat
                            ), context
                        )
                    )
                }
            }
        }
    }
}
