/*
 * Turns the camera's JPEG bytes into an upright file in the app's files folder and hands photo and
 * video files on to CUEMediaUtils for the gallery. generateFile names every file, and savePhoto
 * returns a file URI that savePicture takes later. invalidateMediaScanner asks the media scanner
 * to index a path.
 */
package com.selrodor.live.utils.cue

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.MediaScannerConnection
import android.net.Uri
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/** Photo and video files of the camera: made in the app's pictures folder, then put in the gallery. */
object SelfieCamUtils {
    private const val TAG = "SelfieCamUtils"

    class Image(private val uri: Uri) {
        fun getUri(): Uri = uri
    }

    /** A new file (see CUEMediaUtils.generateFileName) in the app's own pictures folder. */
    @JvmStatic
    fun generateFile(context: Context, ext: String, asTemp: Boolean): File? {
        // getExternalFilesDir gives null when shared storage isn't available, and the internal
        // files folder is used then.
        val dir = context.getExternalFilesDir(null) ?: context.filesDir
        // Null when the folder is missing and can't be made.
        if (!dir.exists() && !dir.mkdirs()) return null
        return File(dir, CUEMediaUtils.generateFileName(ext, asTemp))
    }

    /** Writes the camera's JPEG turned upright by rotation degrees; null when it can't be written. */
    @JvmStatic
    fun savePhoto(context: Context, data: ByteArray, rotation: Int, asTemp: Boolean): Image? {
        val file = generateFile(context, ".jpg", asTemp) ?: return null
        return try {
            // Bytes that don't decode give null without a log entry.
            var bitmap = BitmapFactory.decodeByteArray(data, 0, data.size) ?: return null
            // Rotations of 0, 360 or -360 keep the decoded bitmap; any other is applied by a
            // matrix with filtering.
            if (rotation % 360 != 0) {
                val matrix = Matrix().apply { postRotate(rotation.toFloat()) }
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
            }
            // Always re-encoded as JPEG at quality 95, whether or not it was rotated.
            FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 95, it) }
            Image(Uri.fromFile(file))
        } catch (e: IOException) {
            CUELogger.e(TAG, "Failed to save photo", e)
            null
        }
    }

    /** Puts the photo file in the gallery (the file itself is removed). */
    @JvmStatic
    fun savePicture(context: Context, uri: Uri, deviceModel: String?) {
        // For a file URI from savePhoto this is the file's path; without one nothing is saved.
        val path = uri.path ?: return
        CUEMediaUtils.insertImage(context, path, deviceModel)
    }

    @JvmStatic
    fun saveVideo(context: Context, path: String?, name: String) {
        CUEMediaUtils.saveVideo(context, path, name)
    }

    @JvmStatic
    fun invalidateMediaScanner(context: Context, path: String?) {
        if (path == null) return
        // With null MIME types the scanner infers the type from the extension, and no callback
        // reports the end.
        MediaScannerConnection.scanFile(context, arrayOf(path), null, null)
    }
}
