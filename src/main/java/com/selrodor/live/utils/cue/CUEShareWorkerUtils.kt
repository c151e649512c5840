/*
 * Builds a one-time WorkManager job for CUEShareWorker that uploads a photo, and enqueues it with
 * its arguments as input data.
 */
package com.selrodor.live.utils.cue

import android.content.Context
import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.selrodor.live.repository.CUEStore
import com.selrodor.live.repository.worker.CUEShareWorker
import java.util.concurrent.TimeUnit

object CUEShareWorkerUtils {
    /**
     * Queues the upload of a photo (JPEG file at dataPath) to the video board of the service, after
     * delaySeconds; attempt counts the tries made so far.
     */
    @JvmStatic
    fun startUpload(context: Context, tag: String, serviceId: Int, dataPath: String, attempt: Int, delaySeconds: Int) {
        // Every value goes in as a string except the try count, which is an int under arg:try.
        val input = Data.Builder()
            .putString("arg:data", dataPath)
            .putString("arg:mime", "jpg")
            .putString("arg:url", CUEStore.getServerUrl(context) + "share")
            .putString("arg:serviceId", serviceId.toString())
            .putInt("arg:try", attempt)
            .build()
        val request = OneTimeWorkRequest.Builder(CUEShareWorker::class.java)
            .setInputData(input)
            .setInitialDelay(delaySeconds.toLong(), TimeUnit.SECONDS)
            .addTag(tag)
            .build()
        // The application context keeps the call from holding an activity; the tag lets callers
        // find or cancel the job.
        WorkManager.getInstance(context.applicationContext).enqueue(request)
    }
}
