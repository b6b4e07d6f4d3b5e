/*
 * Runs the launch screen: it plays a looping background video, asks for privacy consent, and then
 * either shows a cold-start splash ad or goes straight to the main screen. Consent triggers app
 * initialization and two SplashViewModel loads, and one of those loads sets the flag that permits
 * ads. A sticky TT_AD_INIT_RESULT event from EventBus schedules a check 3000 ms later of both the
 * ad SDK state and that flag. Ad failure, ad hand-back and the no-ad case all end in
 * navigateToMain, which waits for tabs to load before routing to MainActivity and finishing.
 */
package com.ixbevia.youth.camera

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.facade.annotation.Route
import com.ixbevia.magic.camera.R
import com.ixbevia.youth.camera.base.event.EventBusHelper
import com.ixbevia.youth.camera.base.event.KeyedData
import com.ixbevia.youth.camera.bean.ADChannelInfo
import com.ixbevia.youth.camera.core.AppInitializer
import com.ixbevia.youth.camera.analytics.AdEventReporter
import com.ixbevia.youth.camera.manager.ad.AdRequestManager
import com.ixbevia.youth.camera.manager.ad.SplashAdCallback
import com.ixbevia.youth.camera.manager.ad.SplashAdManager
import com.ixbevia.youth.camera.manager.ad.TTAdManagerHolder
import com.ixbevia.youth.camera.module.privacy.PrivacyChecker
import com.ixbevia.youth.camera.util.TabRepository
import com.ixbevia.youth.camera.util.UrlRouter
import com.ixbevia.youth.camera.cache.ProxyCacheProvider
import com.ixbevia.youth.camera.extensions.NumberUtils.booleanOrDefault
import com.gyf.immersionbar.ImmersionBar
import com.hjq.http.lifecycle.ApplicationLifecycle
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import xyz.doikki.videoplayer.player.AndroidMediaPlayerFactory
import xyz.doikki.videoplayer.player.VideoView

