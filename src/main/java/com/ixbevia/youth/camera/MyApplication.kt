/*
 * Sets up app-wide services at startup. attachBaseContext, which runs before onCreate, initialises
 * PrivacySentry. onCreate prepares AppUtils and the WebView process suffix in every process, then
 * does the rest only in the main process. There the storage handler is installed before the
 * privacy check, AppInitializer runs only when no privacy dialog is needed, and screen metrics,
 * loading-state views, host prefixes, the activity stack, splash ads and file downloads are
 * configured. onLowMemory clears Glide's memory cache.
 */
package com.ixbevia.youth.camera

import android.app.Application
import android.content.Context
import com.alibaba.android.arouter.launcher.ARouter
import com.ixbevia.lib.common.image.GlobalImageConfig
import com.ixbevia.lib.common.ui.state.EmptyStateProvider
import com.ixbevia.lib.common.ui.state.ErrorStateProvider
import com.ixbevia.lib.common.ui.state.LoadingStateProvider
import com.ixbevia.lib.common.ui.state.ToolbarStateProvider
import com.ixbevia.lib.common.util.ActivityStack
import com.ixbevia.lib.common.util.AppUtils
import com.ixbevia.lib.common.util.ScreenUtils
import com.ixbevia.lib.data.KeyValueProxy
import com.ixbevia.youth.camera.base.DebugLevel
import com.ixbevia.youth.camera.base.image.SimpleImageLoader
import com.ixbevia.youth.camera.base.storage.MmkvPreferences
import com.ixbevia.youth.camera.core.ActivityTracker
import com.ixbevia.youth.camera.core.AppInitializer
import com.ixbevia.youth.camera.core.HostPrefixManager
import com.ixbevia.youth.camera.core.WebViewInitializer
import com.ixbevia.youth.camera.module.privacy.PrivacyChecker
import com.ixbevia.youth.camera.manager.ad.SplashAdManager
import com.ixbevia.youth.camera.util.ProcessUtils
import com.ixbevia.youth.camera.log.Logger
import com.bumptech.glide.Glide
import com.dylanc.loadingstateview.LoadingStateView
import com.liulishuo.filedownloader.FileDownloader
import com.liulishuo.filedownloader.connection.FileDownloadUrlConnection
import com.yl.lib.sentry.hook.PrivacyResultCallBack
import com.yl.lib.sentry.hook.PrivacySentryBuilder

class MyApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        AppUtils.init(this)
        // Runs in every process, before the main-process check in initSdks.
        WebViewInitializer.setupProcessSuffix(this)
        initSdks()

    }

    /**
     * 初始化SDK
     */
    private fun initSdks() {

        // 只在主进程进行初始化
        if (!ProcessUtils.isMainProcess(this)) {
            // Any non-main process returns here, so none of the setup below runs in it.
            return
        }
        // 注册生命周期
        ActivityTracker.INSTANCE.registerCallbacks(this)
        // 存储初始化
        KeyValueProxy.getInstance().setHandler(MmkvPreferences())
        // 配置图片处理
        GlobalImageConfig.install(SimpleImageLoader())
        //是否需要同意隐私协议
        if (!PrivacyChecker.getInstance().needsPrivacyDialog()) {
            // When a privacy dialog is still needed, this method does not call
            // AppInitializer.init, so that setup is left out of this path.
            AppInitializer.init()
        }
        //屏幕宽高度
        ScreenUtils.initScreenMetrics()
        //状态切换
        LoadingStateView.setViewDelegatePool(::setupLoadingStates)
        // 注册地址前缀
        HostPrefixManager.registerCallbacks(this)
        // 注册生命周期监听
        ActivityStack.getInstance().registerLifecycle(this)
        // 初始化开屏广告
        SplashAdManager.init(this)
        // 初始化文件下载
        FileDownloader.setupOnApplicationOnCreate(this)
            .connectionCreator(
                FileDownloadUrlConnection
                    .Creator(
                        FileDownloadUrlConnection.Configuration()
                            .connectTimeout(15_000)
                            .readTimeout(15_000)
                    )
            )
            .commit()
    }

    /**
     * 设置状态界面
     */
    private fun setupLoadingStates(delegatePool: LoadingStateView.ViewDelegatePool) {
        // Four providers go into one pool, which setViewDelegatePool installs as the shared
        // delegates for LoadingStateView.
        delegatePool.register(
            ToolbarStateProvider(),
            LoadingStateProvider(),
            ErrorStateProvider(),
            EmptyStateProvider()
        )
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // attachBaseContext precedes onCreate, so PrivacySentry is initialised before any SDK
        // setup in initSdks.
        initSentry()
    }

    private fun initSentry() {
        val builder = PrivacySentryBuilder().configResultFileName("longmao")
            .configWatchTime(600_000L)
            .g(AppUtils.isDebugMode())
            .e(false)
            .configResultCallBack(object : PrivacyResultCallBack {
                // Receives the result file path and only logs it.
                override fun onResultCallBack(filePath: String) {
                    com.yl.lib.sentry.hook.f.b_2.a
                        .b("result file patch is ${filePath}")
                }
            })
        com.yl.lib.sentry.hook.PrivacySentry.Privacy.init(this, builder)
    }

    override fun onTerminate() {
        super.onTerminate()
        // Android calls onTerminate only in emulated process environments and never on production
        // devices, so ARouter is not destroyed this way on real hardware.
        ARouter.getInstance().destroy()
    }

    override fun onLowMemory() {
        super.onLowMemory()
        // A Throwable from Glide is logged instead of crashing the app. If clearMemory throws,
        // DebugLevel.setLevel is skipped too.
        try {
            Glide.get(this).clearMemory()
            DebugLevel.setLevel(10)
        } catch (t: Throwable) {
            Logger.logErrorWithThrowable("MyApplication", "Glide trim memory failed.", t)
        }
    }


}
