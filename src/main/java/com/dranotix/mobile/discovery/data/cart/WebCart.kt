package com.dranotix.mobile.discovery.data.cart

/**
 * The cart of an add-to-cart message; its contents are not read by the app.
 */
class WebCart
