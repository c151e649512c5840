/*
 * Shared HTTP setup: one OkHttpClient factory that applies a single timeout to connect, read and
 * write, and a helper that tags request URLs with the cue-version query parameter. It also
 * provides a JSON media type for request bodies.
 */
package com.selrodor.live.utils.cue

import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit

object CUEHttpClientUtils {
    /**
     * Nullable because toMediaTypeOrNull returns null for a string it cannot parse.
     */
    val JSON_MEDIA_TYPE: MediaType? = "application/json; charset=utf-8".toMediaTypeOrNull()
    /**
     * In milliseconds, so the default is 30 seconds.
     */
    const val REQUEST_TIMEOUT = 30000L

    fun createClient(timeout: Long = REQUEST_TIMEOUT): OkHttpClient {
        return OkHttpClient.Builder()
            .connectTimeout(timeout, TimeUnit.MILLISECONDS)
            .readTimeout(timeout, TimeUnit.MILLISECONDS)
            .writeTimeout(timeout, TimeUnit.MILLISECONDS)
            .build()
    }

    fun httpUrlWithCueVersion(url: String): HttpUrl =
        url.toHttpUrlOrNull()!!.newBuilder()
            .addQueryParameter("cue-version", "3.16.5")
            .build()
}
