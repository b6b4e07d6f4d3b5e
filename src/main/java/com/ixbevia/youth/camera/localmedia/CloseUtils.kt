/*
 * Closes nullable Closeables in argument order, skipping nulls and swallowing IOExceptions through
 * closeQuietly.
 */
package com.ixbevia.youth.camera.localmedia

import java.io.Closeable

object CloseUtils {
    @JvmStatic
    fun closeAll(vararg closeables: Closeable?) {
        for (closeable in closeables) {
            if (closeable != null) {
                // A non-IO exception escapes here and leaves the later closeables unclosed.
                closeable.closeQuietly()
            }
        }
    }
}
