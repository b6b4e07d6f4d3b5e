/*
 * Static entry points that pass image display and download requests to an ImageEngine, either the
 * one given or GlobalImageConfig's installed engine. Each call first runs checkEngine, which
 * throws when neither engine is available. The call then forwards every other argument unchanged.
 * A per-call engine therefore works even if install was never called.
 */
package com.ixbevia.lib.common.image

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.ImageView

class ImageLoader {

    companion object {

        fun display(
            context: Context,
            url: String,
            placeResId: Int? = null,
            errorResId: Int? = null,
            imageView: ImageView,
            imageEngine: ImageEngine? = null
        ) {
            //检查imageEngine是否存在
            checkEngine(imageEngine)
            // A non-null per-call engine takes priority over the global one.
            if (imageEngine != null) {
                imageEngine.loadImage(context, url, placeResId, errorResId, imageView)
            } else {
                GlobalImageConfig.globalImageEngine.loadImage(context, url, placeResId, errorResId, imageView)
            }
        }

        /**
         * Unlike display, imageEngine has no default here, so callers must pass null explicitly to
         * use the global engine.
         */
        fun download(
            context: Context,
            url: String,
            imageEngine: ImageEngine?,
            downLoadCallback: LoadCallback<Drawable>
        ) {
            //检查imageEngine是否存在
            checkEngine(imageEngine)
            if (imageEngine != null) {
                imageEngine.downloadImage(context, url, downLoadCallback)
            } else {
                GlobalImageConfig.globalImageEngine.downloadImage(context, url, downLoadCallback)
            }
        }

        /**
         * Throws only in one case: imageEngine is null and GlobalImageConfig.enabled is false.
         * Once enabled is true, the global engine is used without further checks.
         */
        private fun checkEngine(imageEngine: ImageEngine?) {
            if (imageEngine == null && !GlobalImageConfig.enabled)
                throw RuntimeException("请先初始化GlobalConfig！或者传入ImageEngine！")
        }
    }
}
