/*
 * Holds optional lambdas that OptionsTarget calls on load start and stop, on ready bitmaps or
 * drawables, and on failures. Unset entries are skipped.
 */
package com.ixbevia.youth.camera.base.image

import android.graphics.Bitmap
import android.graphics.drawable.Drawable

open class ImageLoadCallbacks {
    var onStart: (() -> Unit)? = null
    var onBitmapReady: ((bitmap: Bitmap) -> Unit)? = null
    var onDrawableReady: ((drawable: Drawable) -> Unit)? = null
    var onLoadFailed: ((drawable: Drawable?) -> Unit)? = null
    var onLoadStart: (() -> Unit)? = null
    var onLoadStop: (() -> Unit)? = null
}
