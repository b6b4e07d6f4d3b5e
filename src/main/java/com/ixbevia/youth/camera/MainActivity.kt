/*
 * Runs the main tabbed screen. initView requests the ad channel config, registers for EventBus
 * events and loads tab data once into the ViewPager2 and tab layout. It then routes the intent 500
 * ms later: a url_route_origin tabId selects a tab and reports a page view, and a jump_url is
 * opened. A full-screen video ad comes first when the ad switch is on, and adFinished holds back
 * checkAppUpdate, which runs once and may open the member screen when no update exists. Login,
 * logout and payment events switch tabs, refresh ads and reset the customer-service button from
 * VIP status. Two quick back presses close every activity.
 */
package com.ixbevia.youth.camera

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.widget.ViewPager2
import com.alibaba.android.arouter.facade.annotation.Route
import com.ixbevia.lib.common.ui.BaseLoadBindingActivity
import com.ixbevia.lib.common.util.ActivityStack
import com.ixbevia.lib.data.KeyValueProxy
import com.ixbevia.magic.camera.R
import com.ixbevia.youth.camera.binding.MainBinding
import com.ixbevia.youth.camera.bean.ADChannelInfo
import com.ixbevia.youth.camera.bean.TabData
import com.ixbevia.youth.camera.core.MainTabPager
import com.ixbevia.youth.camera.core.MainTabConfig
import com.ixbevia.youth.camera.core.UserManager
import com.ixbevia.youth.camera.analytics.AdEventReporter
import com.ixbevia.youth.camera.dialog.CustomerServiceDialog
import com.ixbevia.youth.camera.module.pay.model.PayResult
import com.ixbevia.youth.camera.manager.ad.AdRequestManager
import com.ixbevia.youth.camera.manager.ad.FullScreenVideoAdCallback
import com.ixbevia.youth.camera.mvp.main.AdConfigViewModel
import com.ixbevia.youth.camera.mvp.member.MemberActivity
import com.ixbevia.youth.camera.push.PushClient
import com.ixbevia.youth.camera.update.UpdateChecker
import com.ixbevia.youth.camera.util.TabRepository
import com.ixbevia.youth.camera.util.UrlRouter
import com.ixbevia.youth.camera.extensions.ClickUtils.clickWithTrigger
import com.ixbevia.youth.camera.eventbus.EventBusParams
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.gyf.immersionbar.ImmersionBar
import com.hjq.toast.ToastUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

// 主页面

@Route(path = "/main/MainActivity")
class MainActivity : BaseLoadBindingActivity<MainBinding>() {

    /**
     * Set by the first non-null TabData only. Later TabRepository callbacks are ignored, so the
     * page-change callback and tab binding are not added again.
     */
    private var tabsInitialized = false
    fun isTabsInitialized(): Boolean {
        return tabsInitialized
    }

    fun setTabsInitialized(h: Boolean) {
        tabsInitialized = h
    }

    /**
     * 是否应该退出app
     */
    private var exitPending = false
    /**
     * Time of the back press that showed the exit toast; onBackPressed measures the next press
     * against it.
     */
    private var firstBackPressTime: Long = 0
    /**
     * Becomes true when the ad closes, when no ad is returned, or when ads are off. checkAppUpdate
     * returns early until then.
     */
    private var adFinished = false
    /**
     * Set before the check starts, so the update check happens once per instance even though
     * initView and both ad paths call checkAppUpdate.
     */
    private var updateChecked = false
    private var viewModel: AdConfigViewModel? = null