@Route(path = "/main/SplashActivity")
class SplashActivity : AppCompatActivity() {
    private var viewModel: SplashViewModel? = null
    /**
     * Main-looper handler for the delayed ad check; onDestroy drops its queued callbacks so the
     * check cannot run on a destroyed activity.
     */
    private val handler = Handler(Looper.getMainLooper())
    private var startTime=System.currentTimeMillis()
    private var videoView: VideoView? = null
    private var adLayout:FrameLayout?=null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        startTime=System.currentTimeMillis()
        initNavigationBar()
        initView(savedInstanceState)
        AdEventReporter.trackEvent(
            "\$AppStart",
            "appStart_type" to "冷启动")
    }

    private fun initNavigationBar() {
        if (ImmersionBar.hasNavigationBar(this)) {
            ImmersionBar.with(this).navigationBarColor(R.color.white).navigationBarDarkIcon(true).init()
        }
    }

    private fun initView(savedInstanceState: Bundle?) {
        ImmersionBar.with(this).transparentStatusBar().statusBarDarkFont(false).init()
        // 从后台被带到前台时直接关闭
        if (intent.flags and Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT != 0) {
            finish()
            return
        }
        adLayout=findViewById(R.id.adLayout)
        videoView = findViewById(R.id.videoView)
        viewModel = ViewModelProvider(this).get(SplashViewModel::class.java)
        // Registering here means a sticky TT_AD_INIT_RESULT posted before this point is still
        // delivered to onHandlerEvent.
        EventBusHelper.register(this)
        initVideo()
        // On refusal the activity finishes without reaching the main screen; on consent app-wide
        // setup runs before the view model loads start.
        PrivacyChecker.getInstance()
            .checkAndShow({ agree ->
                if (agree) {
                    AppInitializer.init()
                    initViewModelActions()
                } else {
                    finish()
                }
            }, this)
    }

    private fun initViewModelActions() {
        if (viewModel!=null){
            viewModel!!.loadUserInfo()
        }
        if (null != viewModel) {
            viewModel!!.loadChannelConfig()
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onHandlerEvent(event: KeyedData<Boolean>) {
        Log.i("SplashActivity", "-- onHandlerEvent -- " + event.key)
        when (event.key) {
            "TT_AD_INIT_RESULT" -> {
                // The 3000 ms delay gives loadChannelConfig time to return before the flag is
                // read.
                handler.postDelayed({checkAndLoadAd()}, 3000L)
            }
            else -> {}
        }
    }


    private fun checkAndLoadAd() {
        // Both must hold: the ad SDK reports success and the view model flag is true. The flag
        // stays false until the channel config callback sets it. For example, if the SDK is ready
        // but the config has not returned, the else branch runs and the app goes straight to the
        // main screen.
        if (TTAdManagerHolder.isSuccess()&&viewModel?.isAllowShowAd().booleanOrDefault()){
            Log.i("SplashActivity", "开始加载广告")
            loadSplashAd()
        }
        else{
            Log.i("SplashActivity", "checkAllowShowAd=${TTAdManagerHolder.checkAllowShowAd()} adSdk = ${TTAdManagerHolder.isSuccess()} initAdConfig=${viewModel?.isAllowShowAd().booleanOrDefault()}")
            navigateToMain()
        }
    }

    private fun loadSplashAd() {
        // Uses the cold-start slot; if the channel info is null, the slot id passed is null.
        SplashAdManager.loadSplashAd(this,ADChannelInfo.adChannel?.coldStartUpOpenScreenSlot,object : SplashAdCallback{
            override fun onFail(type: Int, code: Int, msg: String?) {
                adLayout?.visibility= View.GONE
                navigateToMain()
            }

            override fun toMainAct() {
                navigateToMain()
            }

            // The old view is removed before the new ad view goes in, so a repeat call does not
            // stack views, and a null view leaves the layout unchanged. A full-screen video ad is
            // requested once the splash ad is in place, and createTestView adds an overlay only
            // when it returns non-null.
            override fun addSplashAdView(view: View?, key: String) {
                if (view!=null){
                    adLayout?.visibility=View.VISIBLE
                    adLayout?.removeAllViews()
                    adLayout?.addView(view)
                    //请求插屏广告
                    AdRequestManager.with(this@SplashActivity).loadFullScreenVideoAd()
                    AdRequestManager.createTestView(this@SplashActivity,key)?.also {
                        adLayout?.addView(it)
                    }
                }
            }
        })
    }

    private fun initVideo() {
        videoView?.setPlayerFactory(AndroidMediaPlayerFactory.create())
        val mCache = ProxyCacheProvider.getProxyCache(this)
        val proxyUrl = mCache.getProxyUrl("https://cdn.example/upload/20230807-161514.mp4")
        videoView?.setUrl(proxyUrl)
        videoView?.setLooping(true)
        videoView?.start()
    }

    override fun onPause() {
        super.onPause()
        videoView?.pause()
    }

    override fun onResume() {
        super.onResume()
        videoView?.resume()
    }

    private fun navigateToMain() {
        // Tabs load before the route so MainActivity finds them ready. The launch intent's extras
        // are forwarded, and finish runs only inside the callback, so the splash stays up until
        // loading completes.
        TabRepository.getInstance().loadTabs(ApplicationLifecycle.getInstance()) {
            UrlRouter.openRoute("/main/MainActivity", intent.extras)
            finish()
        }
    }

    override fun onDestroy() {
        // Clears the pending ad check and any other queued message before the player is released.
        handler.removeCallbacksAndMessages(null)
        videoView?.release()
        EventBusHelper.unregister(this)
        super.onDestroy()
    }

    override fun finish() {
        // Every exit path goes through here, including the brought-to-front and privacy-refusal
        // exits, so none of them animate.
        super.finish()
        overridePendingTransition(0, 0) // 禁用过渡动画
    }

    companion object
}
