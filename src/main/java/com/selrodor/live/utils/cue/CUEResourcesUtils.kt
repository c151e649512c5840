/*
 * Resolves resource URLs either to resources bundled in the app or to remote files. A URL counts
 * as local when it starts with the cue_bundle_filename string. For a local URL, parseLocalResId
 * turns the remainder into a drawable or raw resource id, choosing the type from the extension.
 * Remote URLs are passed to com.selrodor.live.extension helpers. checkExtension, which inspects
 * only the last four characters, drives every type decision. prefetch skips local URLs, waits on a
 * latch for image downloads, and starts a detached coroutine for wav/mp3 media.
 */
package com.selrodor.live.utils.cue

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import androidx.annotation.StringDef
import androidx.core.content.ContextCompat
import com.selrodor.live.R
import com.selrodor.live.analytics.CUEAnalytics
import java.util.Locale
import java.util.concurrent.CountDownLatch
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal object CUEResourcesUtils {

    const val TAG = "CUEResourcesUtils"

    const val RES_TYPE_DRAWABLE = "drawable"
    const val RES_TYPE_RAW = "raw"
    const val RES_TYPE_UNKNOWN = "unknown"

    /**
     * With SOURCE retention the annotation only guides lint checks; at runtime the values are
     * plain Strings.
     */
    @Retention(AnnotationRetention.SOURCE)
    @StringDef(RES_TYPE_DRAWABLE, RES_TYPE_RAW, RES_TYPE_UNKNOWN)
    annotation class ResourceType

    fun getLocalResPrefix(context: Context): String = context.getString(R.string.cue_bundle_filename)

    @JvmStatic
    fun isLocalRes(context: Context, url: String?) = url?.startsWith(getLocalResPrefix(context)) == true

    @JvmStatic
    fun loadDrawable(context: Context, url: String, callback: (Drawable?) -> Unit) {
        if (isLocalRes(context, url)) {
            // parseLocalResId returns 0 when no bundled resource matches the url: no drawable.
            val resId = parseLocalResId(context, url)
            // In the local branch the callback runs synchronously on the calling thread.
            callback.invoke(if (resId != 0) ContextCompat.getDrawable(context, resId) else null)
        } else {
            com.selrodor.live.extension.loadDrawable(context, url) { callback.invoke(it) }
        }
    }

    @JvmStatic
    @ResourceType
    fun getResourceType(url: String) =
            when {
                // Image extensions are checked before media ones, and a URL that matches neither
                // maps to RES_TYPE_UNKNOWN.
                isImage(url) -> RES_TYPE_DRAWABLE
                isMedia(url) -> RES_TYPE_RAW
                else -> RES_TYPE_UNKNOWN
            }

    fun isImage(url: String?): Boolean {
        return url?.let { checkExtension(it, "gif", "png", "jpg", "jpeg") } ?:
        false
    }

    fun isMedia(url: String?): Boolean {
        return url?.let { checkExtension(it, "wav", "mp3") } ?:
        false
    }

    @JvmStatic
    fun prefetch(context: Context, url: String): Boolean {
        if (url.isEmpty()) return false
        // Bundled resources already ship with the app, so local URLs are not fetched and report
        // false.
        if (isLocalRes(context, url)) return false
        CUELogger.d(TAG, "Pre-fetch.. $url")
        return when {
            isMedia(url) -> prefetchMedia(context, url)
            isImage(url) -> prefetchImage(context, url)
            else -> {
                val errorText = "Unknown resource type: $url"
                CUELogger.w(TAG, errorText)
                CUEAnalytics.logError(context, errorText)
                false
            }
        }
    }

    fun prefetchImage(context: Context, url: String): Boolean {
        // Blocks the calling thread until the helper's callback counts down once; if that callback
        // never fires, the wait does not end.
        val latch = CountDownLatch(1)
        com.selrodor.live.extension.prefetch(context, url) { latch.countDown() }
        try {
            // An interrupt ends the wait early, and the method still returns true.
            latch.await()
        } catch (e: InterruptedException) {
            // do nothing
        }
        return true
    }

    fun prefetchMedia(context: Context, url: String): Boolean {
        // Returns true at once, without waiting for the coroutine to finish.
        CoroutineScope(Dispatchers.IO).launch {
            prefetchMediaCoroutine(context, url)
        }
        return true
    }

    @JvmStatic
    fun parseLocalResId(context: Context, url: String): Int {
        if (TextUtils.isEmpty(url)) return 0

        val localResPrefix = getLocalResPrefix(context)
        if (!url.startsWith(localResPrefix)) return 0

        val fileName = url.substring(url.lastIndexOf(localResPrefix) + localResPrefix.length)
        if (fileName.isEmpty()) return 0

        val resType =
                if (isImage(url)) RES_TYPE_DRAWABLE
                else if (isMedia(url)) RES_TYPE_RAW
                else {
                    CUEAnalytics.logError(context, "Unknown resource type: $url")
                    return 0
                }

        val fileNameWithoutExtension = fileName.substring(0, fileName.lastIndexOf('.'))
        val resourceName = fileNameWithoutExtension.lowercase(Locale.ROOT).replace("-", "")
        // getIdentifier returns 0 when no resource has that name and type, matching the other 0
        // returns above.
        return context.resources.getIdentifier(resourceName, resType, context.packageName)
    }

    fun checkExtension(url: String, vararg extensions: String): Boolean {
        // URLs of three characters or fewer never match. For example, "a.PNG" becomes ".png",
        // which ends with "png", while "x.png?v=1" matches nothing.
        if (url.length > 3) {
            val ext = url.substring(url.length - 4).lowercase(Locale.ROOT)
            for (extension in extensions) {
                if (ext.endsWith(extension)) {
                    return true
                }
            }
        }
        return false
    }
}