    override fun initView(savedInstanceState: Bundle?) {

        // ViewModelProvider scopes the model to this activity, so it outlives configuration
        // changes.
        viewModel = ViewModelProvider(this).get(
            AdConfigViewModel::class.java
        )
        viewModel?.requestChannelConfig()

        ImmersionBar.with(this).transparentStatusBar().statusBarDarkFont(false).init()
        // Unregistered in onDestroy, so the two @Subscribe methods receive events only while this
        // activity is registered.
        EventBus.getDefault().register(this)
        observeTabData()

        val intent = intent
        // A link opened before privacy consent was kept under url_router by LinkActivity; it is
        // followed here like a jump_url extra.
        val routerUrl = KeyValueProxy.getInstance().getString("url_router", "")
        if (!routerUrl.isNullOrEmpty()) {
            // The stored link is removed before the link=0 check, so it is used at most once
            // whether or not it is followed. Links containing link=0 are dropped.
            KeyValueProxy.getInstance().remove("url_router")
            if (!routerUrl.contains("link=0")) {
                intent.putExtra("jump_url", routerUrl)
            }
        }

        // Comes after the stored link is copied into jump_url, so handleIntent sees it in the
        // extras.
        handleIntent(intent)

        val userId = UserManager.instanceLazy().memberId.orEmpty()
        PushClient.setUserId(userId)

        // 初始化客服按钮
        binding.btnKf.visibility =
            if (UserManager.instanceLazy().isVip) View.VISIBLE else View.GONE
        binding.btnKf.clickWithTrigger {
            val dialog = CustomerServiceDialog(
                this@MainActivity
            )
            dialog.show()
        }

        // 初始化广告SDK 并预加载广告
        val adChannelInfo = ADChannelInfo.adChannel
        // Preloading needs a channel config that is already present. Whether the video is shown is
        // decided separately by adSwitch in showFullScreenVideo.
        if (adChannelInfo != null) {
            val adRequestManager = AdRequestManager.with(this)
            adRequestManager.preLoadAd()
        }

        // 展示开屏广告
        showFullScreenVideo()
        // 检查更新
        checkAppUpdate()
    }

    /**
     * Events arrive as plain strings on the main thread. Null is ignored, and unmatched strings
     * only reach the visibility reset at the end.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHandlerEvent(event: String?) {
        if (event == null) {
            return
        }
        if (event == "LOGIN_SUCCESS") {
            // 登录成功切换tab
            MainTabConfig.tabs?.getOrNull(0)?.tabId?.let {
                binding.tabLayout.setCurrentItem(it)
            }
        }
        // 登录出列 隐藏客服按钮
        if (event == "LOGIN_OUT") {
            binding.btnKf.visibility = View.GONE
        }
        if (event == "USER_AVATAR") {
            viewModel?.refreshAd()
        }
        // Runs for every non-null event after the branches above, so the button's final visibility
        // always follows isVip.
        binding.btnKf.visibility = if (UserManager.instanceLazy().isVip) View.VISIBLE else View.GONE
    }

    /**
     * 支付完成之后回调
     * 刷新广告 和切换到首页tab
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun payCallBack(params: EventBusParams) {

        if ("key_jsbridge_data_payjsapi_wxpayentryactivity" == params.key) {
            // The result is posted in value; a value of any other type under this key throws
            // ClassCastException. Only payStatus 0 is acted on; other statuses are ignored.
            val bean: PayResult = params.value as PayResult
            when (bean.payStatus) {
                0 -> {
                    // 支付成功  刷新广告 切换到首页tab
                    viewModel?.refreshAd()
                    MainTabConfig.tabs?.getOrNull(0)?.tabId?.let {
                        binding.tabLayout.setCurrentItem(it)
                    }
                    UrlRouter.openRoute("/main/MainActivity", null)
                }
                else -> {}
            }
        }
    }


    /**
     * 从TabRepository获取配置数据
     */
    private fun observeTabData() {
        TabRepository.getInstance().loadTabs(
            this, object : TabRepository.TabsCallback {
                override fun onTabsLoaded(tabData: TabData?) {
                    if (tabData != null && !isTabsInitialized()) {
                        setTabsInitialized(true)
                        MainTabConfig.setTabData(tabData)
                        // Each page switch re-reads VIP status, so the button reflects changes
                        // made since initView.
                        binding.mainVpContainer.registerOnPageChangeCallback(object :
                            ViewPager2.OnPageChangeCallback() {
                            override fun onPageSelected(position: Int) {
                                binding.btnKf.visibility =
                                    if (UserManager.instanceLazy()
                                            .isVip
                                    ) View.VISIBLE else View.GONE
                            }
                        })
                        // 动态设置TAB页面
                        MainTabPager.setupPager(
                            this@MainActivity,
                            binding.mainVpContainer, tabData.tabs
                        )
                        binding.tabLayout.bind(
                            tabData,
                            binding.mainVpContainer
                        )
                    }
                }
            }
        )
    }


    fun getCurrentQueryId(): String {
        return binding.tabLayout.getCurrQueryId()
    }

