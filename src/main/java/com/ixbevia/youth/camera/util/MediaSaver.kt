/*
 * Saves an input stream as a public media file and returns whether it worked. On Android 10 and
 * later it inserts a MediaStore row and writes to the returned URI. On earlier versions it writes
 * a file into a public directory and then asks the media scanner to index it. On both paths the
 * lowercased top-level MIME type picks the location: image, audio or video, with Downloads used
 * for any other type and for a null type.
 */
package com.ixbevia.youth.camera.util

import android.content.ContentValues
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import com.ixbevia.lib.common.util.AppUtils
import com.ixbevia.youth.camera.log.AppLog
import okhttp3.MediaType
import java.io.File
import java.io.InputStream
import java.io.OutputStream
import java.util.Locale

class MediaSaver {

    companion object {
        fun saveStream(
            inputStream: InputStream?,
            fileName: String,
            mediaType: MediaType?
        ): Boolean {
            // A null stream returns false at once, and nothing is created.
            if (inputStream == null) return false
            // API 29 (Q) is where MediaStore.Downloads and RELATIVE_PATH became available.
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                AppLog.log("MediaStore 存储")
                saveViaMediaStore(inputStream, fileName, mediaType)
            } else {
                AppLog.log("File IO 存储")
                saveToFile(inputStream, fileName, mediaType)
            }
        }

        private fun saveToFile(
            inputStream: InputStream,
            fileName: String,
            mediaType: MediaType?
        ): Boolean {
            // The path is resolved first, so an existing file is never overwritten; a taken name
            // gets a number added.
            val filePath = resolveFilePath(fileName, mediaType)
            // The scanner broadcast is sent only when the write reports success.
            return FileUtils.writeToFile(filePath, inputStream).also { success ->
                if (success) {
                    val intent =
                        Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://$filePath"))
                    AppUtils.getContext().sendBroadcast(intent)
                }
            }
        }

        private fun resolveFilePath(fileName: String, mediaType: MediaType?): String {
            // Lowercasing lets a type such as "Image" match the "image" branch.
            val type = mediaType?.type()?.lowercase(Locale.getDefault())
            val filePath = when(type) {
                "audio" -> Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).path + File.separator
                "image" -> Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).path + File.separator
                "video" -> Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).path + File.separator
                else -> Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).path + File.separator
            }
            var resultPath = "$filePath$fileName"
            // A free name is used unchanged, with no number added.
            if (!File(resultPath).exists()) return resultPath
            var suffix: String
            var append = true
            var index = 1
            // The suffix is the text from the last dot, so "a.b.jpg" numbers as "a.b (1).jpg".
            val dot = fileName.lastIndexOf('.')
            // Because dot must be greater than 0, a name that starts with a dot, such as ".cfg",
            // is kept whole as the prefix and has no suffix.
            val fileNamePrefix = "$filePath${if (dot > 0) fileName.substring(0, dot) else fileName}"
            if (dot > 0) {
                suffix = fileName.substring(dot)
            } else {
                suffix = ""
            }
            // Counts up from 1 until a name is free. For example, if "photo.jpg" and "photo
            // (1).jpg" both exist, the result is "photo (2).jpg".
            while (append) {
                resultPath = "$fileNamePrefix (${index})$suffix"
                if (!File(resultPath).exists()) {
                    append = false
                }
                index += 1
            }
            return resultPath
        }

        private fun saveViaMediaStore(
            inputStream: InputStream,
            fileName: String,
            mediaType: MediaType?
        ): Boolean {
            // The display name and relative path must be set before insert, because the row is
            // created with them.
            val values = ContentValues()
            putDisplayName(values, mediaType, fileName)
            putRelativePath(values, mediaType)
            // insert can return null, and then writeToUri returns false without reading the
            // stream.
            val uri =
                AppUtils.getContext().contentResolver.insert(getMediaUri(mediaType), values)
            return writeToUri(uri, inputStream)
        }

        /**
         * Copies the stream in chunks of 1024 bytes until read returns -1. Any exception makes the
         * result false. The finally block closes both streams on success and on failure, so the
         * caller's input stream is always closed afterwards.
         */
        private fun writeToUri(uri: Uri?, inputStream: InputStream): Boolean = if (uri != null) {
            var os: OutputStream? = null
            try {
                os = AppUtils.getContext().contentResolver.openOutputStream(uri)
                val buffer = ByteArray(1024)
                var length: Int
                do {
                    length = inputStream.read(buffer)
                    if (length != -1) {
                        os?.write(buffer, 0, length)
                        os?.flush()
                    }
                } while (length != -1)
                true
            } catch (e: Exception) {
                e.printStackTrace()
                false
            } finally {
                inputStream.close()
                os?.close()
            }
        } else false

        private fun putDisplayName(values: ContentValues, mediaType: MediaType?, fileName: String) {
            // 设置文件参数到ContentValues中
            when(mediaType?.type()?.lowercase(Locale.getDefault())) {
                "image"->{
                }
                "video"->{

                }
                "audio"->{

                }
            }
            // DISPLAY_NAME is set to fileName for every type.
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
        }

        /**
         * Uses the same type-to-folder mapping as resolveFilePath, so both paths save into the
         * same public folders. For example, "audio/mpeg" goes to Music.
         */
        private fun putRelativePath(values: ContentValues, mediaType: MediaType?) {
            when (mediaType?.type()?.lowercase(Locale.getDefault())) {
                "image" -> values.put(
                    MediaStore.MediaColumns.RELATIVE_PATH,
                    Environment.DIRECTORY_PICTURES
                )
                "audio" -> values.put(
                    MediaStore.MediaColumns.RELATIVE_PATH,
                    Environment.DIRECTORY_MUSIC
                )
                "video" -> values.put(
                    MediaStore.MediaColumns.RELATIVE_PATH,
                    Environment.DIRECTORY_MOVIES
                )
                else -> values.put(
                    MediaStore.MediaColumns.RELATIVE_PATH,
                    Environment.DIRECTORY_DOWNLOADS
                )
            }
        }

        /**
         * The collection has to match the relative path set above, for example Downloads for any
         * type that is not image, audio or video.
         */
        private fun getMediaUri(mediaType: MediaType?) =
            when (mediaType?.type()?.lowercase(Locale.getDefault())) {
                "image" -> MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                "audio" -> MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                "video" -> MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                else -> MediaStore.Downloads.EXTERNAL_CONTENT_URI
            }
    }
}
