/*
 * Stand-in for the web-ordering SDK's kinds of web view page (the SDK itself can't be had).
 */
package com.cynetor.vnwebsdk.types

enum class VNWebPageType {
    MENU, ORDER_HISTORY, WALLET, DEEP_LINK
}
