/*
 * Adds ImageView shortcuts that build LoadOptions with the model and view already set, then start
 * GlideLoader.load.
 */
package com.ixbevia.youth.camera.base.image

import android.widget.ImageView

fun ImageView?.loadImage(res: Any?) {
    val options = LoadOptions()
    options.model = res
    options.imageView = this
    GlideLoader.load(options)
}

fun ImageView?.loadImage(res: Any?, options:LoadOptions.()->Unit) {
    val loadOptions = LoadOptions()
    loadOptions.model = res
    loadOptions.imageView = this
    // The block runs after model and imageView are set, so it can override either one.
    options(loadOptions)
    GlideLoader.load(loadOptions)
}
