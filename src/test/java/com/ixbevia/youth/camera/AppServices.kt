package com.ixbevia.youth.camera

import android.app.Application
import com.ixbevia.lib.common.util.AppUtils
import com.ixbevia.lib.data.KeyValueProxy
import com.ixbevia.lib.sls.OkHttpSender
import com.ixbevia.lib.sls.Sls
import com.ixbevia.lib.sls.SlsConfig
import com.ixbevia.youth.camera.base.UrlConstants
import com.ixbevia.youth.camera.base.storage.MmkvPreferences
import com.ixbevia.youth.camera.httpconfig.HttpConfig
import com.ixbevia.youth.camera.net.report.CommonParams

/**
 * Starts storage, HTTP and the SLS pipeline the way MyApplication and AppInitializer do, with the
 * stored values cleared; used while those two do not compile.
 */
object AppServices {
    fun start(app: Application) {
        AppUtils.init(app)
        KeyValueProxy.getInstance().setHandler(MmkvPreferences())
        KeyValueProxy.getInstance().clear()
        HttpConfig.init(app)
        Sls.init(
            app, SlsConfig.Builder()
                .setServerUrl(if (AppUtils.isDebugMode()) UrlConstants.testMonitorErrorLogUrl else UrlConstants.monitorErrorLogUrl)
                .setDebug(AppUtils.isDebugMode())
                .setHttpSender(OkHttpSender())
                .setGlobalInfo(CommonParams())
                .build()
        )
    }
}
