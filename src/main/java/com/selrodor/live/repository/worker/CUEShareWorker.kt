/*
 * Uploads one file to a URL as a JSON body carrying the file in Base64, and re-enqueues itself
 * with a higher attempt count when the upload fails. doWork hands the job to the shared network
 * executor and returns at once. That task reads the arguments, calls request to build and execute
 * the POST, and then either logs success or calls scheduleRetry. The attempt count lives only in
 * each work item's input data, and attempts stop after try 2, so there are at most three.
 */
package com.selrodor.live.repository.worker

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.selrodor.live.extension.encodeBase64
import com.selrodor.live.utils.AppExecutors
import com.selrodor.live.utils.cue.CUEHttpClientUtils
import com.selrodor.live.utils.cue.CUELogger
import com.selrodor.live.utils.cue.CUEShareWorkerUtils
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import java.io.IOException
import java.util.UUID

/**
 * Sends a photo to the video board.
 * All arguments (url, data, mime, serviceId, try) come in the worker's input data (inputData).
 */
class CUEShareWorker(val appContext: Context, workerParams: WorkerParameters) : Worker(appContext, workerParams) {

    companion object {

        const val TAG = "CUEShareService"
    }

    val gson = Gson()

    data class PhotoBody(
        @SerializedName("service-id") val serviceId: String,
        @SerializedName("device-id") val deviceId: String,
        @SerializedName("photo-bytes") val photo: String,
        @SerializedName("photo-type") val photoType: String = "jpg"
    )

    /**
     * Runs on every construction, before doWork calls AppExecutors.getInstance().
     */
    init {
        AppExecutors.init()
    }

    /**
     * The work's first tag, else the path of the data file.
     */
    val tag: String
        get() {
            return tags.firstOrNull() ?: dataPath ?: ""
        }

    /**
     * The path of the file with the data to send.
     */
    val dataPath: String?
        get() {
            return inputData.getString("arg:data")
        }

    val mime: String?
        get() {
            return inputData.getString("arg:mime")
        }

    /**
     * The server URL the data is uploaded to.
     */
    val url: String?
        get() {
            return inputData.getString("arg:url")
        }

    /**
     * The serviceId
     */
    val serviceId: String?
        get() {
            return inputData.getString("arg:serviceId")
        }

    /**
     * The number of attempts made so far.
     */
    val `try`: Int
        get() {
            return inputData.getInt("arg:try", 0)
        }

    /**
     * WorkManager always gets success as soon as the task is queued, so the HTTP outcome never
     * reaches it; failures are handled only by scheduleRetry enqueuing a fresh work item.
     */
    override fun doWork(): Result {
        AppExecutors.getInstance().networkIO().execute {
            val inputData = inputData.keyValueMap
            // If the input is empty or any of the four string arguments is missing, nothing is
            // sent and nothing is retried.
            if (inputData.isNotEmpty()) {
                val tries = `try`
                val serviceId = serviceId
                val url = url
                val dataPath = dataPath
                val mime = mime

                if (serviceId != null && url != null && dataPath != null && mime != null) {
                    try {
                        CUELogger.i(TAG, "Attempt to send a photo #$tries")
                        val response = request(serviceId, url, mime, dataPath)
                        // A null response means encodeBase64 gave nothing for the file, and that
                        // case is neither logged nor retried.
                        if (response != null) {
                            if (response.isSuccessful && response.code == 200) {
                                CUELogger.i(TAG, "Photo has been successfully sent to video board")
                            } else {
                                // With try 1, a failure schedules try 2; with try 2 the sum
                                // reaches 3 and the photo is skipped.
                                if (tries + 1 >= 3) {
                                    CUELogger.i(TAG, "Sending photo failed. Skip: " + response.message)
                                } else {
                                    CUELogger.i(
                                        TAG,
                                        "Sending photo failed. Retry " + tries + ": " + response.message
                                    )
                                    scheduleRetry(tries)
                                }
                            }
                        }
                        response?.close()
                    } catch (exception: Exception) {
                        // scheduleRetry applies the same limit itself, so an exception on the last
                        // attempt ends the chain.
                        CUELogger.i(TAG, "Sending photo failed. Retry $tries", exception)
                        scheduleRetry(tries)
                    }
                }
            }
        }
        return Result.success()
    }

    /**
     * Schedules the work again after a failed request.
     */
    fun scheduleRetry(tries: Int) {
        if (tries + 1 >= 3) {
            return
        }
        // The new work keeps this work's tag, so every attempt for one photo shares it.
        CUEShareWorkerUtils.startUpload(
            appContext,
            tag,
            serviceId?.toInt() ?: 0,
            dataPath!!,
            `try` + 1,
            5
        )
    }

    @Throws(IOException::class)
    fun request(
        serviceId: String,
        url: String,
        mime: String,
        file: String
    ): Response? {
        val photoBase64 = encodeBase64(file) ?: return null

        // Each call makes a new 15-character id from a random UUID with its dashes removed, so
        // each attempt sends a different device-id.
        val deviceId = UUID.randomUUID().toString().replace("-", "").substring(0, 15)
        // The mime argument fills photoType in place of the jpg default.
        val body = PhotoBody(serviceId, deviceId, photoBase64, mime)

        val request = Request.Builder()
            .post(RequestBody.create(CUEHttpClientUtils.JSON_MEDIA_TYPE, gson.toJson(body)))
            .url(CUEHttpClientUtils.httpUrlWithCueVersion(url))
            .build()
        // execute blocks the network-executor thread until the call completes, and the caller
        // closes the returned response.
        return CUEHttpClientUtils.createClient(120_000).newCall(request).execute()
    }
}
