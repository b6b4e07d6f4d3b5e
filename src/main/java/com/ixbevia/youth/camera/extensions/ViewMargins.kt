/*
 * Sets all four margins of a View in place when its layout params support margins; otherwise it
 * does nothing.
 */
package com.ixbevia.youth.camera.extensions

import android.view.View
import android.view.ViewGroup

/**
 * 设置View的margin
 */
fun View.setMargins(
    left: Int = 0,
    top: Int = 0,
    right: Int = 0,
    bottom: Int = 0,
    requestLayout: Boolean = false
) {
    if (this.layoutParams is ViewGroup.MarginLayoutParams) {
        val p = this.layoutParams as ViewGroup.MarginLayoutParams
        p.setMargins(left, top, right, bottom)
        // New margins apply at the next layout pass. Pass requestLayout = true to ask for one now.
        if (requestLayout) {
            this.requestLayout()
        }
    }
}
