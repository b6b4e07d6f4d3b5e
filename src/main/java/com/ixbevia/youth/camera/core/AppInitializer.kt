/*
 * Runs the app's start-up sequence once per process: a static flag makes repeat calls to init
 * return at once, and the first call runs a fixed list of SDK set-up steps in order on the calling
 * thread. Most steps delegate to a small private helper that takes the context or application from
 * AppUtils and hands it to one library. Debug mode, read from AppUtils, chooses the log server and
 * turns on router debugging and Umeng logging. The one-key login set-up started here goes on to
 * trigger a phone-number pre-fetch through OneKeyLoginManager's init callback.
 */
package com.ixbevia.youth.camera.core

import com.ixbevia.lib.common.util.AppUtils
import com.ixbevia.lib.ids.OaidManager
import com.ixbevia.lib.sls.OkHttpSender
import com.ixbevia.lib.sls.Sls
import com.ixbevia.lib.sls.SlsConfig
import com.ixbevia.youth.camera.base.UrlConstants
import com.ixbevia.youth.camera.analytics.GravityAnalytics
import com.ixbevia.youth.camera.manager.ad.TTAdManagerHolder
import com.ixbevia.youth.camera.net.permission.PermissionInterceptor
import com.ixbevia.youth.camera.net.report.CommonParams
import com.ixbevia.youth.camera.push.PushClient
import com.ixbevia.youth.camera.util.ChannelUtils
import com.ixbevia.youth.camera.util.DeviceInfoReporter
import com.ixbevia.youth.camera.util.TrackingUtils
import com.ixbevia.youth.camera.httpconfig.HttpConfig
import com.ixbevia.youth.camera.analytics.SensorsTracker
import com.hjq.permissions.XXPermissions
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import com.umeng.socialize.PlatformConfig
import com.yl.lib.sentry.hook.PrivacySentry
import com.hjq.toast.ToastUtils

/**
 * 应用启动时集中初始化各 SDK，重复调用只执行一次。
 */
class AppInitializer {
    companion object {

        private var initialized = false

        fun init() {
            if (initialized) return

            // The flag is set before any SDK call, so if a later step throws, the next init call
            // still returns early and the remaining steps are not run again; the flag lives only
            // in memory and resets with the process.
            initialized = true
            PrivacySentry.Privacy.updatePrivacyShow()
            // The interceptor is set through a static setter, so XXPermissions requests made
            // anywhere after this line pass through PermissionInterceptor.
            XXPermissions.setInterceptor(PermissionInterceptor())
            GravityAnalytics.init()
            OaidManager.init()
            initRouter()
            initHttpConfig()
            //初始化一键登录sdk
            OneKeyLoginManager.initShanYan(AppUtils.getContext())
            initUmeng()
            initWeChat()
            initPush()
            initHttpConfig()
            EncryptManager.init()
            PermissionSync.loadPermissions()
            initSensors()
            TrackingUtils.init(AppUtils.getContext())
            initSls()
            initTTAd()
            ToastUtils.init(AppUtils.getApplication())
            DeviceInfoReporter.reportDeviceInfo(AppUtils.getApplication())
        }

        private fun initSls() {
            // Debug builds post error logs to the test monitor URL and release builds to the
            // production one; both use OkHttpSender and attach CommonParams as global info.
            val mConfig = SlsConfig.Builder()
                    .setServerUrl(if (AppUtils.isDebugMode()) UrlConstants.testMonitorErrorLogUrl else UrlConstants.monitorErrorLogUrl)
                    .setDebug(AppUtils.isDebugMode())
                    .setHttpSender(OkHttpSender())
                    .setGlobalInfo(CommonParams())
                    .build()
            Sls.init(AppUtils.getContext(), mConfig)
        }

        private fun initSensors() {
            SensorsTracker.getInstance().init(AppUtils.getApplication())
        }

        private fun initRouter() {
            // openDebug is called before init so that debug mode is already on when the router
            // initializes.
            if (AppUtils.isDebugMode()) {
                com.alibaba.android.arouter.launcher.ARouter.openDebug()
            }
            com.alibaba.android.arouter.launcher.ARouter.init(AppUtils.getApplication())
        }

        private fun initHttpConfig() {
            HttpConfig.init(AppUtils.getApplication())
        }

        private fun initPush() {
            PushClient.PushHelper.init(AppUtils.getContext())
        }

        private fun initWeChat() {
            //初始化微信
            PlatformConfig.setWeixin(AppMetaData.getMetaData("WECAT_APPID"), AppMetaData.getMetaData("WECAT_APPSCRECT"))
            PlatformConfig.setWXFileProvider(AppUtils.getContext().packageName + ".fileprovider")
        }

        private fun initUmeng() {
            val ctx = AppUtils.getContext()
            //友盟预初始化
            UMConfigure.preInit(ctx, null, ChannelUtils.getChannel())
            UMConfigure.setLogEnabled(AppUtils.isDebugMode())

            UMConfigure.init(AppUtils.getContext(), null, ChannelUtils.getChannel(), UMConfigure.DEVICE_TYPE_PHONE, "")
            // Umeng is told not to catch uncaught exceptions, so crashes are not collected by this
            // SDK.
            MobclickAgent.setCatchUncaughtExceptions(false)

            // 页面收集模式：自动
            MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO)
        }

        /**
         * 穿山甲广告初始化
         */
        private fun initTTAd() {
            TTAdManagerHolder.initTTAdSdk(AppUtils.getApplication())
        }
    }
}
