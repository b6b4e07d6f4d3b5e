/*
 * Unwraps nullable Int, Boolean and Long to a default, and converts dp to pixels through
 * ScreenUtils.dpToPx.
 */
package com.ixbevia.youth.camera.extensions

import com.ixbevia.lib.common.util.ScreenUtils

object NumberUtils {
    fun Int?.intOrDefault(default: Int = 0) = this ?: default

    fun Boolean?.booleanOrDefault(default: Boolean = false) = this ?: default

    fun Long?.longOrDefault(default: Long = 0L) = this ?: default

    /**
     * The Int is widened to Float because dpToPx takes a Float.
     */
    fun Int.dp2pxInt() = ScreenUtils.dpToPx(this.toFloat())

    fun Float.dp2pxFloat() = ScreenUtils.dpToPx(this)
}
