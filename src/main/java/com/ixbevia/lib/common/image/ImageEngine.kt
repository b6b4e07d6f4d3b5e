/*
 * Contract for an image backend: loadImage shows a URL in an ImageView with optional placeholder
 * and error resources, and downloadImage delivers a Drawable through a LoadCallback.
 */
package com.ixbevia.lib.common.image

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.ImageView

interface ImageEngine {

    fun loadImage(
        context: Context,
        url: String,
        placeResId: Int?,
        errorResId: Int?,
        imageView: ImageView
    )

    fun downloadImage(
        context: Context,
        url: String,
        downLoadCallback: LoadCallback<Drawable>
    )
}
