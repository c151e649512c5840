/*
 * Opens RVC deep links in the SDK's web view, with the product chosen by the required "pt" query
 * value. canHandleDeepLink accepts hosts that contain "vn" and "/rvc"-prefixed paths only when the
 * key "pt" is present. handleDeepLink re-checks, turns pt into a ProductType and then branches on
 * the exact path. "/rvc" opens either a filtered start URL or a product-type start. "/rvc/menu"
 * passes menu, event, item and variant ids. Each branch fills a DeepLinkConfig from CyneTorWeb
 * session values and app resources, turns it into an Intent through VNNavigationController and
 * starts it on the given context.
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
import com.cynetor.vnwebsdk.types.ProductType
import com.cynetor.vnwebsdk.util.whenAllNotNull

/**
 * Holds no state, so one instance can handle any number of links.
 */
@Suppress("unused", "MemberVisibilityCanBePrivate")
class VNRVCDeepLinkHandler : VNDeepLinkable {

    override fun canHandleDeepLink(uri: Uri): Boolean {
        // The URI must carry a host and a path because of !!. The host test is a substring match
        // on "vn".
        if (uri.host!!.indexOf("vn") < 0) {
            return false
        }

        // Any path that begins with "/rvc", including "/rvc/menu", reaches the pt check.
        // handleDeepLink later acts only on those two exact paths.
        if (uri.path!!.startsWith("/rvc") || uri.path!!.startsWith("/rvc/menu")) {
            // The product type ("pt") is required to open an RVC link
            return uri.queryParameterNames.contains("pt")
        }

        return false
    }

    override fun handleDeepLink(view: View, uri: Uri, context: Context) {
        if (canHandleDeepLink(uri)) {
            // pt cannot be null here because canHandleDeepLink required the key. valueOf matches
            // the uppercased text against ProductType constant names and throws
            // IllegalArgumentException when none matches, so a lowercase pt is accepted.
            uri.getQueryParameter("pt").also { productTypeName ->
                val productType = ProductType.valueOf(productTypeName!!.uppercase())
                when (uri.path) {
                    "/rvc" -> {
                        // Positions matter: indices 0 to 3 map to f_nwt, f_st, f_l and f_c in the
                        // appends below. A parameter that is present with an empty value is ""
                        // rather than null, so it still counts.
                        val filters = listOf(
                            uri.getQueryParameter("f_nwt"),
                            uri.getQueryParameter("f_st"),
                            uri.getQueryParameter("f_l"),
                            uri.getQueryParameter("f_c"),
                        )

                        // If at least one filter is present, the product type travels inside the
                        // start URL's query as productType.value. If none is, the else branch
                        // passes productType as a config field instead.
                        if (filters.filterNotNull().isNotEmpty()) {
                            var startingUrl = "/?productType=${productType.value}"
                            // f_nwt acts as a flag: whatever its value, it is forwarded as true,
                            // while the other filters copy their values. Appends follow this fixed
                            // order whatever the URI order, so f_c=2&f_st=abc gives
                            // "/?productType=<value>&f_st=abc&f_c=2".
                            filters[0]?.run { startingUrl += "&f_nwt=true" }
                            filters[1]?.run { startingUrl += "&f_st=$this" }
                            filters[2]?.run { startingUrl += "&f_l=$this" }
                            filters[3]?.run { startingUrl += "&f_c=$this" }
                            // Colors are masked to their low 24 bits and printed as six hex
                            // digits, so 0xFF3366CC becomes "#3366cc".
                            context.startActivity(
                                VNNavigationController.getWebviewIntent(
                                    DeepLinkConfig(
                                        startingUrl = startingUrl,
                                        sub = CyneTorWeb.currentUser,
                                        bearerToken = CyneTorWeb.getBearerToken(context),
                                        isExternalPaymentProcessor = CyneTorWeb.isExternalPaymentProcessor.toString(),
                                        applicationName = context.getString(R.string.vn_app_version),
                                        platform = "android",
                                        primaryDefaultColor = String.format(
                                            "#%06x",
                                            0xFFFFFF and ContextCompat.getColor(
                                                context,
                                                R.color.vnColorPrimary
                                            )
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
                        } else {
                            // No startingUrl is given here. The product type goes in its own
                            // field.
                            context.startActivity(
                                VNNavigationController.getWebviewIntent(
                                    DeepLinkConfig(
                                        sub = CyneTorWeb.currentUser,
                                        bearerToken = CyneTorWeb.getBearerToken(context),
                                        productType = productType,
                                        isExternalPaymentProcessor = CyneTorWeb.isExternalPaymentProcessor.toString(),
                                        applicationName = context.getString(R.string.vn_app_version),
                                        platform = "android",
                                        primaryDefaultColor = String.format(
                                            "#%06x",
                                            0xFFFFFF and ContextCompat.getColor(
                                                context,
                                                R.color.vnColorPrimary
                                            )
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
                    "/rvc/menu" -> {
                        // Each value is null when its key is absent. cid is later sent as
                        // variantId.
                        val mid = uri.getQueryParameter("mid")
                        val eid = uri.getQueryParameter("eid")
                        val iid = uri.getQueryParameter("iid")
                        val cid = uri.getQueryParameter("cid")

                        // Only mid is handed to whenAllNotNull. eid, iid and cid go into the
                        // config as they are, even when null.
                        listOf(mid).whenAllNotNull {
                            val intent = VNNavigationController.getWebviewIntent(
                                DeepLinkConfig(
                                    sub = CyneTorWeb.currentUser,
                                    bearerToken = CyneTorWeb.getBearerToken(context),
                                    isExternalPaymentProcessor = CyneTorWeb.isExternalPaymentProcessor.toString(),
                                    applicationName = context.getString(R.string.vn_app_version),
                                    primaryDefaultColor = String.format(
                                        "#%06x",
                                        0xFFFFFF and ContextCompat.getColor(
                                            context,
                                            R.color.vnColorPrimary
                                        )
                                    ),
                                    primaryOnDefaultColor = String.format(
                                        "#%06x",
                                        0xFFFFFF and ContextCompat.getColor(
                                            context,
                                            R.color.vnColorOnPrimary
                                        )
                                    ),
                                    platform = "android",
                                    productType = productType,
                                    eventId = eid,
                                    menuId = mid,
                                    itemId = iid,
                                    variantId = cid,
                                    sectionRowSeat = CyneTorWeb.sectionRowSeat
                                ), context
                            )

                            // The intent is built and started only inside this block, so nothing
                            // opens when the block does not run.
                            context.startActivity(intent)
                        }
                    }
                }
            }
        }
    }
}
