/*
 * Resolves MIME types for file paths, builds MediaStore content URIs from a row id, and copies a
 * finished file into a "Camera" album. saveToGallery picks the album directory and hands the copy
 * to a thread pool. On success it starts a media scan and sends a scanner broadcast on the main
 * thread, then calls back with the new path.
 */
package com.ixbevia.youth.camera.localmedia

import android.content.ContentUris
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.text.TextUtils
import android.webkit.MimeTypeMap
import com.ixbevia.lib.common.util.AppUtils
import com.ixbevia.lib.common.util.ThreadUtils
import com.ixbevia.youth.camera.util.FileSizeUtils
import com.bun.miitmdid.utils.ThreadPoolUtil
import com.luck.picture.lib.basic.PictureMediaScannerConnection
import java.io.File
import java.net.FileNameMap
import java.net.URLConnection
import java.util.Locale

object MediaSaver {

    @JvmStatic
    fun getMimeType(path: String?): String {
        val fileExtension = MimeTypeMap.getFileExtensionFromUrl(path)
        // The extension is lowercased before the lookup, so "/a/photo.PNG" and "/a/photo.png" both
        // resolve through "png".
        var mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension.lowercase(Locale.getDefault()))
        if (TextUtils.isEmpty(mimeType)) {
            mimeType = guessMimeType(File(path))
        }
        // Fallback order: the platform extension table, then the URLConnection file-name map, then
        // DEFAULT_MIME_TYPE, so the result is never empty.
        return if (TextUtils.isEmpty(mimeType)) DEFAULT_MIME_TYPE else mimeType!!
    }

    private fun guessMimeType(file: File): String? {
        val fileNameMap = URLConnection.getFileNameMap()
        return fileNameMap.getContentTypeFor(file.name)
    }

    /**
     * Picks the collection by MIME prefix, so id 42 with "video/mp4" yields the video collection
     * URI ending in "/42". Null or any type other than image, video or audio falls to the generic
     * "external" files collection.
     */
    fun getContentUriString(id: Long, mimeType: String?): String {
        val baseUri = if (MimeTypeChecker.isImage(mimeType)) {
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        } else if (MimeTypeChecker.isVideo(mimeType)) {
            MediaStore.Video.Media.EXTERNAL_CONTENT_URI
        } else if (MimeTypeChecker.isAudio(mimeType)) {
            MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
        } else {
            MediaStore.Files.getContentUri("external")
        }
        return ContentUris.withAppendedId(baseUri, id).toString()
    }

    @JvmStatic
    fun saveToGallery(outputPath: String, fileName: String, callback: ((String?) -> Unit)?) {
        try {
            // If no album directory can be had, the method returns without copying and without
            // calling the callback.
            val albumDir = getAlbumDir("Camera") ?: return
            val copyFile = File(albumDir.path + "/" + fileName)
            // The copy runs on the pool; the scan and the callback follow once it is complete, on the
            // main thread. A failed copy reports nothing.
            ThreadPoolUtil.execute {
                if (copyFile(copyFile, outputPath)) {
                    ThreadUtils.runOnMainThread {
                        PictureMediaScannerConnection(AppUtils.getApplication(), copyFile.absolutePath)
                        AppUtils.getApplication().sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(copyFile)))
                        callback?.invoke(copyFile.absolutePath)
                    }
                }
            }
        } catch (e: Throwable) {
            // This catch only covers building the paths and submitting the task, because the
            // lambda body runs later on a pool thread.
            e.printStackTrace()
        }
    }

    private fun copyFile(copyFile: File, outputPath: String): Boolean =
        FileSizeUtils.copyFile(File(outputPath), copyFile)

    /**
     * Uses DCIM/<child> when external storage is mounted, otherwise the app's own
     * Pictures/<child>. It returns null only when that app directory is unavailable, and it
     * creates the folder if it is missing.
     */
    private fun getAlbumDir(child: String): File? {
        val folderDir: File
        if (TextUtils.equals(Environment.MEDIA_MOUNTED, Environment.getExternalStorageState())) {
            val rootDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
            folderDir = File(rootDir.absolutePath + File.separator + child)
        } else {
            val rootDir = AppUtils.getApplication().getExternalFilesDir(Environment.DIRECTORY_PICTURES) ?: return null
            folderDir = File(rootDir.absolutePath + File.separator + child)
        }
        if (!folderDir.exists()) {
            folderDir.mkdirs()
        }
        return folderDir
    }

    /**
     * Returned by getMimeType when neither lookup finds a type.
     */
    private const val DEFAULT_MIME_TYPE = "image/jpeg"
}
