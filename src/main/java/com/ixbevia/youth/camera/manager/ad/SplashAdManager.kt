/*
 * Shows splash ads in two ways: a cold-start ad loaded through the ad SDK into a container the
 * caller supplies, and a hot-start dialog shown when the app comes back from the background. init
 * must run with the Application so its lifecycle callbacks can keep a started-activity count and
 * set or clear the shared needShow flag. When a binding-based activity resumes with that flag set,
 * the callbacks clear it and call loadHotSplashAd. loadSplashAd passes the loaded ad to
 * showSplashAd, which reports events and sends results back through SplashAdCallback.
 */
package com.ixbevia.youth.camera.manager.ad

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.ixbevia.lib.common.ui.BaseBindingActivity
import com.ixbevia.lib.common.ui.BaseLoadBindingActivity
import com.ixbevia.youth.camera.MainActivity
import com.ixbevia.youth.camera.SplashActivity
import com.ixbevia.youth.camera.SplashAdDialog
import com.ixbevia.youth.camera.analytics.AdEventReporter
import com.ixbevia.youth.camera.base.BindingActivity
import com.ixbevia.youth.camera.bean.ADChannelInfo
import com.ixbevia.youth.camera.ntp.TimeManager
import com.ixbevia.lib.common.util.ScreenUtils
import com.ixbevia.youth.camera.web.BrowserActivity
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.bytedance.sdk.openadsdk.TTSplashAd
import com.bytedance.sdk.openadsdk.stub.activity.Stub_Standard_Portrait_Activity

object SplashAdManager {
    private const val TAG = "SplashAdManager"

    /**
     * Set true when the last started activity stops. Cleared before a hot ad loads, or when the
     * splash, browser or SDK stub activity takes over. Other code reads it only through
     * isNeedShow.
     */
    private var needShow = false

    private var adStartTime: Long = 0 //广告开始播放的时间
    /**
     * Number of activities between onStart and onStop; reaching 0 means none of the app's
     * activities is visible.
     */
    private var mActivityCount = 0

    /**
     * Call with the application before any activity starts, so the started count begins in step
     * with the real activity state.
     */
    fun init(application: Application) {
        application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            }

            override fun onActivityStarted(activity: Activity) {
                mActivityCount++
                if (activity is Stub_Standard_Portrait_Activity) {
                    setAppOnForeground(false)
                }
            }

