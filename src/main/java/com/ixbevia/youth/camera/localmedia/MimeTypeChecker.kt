/*
 * Classifies MIME strings by their top-level prefix and takes the last segment of a
 * slash-separated path. A null MIME type never matches any category.
 */
package com.ixbevia.youth.camera.localmedia

object MimeTypeChecker {

    /**
     * Only these two exact spellings count, so "image/Gif" does not.
     */
    fun isGif(mimeType: String?): Boolean = mimeType != null && (mimeType == "image/gif" || mimeType == "image/GIF")

    val gifMimeType: String get() = "image/gif"

    fun isVideo(mimeType: String?): Boolean = mimeType?.startsWith("video") == true

    fun isAudio(mimeType: String?): Boolean = mimeType?.startsWith("audio") == true

    fun isImage(mimeType: String?): Boolean = mimeType?.startsWith("image") == true

    /**
     * "/sdcard/DCIM/a.jpg" gives "a.jpg". A path without "/", or one ending in "/", gives an empty
     * string.
     */
    fun getFileName(path: String): String {
        var result = ""
        try {
            val separatorIndex = path.lastIndexOf("/")
            if (separatorIndex != -1) {
                result = path.substring(separatorIndex + 1)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return result
    }
}
