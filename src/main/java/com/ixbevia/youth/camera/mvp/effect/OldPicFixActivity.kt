/*
 * Entry screen for old photo repair that puts rewarded video ads in front of photo picking for
 * non-VIP users. Tapping the select button opens PhotoSelectDialog directly when ads cannot show,
 * the configured ad limit is zero or less, or adUnlocked is set. Otherwise it shows
 * RewardAdDialog, whose callback requests a rewarded video through AdRequestManager with a
 * RewardAdListener. The listener counts delivered rewards in rewardCount, sets adUnlocked once
 * that count reaches businessVideoLimit, and closes the dialogs on load success or failure. A new
 * intent carrying USER_AGAIN resets the count and the unlock state.
 */
package com.ixbevia.youth.camera.mvp.effect

import android.content.Intent
import android.os.Bundle
import android.view.View

import com.alibaba.android.arouter.facade.annotation.Route
import com.ixbevia.lib.common.ui.BaseBindingActivity
import com.ixbevia.youth.camera.analytics.AdEventReporter
import com.ixbevia.youth.camera.bean.ADChannelInfo
import com.ixbevia.youth.camera.binding.OldPicFixBinding
import com.ixbevia.youth.camera.core.UserManager
import com.ixbevia.youth.camera.dialog.LoadingDialog
import com.ixbevia.youth.camera.dialog.PhotoSelectDialog
import com.ixbevia.youth.camera.manager.ad.AdRequestManager
import com.ixbevia.youth.camera.manager.ad.RewardAdCallback
import com.ixbevia.youth.camera.manager.ad.RewardAdDialog
import com.ixbevia.lib.common.util.ScreenUtils
import com.ixbevia.youth.camera.extensions.ClickUtils.clickWithTrigger
import com.ixbevia.youth.camera.extensions.NumberUtils.booleanOrDefault
import com.ixbevia.youth.camera.extensions.NumberUtils.dp2pxInt
import com.ixbevia.youth.camera.extensions.NumberUtils.intOrDefault
import com.gyf.immersionbar.ImmersionBar

import com.hjq.toast.ToastUtils

@Route(path = "/main/OldPicFixActivity")
class OldPicFixActivity : BaseBindingActivity<OldPicFixBinding>() {
    companion object

    // 是否完成广告任务
    private var adUnlocked = false

    // 广告次数
    private var rewardCount = 0

    // 弹窗dialog
    private var rewardDialog: RewardAdDialog? = null

    // loading
    private var loadingDialog: LoadingDialog? = null

    override fun initView(savedInstanceState: Bundle?) {
        ImmersionBar.with(this).transparentStatusBar().statusBarDarkFont(false).init()
        // 判断当前场景
        val originPage = intent.getStringExtra("url_route_origin")
        // The view event is reported only when the url_route_origin extra is present and
        // non-empty.
        if (!originPage.isNullOrEmpty()) {
            // 从原生页面启动事件
            AdEventReporter.trackEvent(
                "\$AppView",
                "\$title" to "老照片修复",
                "\$screen_name" to javaClass.name,
                "page_type" to "原生页面",
                "pre_page_title" to "首页",
            )
        }

        // 初始化 弹窗dialog
        rewardDialog = RewardAdDialog(this, "老照片修复")
        loadingDialog = LoadingDialog(this, "加载中...")

        // 设置图片高度
        binding.ivImage.layoutParams.height = ScreenUtils.getScreenHeight(this) - 200.dp2pxInt()

        // 关闭
        binding.btnBlack.setOnClickListener(this::onCloseClick)
        // 判断当前是否为vip
        adUnlocked = UserManager.instanceLazy().isVip

        // 进入相册
        binding.selectPic.clickWithTrigger {
            // For example, with ads allowed, a limit of 2 and no rewards yet, the reward dialog
            // opens; once two rewards have arrived, the same tap opens the photo picker.
            if (ADChannelInfo.canShowAd() &&
                ADChannelInfo.adChannel?.businessVideoLimit.intOrDefault() > 0 && !adUnlocked
            ) {
                showRewardDialog()
            } else {
                PhotoSelectDialog(this@OldPicFixActivity, EffectViewModel.TYPE_OLD_READ_FIX).show()
            }
        }


    }

    private fun onCloseClick(v: View) {
        finish()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // A null intent yields null here, which booleanOrDefault turns into a value for the check.
        val userAgain = intent?.getBooleanExtra("USER_AGAIN", false).booleanOrDefault()
        if (userAgain) {
            // Returning from the result page with USER_AGAIN re-locks non-VIP users and restarts
            // the ad count from zero.
            adUnlocked = UserManager.instanceLazy().isVip
            rewardCount = 0

            AdEventReporter.trackEvent(
                "\$AppView",
                "\$title" to "老照片修复",
                "\$screen_name" to javaClass.name,
                "page_type" to "原生页面",
                "pre_page_title" to "老照片修复结果页",
            )
        }
    }

    // 展示激励广告弹窗
    private fun showRewardDialog() {
        // The early return keeps a tap on an open dialog from replacing its callback or showing it
        // twice.
        if (rewardDialog?.isShowing == true) return

        // The callback is reassigned on each show, and each loadAd call starts a new rewarded
        // video request with its own listener.
        rewardDialog?.callback = object : RewardAdDialog.AdDialogCallback {
            override fun loadAd() {
                loadingDialog?.show()
                AdRequestManager.with(this@OldPicFixActivity).setAdKey(
                    ADChannelInfo.adChannel?.businessVideoSlot,
                ).setBusinessType(0).setRewardAdCallback(
                    RewardAdListener(this@OldPicFixActivity)
                ).showRewardVideoAd()  // 展示广告
            }
        }

        rewardDialog?.show()
        // The dialog title shows how many rewards have arrived so far.
        rewardDialog?.setAdTitleText(rewardCount.toString(), false)
    }


    // 广告状态监听类
    private class RewardAdListener(private val activity: OldPicFixActivity) : RewardAdCallback {
        /**
         * Dismisses the loading dialog, and closes the reward dialog only when this ad is the last
         * one needed.
         */
        override fun onLoadSuccess() {
            activity.loadingDialog?.dismiss()
            // 这里要注意广告播放次数来判断用户是否能够进入相册
            val businessVideoLimit =
                ADChannelInfo.adChannel?.businessVideoLimit.intOrDefault()

            // With a limit of 3, the dialog stays open while the count is 0 or 1 and closes when
            // the third ad loads at count 2; with a limit of 1 it always closes.
            if (activity.rewardCount == businessVideoLimit - 1 || businessVideoLimit == 1) {
                activity.rewardDialog?.dismiss()
            }
        }

        /**
         * A failed load closes both dialogs and leaves rewardCount unchanged, so the user can try
         * again from the select button.
         */
        override fun onLoadFail() {
            activity.loadingDialog?.dismiss()
            activity.rewardDialog?.dismiss()
            ToastUtils.show("广告加载失败")
        }

        /**
         * Each delivered reward increments the count and refreshes the dialog title.
         */
        override fun onRewardArrived() {
            activity.rewardCount++
            activity.rewardDialog?.setAdTitleText(activity.rewardCount.toString(), false)
            // Uses greater-or-equal, so counts above the limit still unlock.
            if (activity.rewardCount >= ADChannelInfo.adChannel?.businessVideoLimit.intOrDefault()
            ) {
                activity.adUnlocked = true
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

}
