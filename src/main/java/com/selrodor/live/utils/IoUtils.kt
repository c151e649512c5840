/*
 * Helpers for reading and writing files, assets and streams; they log IO errors through CUELogger
 * and return null or false instead of throwing. getFileContents and downloadToFile guard each file
 * path with a ReentrantReadWriteLock taken from sLocks, so readers share the lock while a download
 * holds it alone. Each caller gets the lock with getLock and locks it, then in finally unlocks it
 * and calls releaseLock, which drops the map entry once no thread is waiting on it.
 */
package com.selrodor.live.utils

import android.content.Context
import com.selrodor.live.utils.cue.CUELogger
import java.io.BufferedInputStream
import java.io.BufferedReader
import java.io.Closeable
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.FileWriter
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.net.URL
import java.nio.charset.StandardCharsets
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.locks.ReadWriteLock
import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlin.jvm.JvmStatic

object IoUtils {

    const val TAG = "IoUtils"
    /**
     * Chunk size for download copies, and the smallest read buffer getFileContents uses.
     */
    const val DATA_BUFFER = 1024

    @JvmStatic
    fun close(closeable: Closeable?) {
        try {
            closeable?.close()
        } catch (ignore: IOException) {
        }
    }

    fun getAssetContent(context: Context, filename: String): String? {
        var stringContent: String? = null
        try {
            // readLine drops line terminators, so an asset holding "a", newline, "b" comes back as
            // "ab"; an IOException gives null.
            BufferedReader(InputStreamReader(context.resources.assets.open(filename))).use { br ->
                var line: String?
                val sb = StringBuilder()
                while (br.readLine().also { line = it } != null) {
                    sb.append(line)
                }
                stringContent = sb.toString()
            }
        } catch (e: IOException) {
            CUELogger.e(TAG, "Error in Reading: " + e.localizedMessage)
        }
        return stringContent
    }

    fun getFileContents(context: Context, fileName: String): String? {
        // The name is resolved under the app's private files directory, and a missing file returns
        // null before any lock is taken.
        val f = File(context.filesDir.path + "/" + fileName)
        if (!f.exists()) {
            return null
        }

        val lock = getLock(f)
        lock.readLock().lock()
        try {
            FileInputStream(f).use { fis ->
                val sb = StringBuilder()
                // A zero-length buffer would make read() return 0 forever on an empty file
                val buffer = ByteArray(maxOf(fis.available(), DATA_BUFFER))
                // available() makes the buffer as large as the file when the file is over 1024
                // bytes, so a 3000-byte file may be read in a single pass.
                while (true) {
                    val readBytes = fis.read(buffer)
                    if (readBytes == -1) {
                        break
                    }
                    sb.append(String(buffer, 0, readBytes, StandardCharsets.UTF_8))
                }
                return sb.toString()
            }
        } catch (e: IOException) {
            CUELogger.e(TAG, "Error in Reading: " + e.localizedMessage)
        } finally {
            // The lock is released before releaseLock is called, so a thread still queued on it
            // keeps the map entry alive.
            lock.readLock().unlock()
            releaseLock(f)
        }
        return null
    }

    fun downloadToFile(url: String, out: File): Boolean {
        CUELogger.d(TAG, "Downloading resource from URL: " + url + " to file: " + out)
        // An existing file is reported as a success without being opened.
        if (out.exists()) {
            CUELogger.d(TAG, "File: $out exists, it will not be downloaded.")
            return true
        }
        val lock = getLock(out)
        var fos: FileOutputStream? = null
        lock.writeLock().lock()
        try {
            // use closes only the network stream; fos keeps the output stream so that catch and
            // finally can close it.
            BufferedInputStream(URL(url).openStream()).use { `in` ->
                val output = FileOutputStream(out)
                fos = output
                val data = ByteArray(DATA_BUFFER)
                var count: Int
                while (`in`.read(data, 0, DATA_BUFFER).also { count = it } != -1) {
                    output.write(data, 0, count)
                }
            }
        } catch (e: Exception) {
            CUELogger.e(TAG, "Failed to download file from URL: $url", e)
            // A partial file would count as downloaded next time.
            close(fos)
            out.delete()
            return false
        } finally {
            // finally runs after the catch as well, so fos is closed a second time through close,
            // which ignores IOException.
            close(fos)
            lock.writeLock().unlock()
            releaseLock(out)
        }
        return true
    }

    fun read(inputStream: InputStream): String? {
        try {
            // Lines are joined without separators, as in getAssetContent, and use closes the
            // stream on both return paths.
            BufferedReader(InputStreamReader(inputStream, StandardCharsets.UTF_8)).use { bufferedReader ->
                val stringBuilder = StringBuilder()
                var line: String?
                while (bufferedReader.readLine().also { line = it } != null) {
                    stringBuilder.append(line)
                }
                return stringBuilder.toString()
            }
        } catch (e: IOException) {
            CUELogger.w(TAG, "Fail to read string", e)
        }
        return null
    }

    fun writeStringToFile(context: Context, content: String, fileName: String): Boolean {
        try {
            // FileWriter truncates any existing file, writes in the platform default charset and
            // takes no lock from sLocks.
            FileWriter(context.filesDir.path + "/" + fileName).use { fileWriter ->
                fileWriter.write(content)
                fileWriter.flush()
            }
        } catch (e: Exception) {
            CUELogger.e(TAG, "Fail to write string to file: $fileName", e)
            return false
        }
        return true
    }

    @JvmField
    val sLocks: MutableMap<String, ReadWriteLock> = ConcurrentHashMap(0)

    /**
     * getLock and releaseLock are both synchronized, so a check-and-insert here cannot interleave
     * with a check-and-remove there.
     */
    @Synchronized
    fun getLock(file: File): ReadWriteLock {
        val key = file.path
        if (!sLocks.containsKey(key)) {
            sLocks[key] = ReentrantReadWriteLock()
        }
        return sLocks[key]!!
    }

    @Synchronized
    fun releaseLock(file: File) {
        val key = file.path
        if (!sLocks.containsKey(key)) {
            return
        }
        val lock = sLocks[key] as ReentrantReadWriteLock?
        if (lock != null && !lock.hasQueuedThreads()) {
            sLocks.remove(key)
        }
    }
}
