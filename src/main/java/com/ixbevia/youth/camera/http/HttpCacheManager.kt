package com.ixbevia.youth.camera.http

import com.tencent.mmkv.MMKV

/**
 * Holds the store for cached HTTP answers; FunTestActivity clears it.
 */
object HttpCacheManager {
    fun getMmkv(): MMKV = MMKV.mmkvWithID("http_cache_id", 1, null, null)
}