    /**
     * Intents delivered to an existing instance go through the same routing, using the intent
     * passed in here.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        Log.d("main-->", "onNewIntent()")
        handleIntent(intent)
    }

    private fun handleIntent(intent: Intent) {
        val bundle = intent.extras
        if (bundle != null) {
            // Deferred 500 ms on the root view's queue, using the extras snapshot read now. An
            // intent with no extras is ignored.
            binding.root.postDelayed({
                val routeUrl = bundle.getString("url_route_origin")

                if (!TextUtils.isEmpty(routeUrl)) {
                    val uri = Uri.parse(routeUrl)
                    // Opaque URIs have no readable query and getQueryParameter throws for them, so
                    // they are skipped.
                    if (!uri.isOpaque) {
                        val tabId =
                            uri.getQueryParameter("tabId")
                        if (tabId != null) {
                            binding.tabLayout.setCurrentItem(tabId)

                            var queryStr = ""
                            // Worked case: tabId=facetrans gives the title 首页-换背景Tab. An
                            // unrecognised tabId still switches tabs but reports just 首页.
                            when (tabId) {
                                "index" -> {
                                    queryStr = "-首页Tab"
                                }
                                "facetrans" -> {
                                    queryStr = "-换背景Tab"
                                }
                                "mine" -> {
                                    queryStr = "-我的Tab"
                                }
                            }
                            AdEventReporter.trackEvent(
                                "\$AppView",
                                "\$title" to ("首页" + queryStr),
                                "\$screen_name" to this::class.java.name,
                                "page_type" to "原生页面",
                                "pre_page_title" to "没有前置页面"
                            )
                        }
                    }
                }
                val jumpUrl = bundle.getString("jump_url")
                // Removed from the bundle and the intent after reading; the jump opens whether or
                // not a route was handled above.
                bundle.remove("jump_url")
                intent.removeExtra("jump_url")
                if (jumpUrl != null) {
                    UrlRouter.openUrl(jumpUrl)
                }
            }, 500)
        }
    }

    private fun checkAppUpdate() {
        if (!(adFinished) || updateChecked) {
            return
        }
        updateChecked = true
        val updateChecker = UpdateChecker(this)
        updateChecker.checkUpdate(object : UpdateChecker.UpdateCallback() {
            override fun onNoUpdate() {
                // With no update, a logged-out user always gets the member screen. A logged-in
                // non-VIP user gets it only when member is non-null and isDisplaySubscript is set,
                // and a VIP user never does.
                super.onNoUpdate()
                val instance = UserManager.instanceLazy()
                if (instance.isLogin) {
                    if (!instance.isVip) {
                        val member = instance.member
                        if (member != null) {
                            if (member.isDisplaySubscript) {
                                MemberActivity.openMemberAct(true)
                            }
                        }
                    }
                } else {
                    MemberActivity.openMemberAct(true)
                }
            }
        })
    }

    override fun onResume() {
        super.onResume()
        lastResumeTime = System.currentTimeMillis()
        // Every resume refreshes ads and user info, including the first one after initView.
        viewModel?.refreshAd()
        UserManager.instanceLazy().fetchUserInfo()
    }

    fun showFullScreenVideo() {

        // With ads switched off, the ad step counts as done at once, so the checkAppUpdate call
        // that follows in initView proceeds.
        if (!ADChannelInfo.adSwitch()) {
            adFinished = true
            return
        }
        val adRequestManager = AdRequestManager.with(this)
        adRequestManager.showFullScreenVideoAd(object : FullScreenVideoAdCallback() {
            // Closing the ad releases the update check that the earlier call from initView
            // skipped.
            override fun onAdClose() {
                adFinished = true
                checkAppUpdate()
            }

            override fun showVideo(ad: TTFullScreenVideoAd?) {
                // With a null ad nothing is shown, so the ad flow ends here and the update check
                // runs.
                if (ad == null) {
                    adFinished = true
                    checkAppUpdate()
                    return
                }
                ad.showFullScreenVideoAd(this@MainActivity)
            }
        })
    }


    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onBackPressed() {
        if (exitPending) {
            // Whole seconds by integer division: a second press 2,999 ms later gives 2 and exits,
            // while 3,000 ms gives 3, which shows the toast again and restarts the window.
            val duration = (System.currentTimeMillis() - firstBackPressTime) / 1000
            if (duration <= 2) {
                ActivityStack.getInstance().finishAllActivities()
                return
            }
        }
        // exitPending stays true afterwards, so only the timestamp decides whether the next press
        // exits.
        ToastUtils.show(R.string.back_exit_app)
        exitPending = true
        firstBackPressTime = System.currentTimeMillis()
    }

    companion object {
        private var lastResumeTime = System.currentTimeMillis()
    }
}
