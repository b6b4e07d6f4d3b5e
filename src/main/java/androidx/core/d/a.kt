/*
 * Converts a Uri with the "file" scheme into a File, throwing IllegalArgumentException when the
 * scheme differs or the path is null.
 */
@file:JvmName("a")

package androidx.core.d

import android.net.Uri
import java.io.File

fun Uri.toFile(): File {
    require(this.scheme == "file") {
        "Uri lacks 'file' scheme: $this"
    }
    val filePath = this.path
    require(filePath != null) {
        "Uri path is null: $this"
    }
    return File(filePath)
}