            override fun onActivityResumed(activity: Activity) {
                // The splash and browser screens never open a hot ad themselves, and resuming them
                // cancels a pending one, so the next screen resumed won't show it either.
                if (activity is SplashActivity || activity is BrowserActivity) {
                    setAppOnForeground(false)
                }
                // Only screens built on the three binding base classes can host the hot splash.
                // The flag is cleared first, so one return from the background shows at most one
                // dialog even if this screen resumes again.
                if (activity is BaseLoadBindingActivity<*> || activity is BaseBindingActivity<*> || activity is BindingActivity<*>) {
                    if (isNeedShow) {
                        setAppOnForeground(false)
                        loadHotSplashAd(activity)
                    }
                }
            }

            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {
                mActivityCount--
                if (mActivityCount == 0 && !activity.isChangingConfigurations) {
                    setAppOnForeground(true)
                }
            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })
    }

    /**
     * Passing true marks a hot splash as pending; the lifecycle code passes true when the last
     * activity stops and false to consume or cancel it.
     */
    fun setAppOnForeground(appOnForeground: Boolean) {
        needShow = appOnForeground
    }

    val isNeedShow: Boolean
        get() = needShow

    /** 热启动广告  */
    fun loadHotSplashAd(activity: Activity) {
        // Returns early unless ads are allowed, SDK init reported success and channel info is
        // present. The dialog also needs an AppCompatActivity.
        if (!TTAdManagerHolder.checkAllowShowAd() || !TTAdManagerHolder.isSuccess() || ADChannelInfo.adChannel == null) return
        if (activity !is AppCompatActivity) return
        Log.i(TAG, "热广告启动")
        AdEventReporter.trackEvent("\$AppStart", "appStart_type" to "热启动")
        // Channel config is requested again on each hot start, before the dialog appears.
        ADChannelInfo.requestChannelConfig()
        val splashAdDlg = SplashAdDialog(activity, object : SplashAdDialog.DismissListener {
            override fun onDismiss() {
                // After the splash dialog closes, only MainActivity goes on to load a full-screen
                // video ad, and shows it as soon as it arrives; other screens just carry on.
                if (activity is MainActivity) AdRequestManager.with(activity).loadFullScreenVideoAd(isShow = true, object : FullScreenVideoAdCallback() {

                    override fun showVideo(ad: TTFullScreenVideoAd?) {
                        ad?.showFullScreenVideoAd(activity)
                    }

                    override fun onAdClose() {}

                })
            }
        })
        splashAdDlg.show()
    }

    /** 加载开屏广告  */
    fun loadSplashAd(activity: AppCompatActivity, codeId: String?, callback: SplashAdCallback) {
        val mTTAdNative: TTAdNative = TTAdSdk.getAdManager().createAdNative(activity)
        // The requested image size is the activity's full screen width and height.
        val adSlot: AdSlot = AdSlot.Builder()
                .setCodeId(codeId)
                .setImageAcceptedSize(ScreenUtils.getScreenWidth(activity), ScreenUtils.getScreenHeight(activity))
                .build()
        mTTAdNative.loadSplashAd(adSlot, object : TTAdNative.SplashAdListener {
            // An error is reported as failure kind 0 with the SDK's code and message. A timeout
            // uses kind 1 with code -1 and no message, so callers can tell them apart. Both still
            // send an AD_LOAD event without an eCPM.
            override fun onError(code: Int, message: String?) {
                Log.i(TAG, "loadSplashAd onError code = $code msg = $message")
                AdEventReporter.newBuilder("AD_LOAD").setAdCode("$codeId").setAdType("splash").report()
                callback.onFail(0, code, message)
            }

            override fun onTimeout() {
                Log.i(TAG, "loadSplashAd onTimeout")
                AdEventReporter.newBuilder("AD_LOAD").setAdCode("$codeId").setAdType("splash").report()
                callback.onFail(1, -1, null)
            }

            override fun onSplashAdLoad(ad: TTSplashAd?) {
                Log.i(TAG, "loadSplashAd onSplashAdLoad")
                AdEventReporter.newBuilder("AD_LOAD").setAdCode("$codeId")
                        .setAdType("splash")
                        .setShowEcpm(ad?.mediationManager?.showEcpm)
                        .report()
                showSplashAd(codeId, ad, callback)
            }
        })
    }

    /** 展示开屏广告  */
    private fun showSplashAd(codeId: String?, ad: TTSplashAd?, callback: SplashAdCallback) {
        // A null ad is handled like a load error: kind 0, code -1, empty message.
        if (ad == null) {
            callback.onFail(0, -1, "")
            return
        }
        // Click, skip and natural end each send the user on through toMainAct; onAdShow only
        // records timing and events.
        ad.setSplashInteractionListener(object : TTSplashAd.AdInteractionListener {
            override fun onAdClicked(view: View?, type: Int) {
                Log.i("SplashActivity", "-- onAdClicked --")
                AdEventReporter.newBuilder("AD_CLICK").setAdCode("$codeId")
                        .setAdType("splash").setShowEcpm(ad.mediationManager.showEcpm)
                        .report()
                callback.toMainAct()
            }

            override fun onAdShow(view: View?, type: Int) {
                Log.i("SplashActivity", "-- onAdShow --")
                // This start time is what the AD_PLAY_END duration is measured from.
                adStartTime = TimeManager.getCurrentTimeMillis()
                AdEventReporter.newBuilder("AD_SHOW").setAdCode("$codeId")
                        .setAdType("splash").setShowEcpm(ad.mediationManager.showEcpm)
                        .report()
                AdEventReporter.newBuilder("AD_PLAY_START").setAdCode("$codeId")
                        .setAdType("splash").setShowEcpm(ad.mediationManager.showEcpm)
                        .report()
            }

            override fun onAdSkip() {
                Log.i("SplashActivity", "-- onAdSkip --")
                AdEventReporter.newBuilder("AD_SKIP").setAdCode("$codeId")
                        .setAdType("splash").setShowEcpm(ad.mediationManager.showEcpm).report()
                callback.toMainAct()
            }

            override fun onAdTimeOver() {
                Log.i("SplashActivity", "-- onAdTimeOver --")
                // Duration is the current time minus adStartTime, narrowed to Int milliseconds;
                // shown at 10000 and ending at 15000 gives 5000.
                AdEventReporter.newBuilder("AD_PLAY_END").setAdCode("$codeId")
                        .setAdType("splash").setShowEcpm(ad.mediationManager.showEcpm)
                        .setDuration((TimeManager.getCurrentTimeMillis() - adStartTime).toInt())
                        .setPlayOver(true)
                        .report()
                callback.toMainAct()
            }
        })
        // The listener is attached before the view is handed over, so events from the displayed
        // view reach it; the code id string goes with it.
        callback.addSplashAdView(ad.splashView, "$codeId")
    }
}
