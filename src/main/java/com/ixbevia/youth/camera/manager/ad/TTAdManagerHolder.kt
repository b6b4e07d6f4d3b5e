/*
 * Initializes the ad SDK with mediation turned on and remembers whether init succeeded.
 * initTTAdSdk passes an init callback that stores the outcome in the isSuccess flag and posts it
 * as a sticky keyed event. SplashAdManager checks isSuccess and checkAllowShowAd before it shows a
 * hot splash ad.
 */
package com.ixbevia.youth.camera.manager.ad

import android.content.Context
import android.util.Log
import com.ixbevia.lib.common.util.AppUtils
import com.ixbevia.youth.camera.base.event.EventBusHelper
import com.ixbevia.youth.camera.base.event.KeyedData
import com.ixbevia.youth.camera.core.UserManager
import com.bytedance.sdk.openadsdk.TTAdConfig
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.mediation.init.MediationConfig
import com.bytedance.sdk.openadsdk.mediation.init.MediationConfigUserInfoForSegment

object TTAdManagerHolder {
    /**
     * Stays false until the SDK's init callback reports success, and is set back to false on
     * failure.
     */
    private var isSuccess = false

    fun isSuccess(): Boolean = isSuccess

    fun setSuccess(success: Boolean) {
        isSuccess = success
    }

    @JvmStatic
    fun checkAllowShowAd(): Boolean {
        return true
    }

    /**
     * Call with a context before any ad is loaded; the outcome comes back through the callback
     * below, not as a return value.
     */
    fun initTTAdSdk(context: Context) {
        val appId = "YOUR_APP_ID"
        TTAdSdk.init(
                context,
                TTAdConfig.Builder()
                        .appId(appId)
                        .useTextureView(true)
                        .appName("示例应用")
                        .supportMultiProcess(true)
                        .titleBarTheme(-1)
                        .allowShowNotify(false)
                        .useMediation(true)
                        .setMediationConfig(MediationConfig.Builder()
                                .setMediationConfigUserInfoForSegment(object : MediationConfigUserInfoForSegment() {
                                    // Supplies the user id used for mediation segmentation; a user
                                    // with no memberId gives an empty string.
                                    override fun getUserId(): String {
                                        return UserManager.instanceLazy().memberId ?: ""
                                    }
                                })
                                .build())
                        .debug(AppUtils.isDebugMode())
                        .build(),
                object : TTAdSdk.InitCallback {
                    override fun success() {
                        Log.d("TTAdSdk", "initAdSdk success")
                        setSuccess(true)
                        // Posted as sticky under the key TT_AD_INIT_RESULT so listeners can learn
                        // the outcome; a failure posts false under the same key.
                        EventBusHelper.postSticky(KeyedData("TT_AD_INIT_RESULT", true))
                    }

                    override fun fail(code: Int, msg: String) {
                        setSuccess(false)
                        Log.d("TTAdSdk", "initAdSdk fail $code $msg  ")
                        EventBusHelper.postSticky(KeyedData("TT_AD_INIT_RESULT", false))
                    }
                })
    }
}
