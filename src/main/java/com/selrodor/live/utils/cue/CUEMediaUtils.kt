/*
 * Saves videos and JPEG images into shared MediaStore collections, under an app-named folder
 * inside Movies or Pictures. For video, saveVideo builds ContentValues marked IS_PENDING=1 and
 * inserts them to get a Uri. On an IO coroutine it then opens that Uri for writing, passes the
 * descriptor to writeVideoFile, and finally clears the values so that only IS_PENDING=0 is written
 * back. For images, insertImage makes a timestamped name and calls saveImageInQ, which inserts a
 * record and compresses the decoded source file into that record's stream. saveImageInQ deletes
 * the record on any failure and deletes the source file whether or not the save worked.
 * saveImageInLegacy takes a separate path through the older Images.Media.insertImage call.
 */
package com.selrodor.live.utils.cue

import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Environment
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import android.provider.MediaStore.Images
import com.selrodor.live.R
import java.io.File
import java.io.IOException
import java.io.OutputStream
import java.text.SimpleDateFormat
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal object CUEMediaUtils {

    const val TAG = "CUEMediaUtils"

    const val PHOTO_FILE_PREFIX = "cue-"
    /**
     * Formats with the default locale and time zone at one-second resolution, so two names made in
     * the same second with the same extension and flag are identical.
     */
    @JvmField
    val PHOTOS_FILE_FORMAT = SimpleDateFormat("yyyy-MM-dd-HH-mm-ss")

    /**
     * The extension must carry its own dot because none is added; (".mp4", true) gives "cue-" +
     * yyyy-MM-dd-HH-mm-ss + "-tmp.mp4".
     */
    fun generateFileName(extension: String, asTemp: Boolean): String {
        return PHOTO_FILE_PREFIX + PHOTOS_FILE_FORMAT.format(Date()) + (if (asTemp) "-tmp" else "") + extension
    }

    // VIDEO

    fun saveVideo(context: Context, filePath: String?, videoFileName: String) {
        // A null path returns before any MediaStore record is created, so nothing needs cleaning
        // up.
        if (filePath == null) return

        val mediaContentValues = getContentValueForVideo(context, videoFileName)
        val mediaContentUri = getFileUriForVideo(context, mediaContentValues)
        if (mediaContentUri == null) {
            CUELogger.e(TAG, "Failed to save video for file: $filePath")
            return
        }

        // Fire-and-forget: saveVideo returns before the copy finishes and gives the caller no
        // result or completion signal.
        CoroutineScope(Dispatchers.IO).launch {
            // If openFileDescriptor returns null, the copy is skipped, but the pending flag below
            // is still cleared.
            context.contentResolver.openFileDescriptor(mediaContentUri, "w")?.use { pfd ->
                writeVideoFile(pfd, filePath)
            }

            // Clearing the values first means the update changes only IS_PENDING and does not
            // rewrite the name, type or path.
            mediaContentValues.apply {
                clear()
                put(MediaStore.MediaColumns.IS_PENDING, 0)
            }

            context.contentResolver.update(mediaContentUri, mediaContentValues, null, null)
        }
    }

    fun getContentValueForVideo(context: Context, videoFileName: String): ContentValues {
        val mimeType = "video/mp4"

        return ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, videoFileName)
            put(MediaStore.MediaColumns.MIME_TYPE, mimeType)
            put(MediaStore.MediaColumns.RELATIVE_PATH, getRelativePath(context, Environment.DIRECTORY_MOVIES))
            // A pending item stays hidden from other apps until saveVideo resets this column to 0
            // after writing.
            put(MediaStore.MediaColumns.IS_PENDING, 1)
        }
    }

    fun getFileUriForVideo(context: Context, values: ContentValues): Uri? {
        // The primary external volume, RELATIVE_PATH and IS_PENDING are MediaStore features of
        // Android 10 (API 29) and later.
        val videosCollection = MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)
        return context.contentResolver.insert(videosCollection, values)
    }

    suspend fun writeVideoFile(pfd: ParcelFileDescriptor, filePath: String) = withContext(Dispatchers.IO) {
        writeVideoFileBody(pfd, filePath)
    }

    /**
     * Environment.DIRECTORY_PICTURES gives "Pictures/<app_name>/", with the trailing slash
     * included.
     */
    fun getRelativePath(context: Context, directory: String): String {
        return "${directory}/${context.getString(R.string.app_name)}/"
    }

    // IMAGE

    fun insertImage(context: Context, filePath: String, deviceModel: String?): Uri? {
        val fileName = generateFileName(".jpg", false)

        return saveImageInQ(context, filePath, fileName)
    }

    fun saveImageInQ(context: Context, filePath: String, imageFileName: String): Uri? {
        val resolver = context.contentResolver

        // First, write the actual data for our image.
        val contentValues = getContentValuesForImage(context, imageFileName)
        var uri: Uri? = null
        try {
            // `return it` leaves the whole function with the new Uri; the elvis throw runs only
            // when insert returns null, and the catch handles it.
            resolver.insert(Images.Media.EXTERNAL_CONTENT_URI, contentValues)?.also { it ->
                uri = it
                // openOutputStream may return null; writeBitmap turns that into an IOException.
                val outputStream = resolver.openOutputStream(it)
                outputStream.use { outStream ->
                    writeBitmap(outStream, filePath)
                }
                return it
            } ?: throw IOException("Failed to create new MediaStore record.")
        } catch (e: Exception) {
            CUELogger.e(TAG, "Failed to save image with path: $filePath", e)
            // Removes a record that was inserted but not fully written, so no empty image entry
            // remains.
            uri?.let { resolver.delete(it, null, null) }
            return null
        } finally {
            // Runs after success and after failure, so the file at filePath is gone once this
            // method returns.
            File(filePath).delete()
        }
    }

    @Throws(IOException::class)
    fun writeBitmap(outputStream: OutputStream?, filePath: String) {
        if (outputStream == null) throw IOException("Failed to open output stream.")
        else {
            // If the file cannot be decoded, decodeFile yields null and the compress call throws;
            // saveImageInQ catches that like any other exception.
            val bitmap = BitmapFactory.decodeFile(filePath)
            val success = bitmap.compress(Bitmap.CompressFormat.JPEG, 95, outputStream)
            if (!success) throw IOException("Failed to save bitmap.")
        }
    }

    fun getContentValuesForImage(context: Context, displayName: String): ContentValues {
        val mimeType = "image/jpeg"
        // No IS_PENDING flag is set here, unlike the video path.
        return ContentValues().apply {
            put(Images.Media.DISPLAY_NAME, displayName)
            put(Images.Media.MIME_TYPE, mimeType)
            put(Images.Media.RELATIVE_PATH, getRelativePath(context, Environment.DIRECTORY_PICTURES))
        }
    }

    fun saveImageInLegacy(resolver: ContentResolver, filePath: String, title: String, deviceModel: String?): Uri? {
        // Returns the new item's URI as a string, or null when the insert fails.
        val imageURI: String? = Images.Media.insertImage(
                resolver,
                filePath,
                title,
                deviceModel
        )

        // The `.let { null }` discards the logger's return value so that the else branch yields
        // null.
        return if (imageURI != null) {
            Uri.parse(imageURI)
        } else
            CUELogger.e(TAG, "Failed to save image with path: $filePath").let { null }
    }
}
