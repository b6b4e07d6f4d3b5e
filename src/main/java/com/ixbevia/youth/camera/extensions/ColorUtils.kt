/*
 * Parses a color string leniently: it adds a missing leading # and falls back to the default color
 * on null, empty or unparsable input.
 */
package com.ixbevia.youth.camera.extensions

import android.graphics.Color

object ColorUtils {
    fun String?.parseColorOrDefault(defaultColor: String = "#000000"): Int {
        return try {
            val colorStr = when {
                this.isNullOrEmpty() -> defaultColor
                this.startsWith("#") -> this
                else -> "#$this"
            }
            Color.parseColor(colorStr)
        } catch (e: Exception) {
            e.printStackTrace()
            // The default is parsed outside the try, so an invalid default throws to the caller.
            Color.parseColor(defaultColor)
        }
    }
}
