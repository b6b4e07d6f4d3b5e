/*
 * Idle-time task that rebuilds the user agent from the WebView default and overwrites the cached
 * value under the key UserAgentCache reads.
 */
package com.ixbevia.youth.camera.core

import android.webkit.WebSettings
import com.ixbevia.lib.common.util.AppUtils
import com.ixbevia.lib.data.KeyValueProxy
import com.ixbevia.youth.camera.util.UserAgentBuilder

/**
 * 由 {@link com.ixbevia.youth.camera.core.UserAgentCache} 提交至 {@link IdleTask} 的任务，
 * 调用 {@link com.ixbevia.youth.camera.util.UserAgentBuilder#buildUserAgent} 重新构建 UA 并写入缓存。
 */
class UserAgentRefresher : IdleTask.IdleCallback {
    override fun onIdle() {
        // Both flags change before the rebuild, so getUserAgent queues no further refresh even
        // while this one is still running.
        UserAgentCache.setUaRefreshing(false)
        UserAgentCache.setUaReady(true)
        val buildUserAgent = UserAgentBuilder.buildUserAgent(WebSettings.getDefaultUserAgent(AppUtils.getApplication()))

        val kv = KeyValueProxy.getInstance()
        kv.apply { putString("ua_cache_key", buildUserAgent) }

    }
}
