/*
 * Maps remote show resources to cache files, downloads them there on the IO dispatcher, and copies
 * a recorded video into a media store file descriptor.
 */
package com.selrodor.live.utils.cue

import android.content.Context
import android.os.ParcelFileDescriptor
import com.selrodor.live.utils.IoUtils
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Where a show's remote sound or image is kept once fetched: the cache, one file per URL. */
fun cachedResourceFile(context: Context, url: String): File {
    val dir = File(context.cacheDir, "cue-resources")
    dir.mkdirs()
    // The hash prefix keeps apart two URLs that end in the same file name; characters other than
    // letters, digits, dot, underscore and dash become underscores, so a URL ending in "my
    // song.mp3" gives a name ending in "-my_song.mp3".
    val name = Integer.toHexString(url.hashCode()) + "-" + url.substringAfterLast('/').replace(Regex("[^A-Za-z0-9._-]"), "_")
    return File(dir, name)
}

/** Downloads a show's sound into the cache; true when the file is there. */
suspend fun prefetchMediaCoroutine(context: Context, url: String): Boolean = withContext(Dispatchers.IO) {
    IoUtils.downloadToFile(url, cachedResourceFile(context, url))
}

/** Copies the recorded video file into the opened media store entry. */
fun writeVideoFileBody(pfd: ParcelFileDescriptor, filePath: String) {
    // use closes both streams, also when the copy throws.
    FileInputStream(filePath).use { input ->
        FileOutputStream(pfd.fileDescriptor).use { output -> input.copyTo(output) }
    }
}
