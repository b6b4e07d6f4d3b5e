/*
 * Implements ImageEngine with plain Glide calls. loadImage puts a URL into an ImageView, with
 * optional placeholder and error resources. downloadImage fetches the URL as a Drawable and
 * reports it through LoadCallback via DownloadTarget. Both requests go through
 * Glide.with(context), so they follow that context's lifecycle.
 */
package com.ixbevia.youth.camera.base.image

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.ixbevia.lib.common.image.ImageEngine
import com.ixbevia.lib.common.image.LoadCallback
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

/**
 *   desc   : 可以使用它简化图片加载成本，无需接入图片加载框架
 */
internal class SimpleImageLoader : ImageEngine {

    override fun loadImage(
        context: Context,
        url: String,
        placeResId: Int?,
        errorResId: Int?,
        imageView: ImageView
    ) {
        val load = Glide.with(context).load(url)
        // Only non-null resource ids are applied. Null leaves Glide's default of no placeholder or
        // error image.
        placeResId?.let { load.placeholder(it) }
        errorResId?.let { load.error(it) }
        load.into(imageView)
    }

    /**
     * Turns a download into LoadCallback calls: a failed load reports a fixed failure message, and
     * a ready resource passes the drawable on.
     */
    class DownloadTarget(private val downLoadCallback: LoadCallback<Drawable>) :
        CustomTarget<Drawable>() {
        override fun onLoadFailed(errorDrawable: Drawable?) {
            downLoadCallback.onError("下载失败")
        }

        /**
         * Nothing to release, because the target keeps no reference to the drawable after passing
         * it to the callback.
         */
        override fun onLoadCleared(placeholder: Drawable?) {
        }

        override fun onResourceReady(
            resource: Drawable,
            transition: Transition<in Drawable>?
        ) {
            downLoadCallback.onSuccess(resource)
        }
    }

    override fun downloadImage(
        context: Context,
        url: String,
        downLoadCallback: LoadCallback<Drawable>
    ) {
        // No size or options are set, so the drawable is loaded with Glide's defaults.
        Glide.with(context)
            .load(url)
            .into(DownloadTarget(downLoadCallback))
    }

}
