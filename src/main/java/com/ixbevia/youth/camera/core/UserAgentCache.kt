/*
 * Returns the user-agent string from key-value storage. On first use it builds the string from the
 * WebView default; later calls refresh the stored value once per process at an idle moment. Two
 * flags shared with UserAgentRefresher allow at most one queued refresh: refreshing guards a
 * posted task that has not run yet, and ready marks that a refresh has run.
 */
package com.ixbevia.youth.camera.core

import android.webkit.WebSettings
import com.ixbevia.lib.common.util.AppUtils
import com.ixbevia.lib.data.KeyValueProxy
import com.ixbevia.youth.camera.util.UserAgentBuilder

/**
 * 用户代理字符串缓存管理器，通过 {@link com.ixbevia.youth.camera.util.UserAgentBuilder} 构建 UA。
 *
 * <p>缓存为空时同步构建并写入缓存；命中缓存时直接返回，并提交一次空闲任务重新构建 UA 更新缓存。
 */
class UserAgentCache {

    companion object {
        private var uaReady: Boolean = false

        private var uaRefreshing: Boolean = false

        internal fun isUaReady(): Boolean = uaReady

        internal fun isUaRefreshing(): Boolean = uaRefreshing

        /**
         * 标记 UA 是否正在刷新/已完成，供 {@link UserAgentRefresher} 调用。
         */
        internal fun setUaRefreshing(value: Boolean) {
            uaRefreshing = value
        }

        internal fun setUaReady(value: Boolean) {
            uaReady = value
        }

        @JvmStatic
        fun getUserAgent(): String {
            var userAgent = KeyValueProxy.getInstance().getString("ua_cache_key")
            // On a cache miss the string is built on the calling thread and stored, and no refresh
            // is queued in that call.
            if (userAgent == null) {
                userAgent = UserAgentBuilder.buildUserAgent(WebSettings.getDefaultUserAgent(AppUtils.getApplication()))
                KeyValueProxy.getInstance().putString("ua_cache_key", userAgent)
            } else {
                refreshUserAgentIfNeeded()
            }
            return userAgent ?: ""
        }

        private fun refreshUserAgentIfNeeded() {
            if (isUaRefreshing() || isUaReady()) return
            setUaRefreshing(true)
            IdleTask.post(UserAgentRefresher())
        }
    }
}
