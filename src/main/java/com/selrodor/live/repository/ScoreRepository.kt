/*
 * Posts JSON to the score server with OkHttp on the calling thread. submitScore and submitForm
 * each build a body carrying the device id and hand it to post, which returns the response text or
 * null. Any HTTP error status or IOException is logged and turns into null, so network and status
 * failures reach callers as null.
 */
package com.selrodor.live.repository

import android.content.Context
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.selrodor.live.utils.cue.CUEHttpClientUtils
import com.selrodor.live.utils.cue.CUELogger
import com.selrodor.live.utils.cue.CUEUtils
import okhttp3.Request
import okhttp3.RequestBody
import java.io.IOException

/** The score server: a player's score in a show, and the winner's form. Calls block. */
class ScoreRepository(private val context: Context) {

    /** The player's place among those who sent a score (1 is the best; negative: unknown). */
    class Rank(@SerializedName("rank") val rank: Int, @SerializedName("of") val of: Int)

    /** Whether the player wins, and the player's place (see Rank). */
    class Results(@SerializedName("winner") val isWinner: Boolean, @SerializedName("rank") val rank: Int, @SerializedName("of") val of: Int)

    private class ScoreBody(
        @SerializedName("service-id") val serviceId: Int,
        @SerializedName("device-id") val deviceId: String?,
        @SerializedName("score") val score: Int,
        @SerializedName("main") val mainTone: Boolean,
        @SerializedName("winners") val winners: Float
    )

    private class FormBody(
        @SerializedName("service-id") val serviceId: Int,
        @SerializedName("device-id") val deviceId: String?,
        @SerializedName("name") val name: String,
        @SerializedName("email") val email: String,
        @SerializedName("phone") val phone: String
    )

    private val gson = Gson()

    /** The server's results for the score, or null when it can't be reached. */
    fun submitScore(serviceId: Int, score: Int, mainTone: Boolean, winners: Float): Results? {
        val body = post("score", gson.toJson(ScoreBody(serviceId, CUEUtils.getDeviceId(context), score, mainTone, winners)))
        /**
         * Gson throws on a body that is not valid JSON, and gives null for an empty one.
         */
        return body?.let { gson.fromJson(it, Results::class.java) }
    }

    /**
     * True for any successful status, even with an empty body; false on error status or
     * IOException.
     */
    fun submitForm(serviceId: Int, name: String, email: String, phone: String): Boolean =
        post("form", gson.toJson(FormBody(serviceId, CUEUtils.getDeviceId(context), name, email, phone))) != null

    private fun post(path: String, json: String): String? {
        // The path is appended directly to the server URL with no separator added, and the joined
        // URL then passes through httpUrlWithCueVersion.
        val request = Request.Builder()
            .url(CUEHttpClientUtils.httpUrlWithCueVersion(CUEStore.getServerUrl(context) + path))
            .post(RequestBody.create(CUEHttpClientUtils.JSON_MEDIA_TYPE, json))
            .build()
        return try {
            // execute blocks until the response arrives; use closes the response on every path,
            // including exceptions.
            CUEHttpClientUtils.createClient().newCall(request).execute().use { response ->
                if (response.isSuccessful) response.body?.string() else {
                    // A non-2xx status, for example 500, logs "POST score failed: 500" and returns
                    // null.
                    CUELogger.w(TAG, "POST $path failed: ${response.code}")
                    null
                }
            }
        } catch (e: IOException) {
            CUELogger.w(TAG, "POST $path failed", e)
            null
        }
    }

    companion object {
        private const val TAG = "ScoreRepository"
    }
}
