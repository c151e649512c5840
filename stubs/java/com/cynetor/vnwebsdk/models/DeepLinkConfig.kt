/*
 * Stand-in for the web-ordering SDK's web view config (the SDK itself can't be had): the page
 * to open (a starting path, or a product type with menu, event, item and variant), the user and
 * token, and how the app presents it.
 */
package com.cynetor.vnwebsdk.models

import com.cynetor.vnwebsdk.types.ProductType

data class DeepLinkConfig(
    val startingUrl: String? = null,
    val sub: User? = null,
    val bearerToken: String? = null,
    val productType: ProductType? = null,
    val isExternalPaymentProcessor: String = "false",
    val applicationName: String? = null,
    val applicationIdentifier: String? = null,
    val platform: String? = null,
    val primaryDefaultColor: String? = null,
    val primaryOnDefaultColor: String? = null,
    val eventId: String? = null,
    val menuId: String? = null,
    val itemId: String? = null,
    val variantId: String? = null,
    val sectionRowSeat: String? = null,
)
