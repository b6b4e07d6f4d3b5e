/*
 * Reports whether the device runs API level 29 (Android Q) or newer.
 */
package com.ixbevia.youth.camera.localmedia

import android.os.Build

object AndroidVersion {
    @JvmStatic
    fun isAndroidQOrLater() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        true
    } else {
        false
    }

    private const val DEFAULT_HEARTBEAT_INTERVAL = 30
}
