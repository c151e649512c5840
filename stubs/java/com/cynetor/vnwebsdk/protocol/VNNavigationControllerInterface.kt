/*
 * Stand-in for the web-ordering SDK's navigation listener (the SDK itself can't be had).
 */
package com.cynetor.vnwebsdk.protocol

import com.cynetor.vnwebsdk.types.VNWebPageType

interface VNNavigationControllerInterface {
    fun vnDidDismissWebView(pageType: VNWebPageType)
    fun vnFinish()
    fun vnFinish(pageType: VNWebPageType, originClass: String)
}
