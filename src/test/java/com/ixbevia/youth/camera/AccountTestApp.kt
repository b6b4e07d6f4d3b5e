package com.ixbevia.youth.camera

import android.app.Application
import com.ixbevia.lib.common.util.ActivityStack
import com.ixbevia.lib.common.util.AppUtils
import com.ixbevia.lib.data.KeyValueProxy
import com.ixbevia.youth.camera.base.storage.MmkvPreferences

/**
 * The steps of MyApplication that the login and account screens rest on while the whole start is
 * not in the build: key-value store, activity stack, routes and toasts (found under this package). HTTP is
 * set up by LoginTestSupport.start, once the backend stand-in runs.
 */
class AccountTestApp : Application() {
    override fun onCreate() {
        super.onCreate()
        AppUtils.init(this)
        KeyValueProxy.getInstance().setHandler(MmkvPreferences())
        ActivityStack.getInstance().registerLifecycle(this)
        com.alibaba.android.arouter.d.a.e(this)
        e.e.a.o.a(this)
    }
}
