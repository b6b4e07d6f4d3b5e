/*
 * Lets the user pick a target age and then a photo for the age-change effect, with photo selection
 * held back for non-VIP users until enough reward ads have been watched. The rewarded flag and
 * rewardCount are shared by the select-photo click, the ad callbacks, the photo-selection callback
 * and the EventBus handler. initView registers with EventBus and onDestroy unregisters, so the two
 * must stay paired.
 */
package com.ixbevia.youth.camera.mvp.effect

import android.os.Bundle
import android.view.View

import com.alibaba.android.arouter.facade.annotation.Route
import com.ixbevia.lib.common.ui.BaseBindingActivity
import com.ixbevia.youth.camera.base.event.EventBusHelper
import com.ixbevia.youth.camera.base.event.KeyedData
import com.ixbevia.youth.camera.bean.ADChannelInfo
import com.ixbevia.youth.camera.binding.OldToYoungBinding
import com.ixbevia.youth.camera.dialog.LoadingDialog
import com.ixbevia.youth.camera.dialog.PhotoSelectDialog
import com.ixbevia.youth.camera.core.UserManager
import com.ixbevia.youth.camera.manager.ad.AdRequestManager
import com.ixbevia.youth.camera.manager.ad.RewardAdCallback
import com.ixbevia.youth.camera.manager.ad.RewardAdDialog
import com.ixbevia.youth.camera.manager.ad.TTAdManagerHolder
import com.ixbevia.youth.camera.extensions.ClickUtils.clickWithTrigger
import com.ixbevia.youth.camera.extensions.NumberUtils.intOrDefault
import com.gyf.immersionbar.ImmersionBar

import com.hjq.toast.ToastUtils

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/main/OldToYoungActivity")
class OldToYoungActivity : BaseBindingActivity<OldToYoungBinding>() {

    /**
     * True opens the photo gate. It starts from VIP status, becomes true after enough rewards or
     * an EFFECT_MISS_AD event, and is reset once a photo has been used.
     */
    private var rewarded: Boolean = false
    private var rewardDialog: RewardAdDialog? = null
    private var loadingDialog: LoadingDialog? = null
    /**
     * Rewards earned in the current cycle, compared against businessVideoLimit and shown as the
     * reward dialog's title.
     */
    private var rewardCount = 0

    /**
     * Starts at 30 and moves in steps of 5, so it stays between 10 and 80.
     */
    private var age = 30

    override fun initView(savedInstanceState: Bundle?) {
        ImmersionBar.with(this)
            .transparentStatusBar()
            .statusBarDarkFont(false)
            .init()
        EventBusHelper.register(this)
        rewarded = UserManager.instanceLazy().isVip
        rewardDialog = RewardAdDialog(this, "变老变年轻")
        loadingDialog = LoadingDialog(this, "加载中...")
        binding.btnBlack.setOnClickListener(this::onCloseClick)
        binding.ivAge.text = age.toString()
        binding.reduceAge.setOnClickListener(this::onAgeMinusClick)
        binding.addAge.setOnClickListener(this::onAgePlusClick)
        // Every listed condition must hold for the ad dialog to appear; a limit of zero or below
        // skips the ads and opens the photo picker directly.
        binding.selectPic.clickWithTrigger {
            // Non-VIP users must watch reward ads first while the ad channel is enabled
            if (!UserManager.instanceLazy().isVip && TTAdManagerHolder.isSuccess() && ADChannelInfo.adChannel != null && ADChannelInfo.adSwitch()
                && ADChannelInfo.adChannel?.businessVideoLimit.intOrDefault() > 0 && !rewarded) {
                showRewardDialog()
            } else {
                val dialog = PhotoSelectDialog(this@OldToYoungActivity, EffectViewModel.TYPE_AGE_CHANGE)
                // The dialog is given the currently chosen age.
                dialog.faceAge = age
                dialog.callback = object : PhotoSelectDialog.SelectionCallback {
                    override fun onSelected() {
                        // Reset the ad progress after a photo has been used
                        rewarded = UserManager.instanceLazy().isVip
                        rewardCount = 0
                        rewardDialog?.setAdTitleText(rewardCount.toString(), false)
                    }
                }
                dialog.show()
            }
        }
    }

    private fun onCloseClick(view: View) {
        finish()
    }

    private fun onAgeMinusClick(view: View) {
        // From 30 the steps go 25, 20, 15, 10, then stop because 10 is not above 10.
        if (age > 10) {
            age -= 5
            binding.ivAge.text = age.toString()
        }
    }

    private fun onAgePlusClick(view: View) {
        if (age < 80) {
            age += 5
            binding.ivAge.text = age.toString()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHandlerEvent(event: KeyedData<String>?) {
        // Only this key is handled; a null event or any other key falls through with no effect.
        when (event?.key) {
            "EFFECT_MISS_AD" -> {
                rewarded = true
            }
        }
    }

    private fun showRewardDialog() {
        // Returns early so the callback is not replaced while the dialog is already open.
        if (rewardDialog?.isShowing == true) {
            return
        }
        rewardDialog?.callback = object : RewardAdDialog.AdDialogCallback {
            override fun loadAd() {
                loadingDialog?.show()
                AdRequestManager.with(this@OldToYoungActivity)
                        .setAdKey(ADChannelInfo.adChannel?.businessVideoSlot)
                        .setBusinessType(1)
                        .setRewardAdCallback(object : RewardAdCallback {
                            override fun onRewardArrived() {
                                rewardCount ++
                                rewardDialog?.setAdTitleText(rewardCount.toString(), false)
                                // With a limit of 3, the third reward sets rewarded, and the next
                                // select-photo click opens the photo picker.
                                if(rewardCount >= ADChannelInfo.adChannel?.businessVideoLimit.intOrDefault()) {
                                    rewarded = true
                                }
                            }

                            override fun onLoadSuccess() {
                                loadingDialog?.dismiss()
                                val limit = ADChannelInfo.adChannel?.businessVideoLimit.intOrDefault()
                                // Close the reward dialog when this is the last required ad
                                if(rewardCount == limit -1 || limit == 1) {
                                    rewardDialog?.dismiss()
                                }
                            }

                            override fun onLoadFail() {
                                loadingDialog?.dismiss()
                                // On failure both dialogs close, but rewardCount is kept, so
                                // rewards already earned still count toward the limit.
                                rewardDialog?.dismiss()
                                ToastUtils.show("广告加载失败")
                            }

                        })
                        .showRewardVideoAd()
            }
        }
        rewardDialog?.show()
        // The title is set after show() so the dialog displays the current count.
        rewardDialog?.setAdTitleText(rewardCount.toString(), false)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in initView, so the destroyed activity no longer receives
        // events.
        EventBusHelper.unregister(this)
    }

    companion object

}
