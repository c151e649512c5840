/*
 * Exposes the SDK's version and SDK levels, mostly from BuildConfig; the version name is fixed
 * here.
 */
package com.selrodor.live

object CUESdkInfo {
    val VERSION_CODE: Int? = BuildConfig.CUE_VERSION_CODE
    val VERSION_NAME: String? = "3.16.5"
    val MIN_SDK_VERSION: Int? = BuildConfig.CUE_MIN_SDK_VERSION
    val TARGET_SDK_VERSION: Int? = BuildConfig.CUE_TARGET_SDK_VERSION
}
