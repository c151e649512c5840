/*
 * Gson model wrapping a nullable WebCart read from the JSON key cart.
 */
package com.dranotix.mobile.discovery.data.cart

import com.google.gson.annotations.SerializedName

data class AddToCartEvent(
    @SerializedName("cart") val cart: WebCart?
)
