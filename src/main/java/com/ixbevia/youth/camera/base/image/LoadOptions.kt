/*
 * Holds mutable settings that GlideLoader reads once per load call: source, target, placeholders,
 * scaling, decoding mode, transformations, size and callbacks. Defaults (false, 0, null) mean
 * Glide's default behaviour. When callbacks is set, the result goes through OptionsTarget instead
 * of straight into the view.
 */
package com.ixbevia.youth.camera.base.image

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.load.DecodeFormat

class LoadOptions {
    var model: Any? = null
    var imageView: ImageView? = null
    var context: Context? = null
    /**
     * A resource id of 0 means none. For placeholders, a non-null drawable takes precedence over
     * this id.
     */
    var placeholderId: Int = 0
    var errorId: Int = 0
    var placeholderDrawable: Drawable? = null
    var errorDrawable: Drawable? = null

    //center crop
    var isCenterCrop: Boolean = false
    var isFitCenter: Boolean = false
    var isAsGifFallback: Boolean = false
    var isSkipMemoryCache: Boolean = false

    //gif/bitmap/drawable
    var isAsGif: Boolean = false
    var isAsBitmapFallback = false
    var isAsBitmap = false //跟isAsGif 互斥，优先级最高
    //transformation
    var isCircleCrop: Boolean = false
    var blurRadius: Int = 0
    /**
     * -1 leaves blurSampling unset.
     */
    var blurSampling = -1
    var isNoAnimation = false
    /**
     * Truncated to whole pixels when used. Only values above 0 add rounded corners.
     */
    var cornerRadius = 0f
    var rotation = 0
    var isPreload = false

    //format
    var decodeFormat: DecodeFormat? = null

    /**
     * The override applies only when both overrideWidth and overrideHeight are above 0. Otherwise
     * GlideLoader falls back to the view's measured size.
     */
    var overrideWidth = 0
    var overrideHeight = 0

    var callbacks: ImageLoadCallbacks? = null

    var isGrayscale = false

    /**
     * When true, neither the explicit size nor the view's size is passed to Glide.
     */
    var isIgnoreOverrideSize = false


    fun setAsBitmap(getGifDrawable: Boolean = false): LoadOptions {
        isAsGif = true
        isAsBitmapFallback = getGifDrawable
        return this
    }

    fun setOverrideSize(width: Int, height: Int): LoadOptions {
        overrideWidth = width
        overrideHeight = height
        return this
    }
}
