/*
 * Closes any Closeable, null included, printing IOException instead of throwing.
 */
package com.ixbevia.youth.camera.localmedia

import java.io.Closeable
import java.io.IOException

fun Closeable?.closeQuietly() {
    try {
        this?.close()
    } catch (e: IOException) {
        e.printStackTrace()
    }
}
