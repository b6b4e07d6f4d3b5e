/*
 * Provides a ContentProvider that stands in for MediaStore in tests, backed by one shared,
 * synchronized list of rows. addImage writes a real one-colour JPEG under external storage and
 * lists it. insert lists a file that openFile later creates and opens for writing. query filters
 * rows only by media_type and returns them newest first. Call install before each test so the list
 * starts empty and the provider is registered under MediaStore's authority.
 */
package com.ixbevia.youth.camera.photoalbum

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.graphics.Bitmap
import android.net.Uri
import android.os.Environment
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import org.robolectric.Robolectric
import java.io.File

/**
 * The phone's media store for tests: image rows over real files under external storage, queried the
 * way MediaStore answers (media_type filter, newest first) and written through insert + openFile.
 */
class TestMediaStore : ContentProvider() {

    override fun onCreate() = true

    /**
     * Ignores the uri and the selection text. Each arg is compared with the row's media_type as a
     * string, so the args ["1"] match image rows, and no args match every row.
     */
    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?): Cursor = synchronized(rows) {
        // Without a projection, the columns are the first row's keys, or only _ID when the store
        // is empty.
        val columns = projection ?: rows.firstOrNull()?.keys?.toTypedArray() ?: arrayOf(MediaStore.MediaColumns._ID)
        val cursor = MatrixCursor(columns)
        rows.filter { args.isNullOrEmpty() || it["media_type"].toString() in args }
            .sortedByDescending { it["date_modified"] as Long }
            .forEach { row -> cursor.addRow(columns.map { row[it] }) }
        cursor
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri {
        // The target is RELATIVE_PATH under the public external directory; no file is written
        // here, only listed, with width and height 0.
        val dir = Environment.getExternalStoragePublicDirectory(values?.getAsString(MediaStore.MediaColumns.RELATIVE_PATH) ?: "")
        val file = File(dir, values?.getAsString(MediaStore.MediaColumns.DISPLAY_NAME) ?: "unnamed")
        return ContentUris.withAppendedId(uri, add(file, dir.name, 0, 0).toLong())
    }

    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor {
        // Row ids are Longs, matching parseId. An unknown id makes first() throw
        // NoSuchElementException.
        val row = synchronized(rows) { rows.first { it[MediaStore.MediaColumns._ID] == ContentUris.parseId(uri) } }
        val file = File(row[MediaStore.MediaColumns.DATA] as String)
        // Creates the folders of an inserted file so that opening it for writing can succeed.
        file.parentFile?.mkdirs()
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode))
    }

    override fun getType(uri: Uri): String? = null
    override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0

    companion object {
        /**
         * Kept in the companion, so every provider instance and the static helpers share one list,
         * always guarded by synchronized(rows).
         */
        private val rows = ArrayList<Map<String, Any?>>()

        /** Registers the store as the "media" provider, empty. */
        fun install() {
            rows.clear()
            Robolectric.setupContentProvider(TestMediaStore::class.java, MediaStore.AUTHORITY)
        }

        /** Writes a w×h JPEG of one colour into external/[folder]/[name] and lists it in the store. */
        fun addImage(folder: String, name: String, w: Int, h: Int, color: Int): File {
            val dir = File(Environment.getExternalStorageDirectory(), folder).apply { mkdirs() }
            val file = File(dir, name)
            val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
            add(file, folder, w, h)
            return file
        }

        /** Saves run on background threads: each insert takes its own id. */
        private fun add(file: File, folder: String, w: Int, h: Int): Int = synchronized(rows) {
            // Ids start at 1 and grow with the list; since rows are never deleted, each id is
            // unique.
            val id = rows.size + 1
            rows.add(mapOf(
                MediaStore.MediaColumns._ID to id.toLong(), MediaStore.MediaColumns.DATA to file.absolutePath,
                MediaStore.MediaColumns.MIME_TYPE to "image/jpeg", MediaStore.MediaColumns.WIDTH to w,
                MediaStore.MediaColumns.HEIGHT to h, "duration" to 0L, MediaStore.MediaColumns.SIZE to file.length(),
                "bucket_display_name" to folder, MediaStore.MediaColumns.DISPLAY_NAME to file.name,
                "bucket_id" to folder.hashCode().toLong(), MediaStore.MediaColumns.DATE_ADDED to id.toLong(),
                MediaStore.MediaColumns.DATE_MODIFIED to id.toLong(), "orientation" to 0,
                MediaStore.Files.FileColumns.MEDIA_TYPE to MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE,
            ))
            id
        }
    }
}
