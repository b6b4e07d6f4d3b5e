/*
 * Clears web view state. One call removes every cookie, session cookies included, and then syncs
 * the change. The other deletes all WebStorage data. Each call prints any exception and does not
 * rethrow it, so callers get no sign that it failed.
 */
package com.ixbevia.youth.camera.util

import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import android.webkit.WebStorage
import com.ixbevia.lib.common.util.AppUtils

class CookieUtils {
    companion object {
        fun clearCookies() {
            try {
                // The sync manager is created and started before the removals, so the sync() call
                // afterwards pushes them out.
                val cookieSyncMngr = CookieSyncManager.createInstance(AppUtils.getContext())
                cookieSyncMngr.startSync()

                //以下代码为清除所有Cookies
                val cookieManager = CookieManager.getInstance()
                cookieManager.removeAllCookie()
                cookieManager.removeSessionCookie()
                cookieSyncMngr.sync()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        fun clearWebStorage() {
            try {
                WebStorage.getInstance().deleteAllData()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

}
