/*
 * Image helpers that fetch remote files into the cached file CUEResourcesUtils names for a URL and
 * read them back, plus a Base64 reader for local files. Work runs on the network executor. Only
 * loadDrawable hops back to the main thread, by posting to a Handler on the main looper.
 */
package com.selrodor.live.extension

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.util.Base64
import android.widget.ImageView
import com.selrodor.live.utils.AppExecutors
import com.selrodor.live.utils.IoUtils
import com.selrodor.live.utils.cue.CUEResourcesUtils
import com.selrodor.live.utils.cue.cachedResourceFile
import java.io.File

/** Fetches a remote image into the cache (kept for later loads); the callback runs on the fetching thread. */
fun prefetch(context: Context, url: String, callback: (Boolean) -> Unit) {
    AppExecutors.getInstance().networkIO().execute {
        callback(IoUtils.downloadToFile(url, cachedResourceFile(context, url)))
    }
}

/** Loads a remote image, from the cache when fetched before; the callback runs on the main thread (null on failure). */
fun loadDrawable(context: Context, url: String, callback: (Drawable?) -> Unit) {
    val main = Handler(Looper.getMainLooper())
    AppExecutors.getInstance().networkIO().execute {
        val file = cachedResourceFile(context, url)
        // Drawable.createFromPath returns null for a file it cannot decode, so a download that
        // succeeds but holds no image still yields null.
        val drawable = if (IoUtils.downloadToFile(url, file)) Drawable.createFromPath(file.path) else null
        main.post { callback(drawable) }
    }
}

/** Shows an image in this view, bundled (CUEResourcesUtils) or remote; the callback (if any) gets it once loaded. */
fun ImageView.loadImage(url: String, callback: ((Drawable?) -> Unit)?) {
    CUEResourcesUtils.loadDrawable(context, url) { drawable ->
        setImageDrawable(drawable)
        callback?.invoke(drawable)
    }
}

/** The file's bytes in Base64 (no line breaks), or null when it can't be read. */
fun encodeBase64(path: String): String? {
    val file = File(path)
    // A missing or unreadable file gives null instead of an exception; a readable file is then
    // read into memory whole.
    if (!file.canRead()) return null
    return Base64.encodeToString(file.readBytes(), Base64.NO_WRAP)
}
