/*
 * Hands out bitmaps of a requested size and config from Glide's shared bitmap pool, logging each
 * request so callers can reuse pooled memory.
 */
package com.ixbevia.youth.camera.base.image

import android.graphics.Bitmap
import com.ixbevia.lib.common.util.AppUtils
import com.ixbevia.youth.camera.log.Logger
import com.bumptech.glide.Glide

object GlideBitmapFactory {

    /**
     * Lazy, so Glide is first initialised on the first createBitmap call rather than when the
     * object loads.
     */
    private val bitmapPool by lazy { Glide.get(AppUtils.getApplication()).bitmapPool }

    /**
     * 从内存缓存获取
     */
    @JvmStatic
    fun createBitmap(width: Int, height: Int, config: Bitmap.Config): Bitmap {
        Logger.logInfo("GlideBitmapFactory", "createBitmap $width,$height:${config.name}")
        return bitmapPool.get(width, height, config)
    }


}
