/*
 * Shows a horizontal list of animation styles for turning a photo into an animation, and opens the
 * photo picker with the chosen style. Styles come from the view model's LiveData into bindModels,
 * which fills the list and sets selectedType; a tap on an item moves the single selection and
 * updates selectedType. Tapping the pick button either shows the reward-video dialog or opens
 * PhotoSelectDialog, depending on the adMissed flag. That flag starts true for VIP users and turns
 * true once enough rewards arrive or an EFFECT_MISS_AD event comes in; a finished selection resets
 * it. EventBus registration in initView is paired with unregistering in onDestroy.
 */
package com.ixbevia.youth.camera.mvp.effect

import android.graphics.Color
import android.os.Bundle
import android.view.View

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Route
import com.ixbevia.lib.common.ui.BaseBindingActivity
import com.ixbevia.magic.camera.R
import com.ixbevia.youth.camera.base.event.EventBusHelper
import com.ixbevia.youth.camera.base.event.KeyedData
import com.ixbevia.youth.camera.base.image.loadImage
import com.ixbevia.youth.camera.base.recycler.linear
import com.ixbevia.youth.camera.base.recycler.models
import com.ixbevia.youth.camera.base.recycler.setup
import com.ixbevia.youth.camera.bean.ADChannelInfo
import com.ixbevia.youth.camera.binding.PicChangeAnimBinding
import com.ixbevia.youth.camera.core.UserManager
import com.ixbevia.youth.camera.dialog.LoadingDialog
import com.ixbevia.youth.camera.dialog.PhotoSelectDialog
import com.ixbevia.youth.camera.manager.ad.AdRequestManager
import com.ixbevia.youth.camera.manager.ad.RewardAdCallback
import com.ixbevia.youth.camera.manager.ad.RewardAdDialog
import com.ixbevia.youth.camera.manager.ad.TTAdManagerHolder
import com.ixbevia.youth.camera.mvp.effect.bean.HumanAnimStyle
import com.ixbevia.youth.camera.extensions.ClickUtils.clickWithTrigger
import com.ixbevia.youth.camera.extensions.ColorUtils.parseColorOrDefault
import com.ixbevia.youth.camera.extensions.NumberUtils.intOrDefault
import com.bun.miitmdid.R as MiitR
import com.gyf.immersionbar.ImmersionBar
import com.hjq.toast.ToastUtils

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 照片变动画
 */
@Route(path = "/main/PicChangeAnimActivity")
class PicChangeAnimActivity : BaseBindingActivity<PicChangeAnimBinding>() {
    private var viewModel: EffectViewModel? = null
    /**
     * True means the pick button skips the reward-video gate and opens the photo picker directly.
     */
    private var adMissed = false
    private var rewardAdDialog: RewardAdDialog? = null
    private var loadingDialog: LoadingDialog? = null
    /**
     * Rewards earned in the current round; it goes back to zero after a photo is selected.
     */
    private var rewardCount = 0
    private var selectedType: String = "handdrawn"
    override fun initView(savedInstanceState: Bundle?) {
        startTime = System.currentTimeMillis()
        ImmersionBar.with(this).transparentStatusBar().statusBarDarkFont(false).init()

        EventBusHelper.register(this)
        viewModel = ViewModelProvider(this).get(EffectViewModel::class.java)

        rewardAdDialog = RewardAdDialog(this, "照片变动画")
        loadingDialog = LoadingDialog(this)
        // VIP users start with the gate already passed.
        adMissed = UserManager.instanceLazy().isVip
        initRecyclerView()
        viewModel?.humanAnimStyles?.observe(this){ list->
            bindModels(list)
        }
        viewModel?.loadHumanAnimStyles()
        binding.btnBlack.setOnClickListener { view ->
            finishOnClick(
                view
            )
        }
        binding.selectPic.clickWithTrigger {
            // Reward videos have to be watched first while ads are enabled and the limit is not reached
            if (TTAdManagerHolder.isSuccess() && ADChannelInfo.adChannel != null && ADChannelInfo.adSwitch() &&
                ADChannelInfo.adChannel?.businessVideoLimit.intOrDefault() > 0 && !adMissed
            ) {
                showRewardDialog()
            } else {
                val photoSelectDialog = PhotoSelectDialog(this@PicChangeAnimActivity, EffectViewModel.TYPE_ANIME)
                photoSelectDialog.animStyle = selectedType
                photoSelectDialog.callback = object :PhotoSelectDialog.SelectionCallback{
                    override fun onSelected() {
                        // After a photo is picked the gate closes again for non-VIP users, so the
                        // next pick needs a fresh round of videos.
                        adMissed =
                            UserManager.instanceLazy().isVip
                        rewardCount = 0
                        rewardAdDialog?.setAdTitleText(rewardCount.toString() + "", false)
                    }

                }
                photoSelectDialog.show()
            }
        }
    }

    private fun bindModels(list: List<@JvmWildcard Any>) {
        // The large preview starts with the first style's logo, whichever item is marked selected.
        binding.ivImage.loadImage((list.getOrNull(0) as HumanAnimStyle?)?.logo)
        // The style shown as selected is the one sent until another is tapped.
        (list.firstOrNull { (it as HumanAnimStyle).isSelect } as HumanAnimStyle?)?.type?.let { selectedType = it }
        binding.recycleView.models = list
    }

    private fun finishOnClick(view: View?) {
        finish()
    }

    /**
     * Delivered on the main thread, so adMissed is written on the same thread that reads it in the
     * click handler.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHandlerEvent(ev: KeyedData<String?>?) {
        // Events with no key, or with any key other than EFFECT_MISS_AD, change nothing.
        if (ev == null || ev.key == null) {
            return
        }
        if (ev.key == "EFFECT_MISS_AD") {
            adMissed = true
        }
    }

    private fun initRecyclerView() {
        // The list starts empty and is filled when the LiveData emits.
        binding.recycleView.linear(RecyclerView.HORIZONTAL).setup {
            addType<HumanAnimStyle>(R.layout.item_pic_to_anim)
            onBind {
                val data = getModel<HumanAnimStyle>()
                loadImage(R.id.ivRes, data.logo)
                setText(MiitR.id.title, data.title)
                findView<View>(R.id.ivSelect).visibility =
                    data.run { if (isSelect) View.VISIBLE else View.GONE }
                setTextColor(MiitR.id.title, data.run { if (isSelect) Color.WHITE else "#CCFFFFFF".parseColorOrDefault() })
                itemClicked {
                    // Tapping the style that is already chosen does no rebinding.
                    if(selectedType == data.type){
                        return@itemClicked
                    }
                    // Every item is cleared first so that exactly one item shows the check mark
                    // and the white title.
                    mutable.forEach {
                        (it as HumanAnimStyle).isSelect = false
                    }
                    data.isSelect = true
                    binding.ivImage.loadImage(data.logo)
                    // A style with a null type is stored as an empty string.
                    selectedType = data.type?:""
                    notifyDataSetChanged()
                }
            }
        }.models = arrayListOf()
    }

    private fun showRewardDialog() {
        // A dialog that is already open is left alone, so its callback is not swapped mid-round.
        if (rewardAdDialog != null && rewardAdDialog!!.isShowing) {
            return
        }
        // The callback is replaced each time, so each load reads the current rewardCount and
        // limit.
        rewardAdDialog?.callback = object : RewardAdDialog.AdDialogCallback {
            override fun loadAd() {
                loadingDialog?.show()
                AdRequestManager.with(this@PicChangeAnimActivity)
                    .setAdKey(ADChannelInfo.adChannel?.businessVideoSlot)
                    .setBusinessType(2)
                    .setRewardAdCallback(object : RewardAdCallback {
                        override fun onLoadSuccess() {
                            loadingDialog?.dismiss()
                            val limit = ADChannelInfo.adChannel?.businessVideoLimit.intOrDefault()
                            // The check runs before onRewardArrived increments the count, so it
                            // catches the last video of the round; with a limit of 3, loads at
                            // counts 0 and 1 keep the dialog open and the load at count 2 closes
                            // it, while a limit of 1 closes it on the first load.
                            if (rewardCount == limit - 1 || limit == 1) {
                                rewardAdDialog?.dismiss()
                            }
                        }

                        override fun onLoadFail() {
                            loadingDialog?.dismiss()
                            // A failed load closes both dialogs, leaving the count as it was for
                            // the next try.
                            rewardAdDialog?.dismiss()
                            ToastUtils.show("广告加载失败")
                        }

                        override fun onRewardArrived() {
                            rewardCount++
                            rewardAdDialog?.setAdTitleText(rewardCount.toString() + "", false)
                            // With a limit of 3, the third reward makes the count 3, so the gate
                            // opens and the next tap goes straight to the picker.
                            if (rewardCount >= ADChannelInfo.adChannel?.businessVideoLimit.intOrDefault()) {
                                adMissed = true
                            }
                        }
                    })
                    .showRewardVideoAd()
            }
        }
        rewardAdDialog?.show()
        // The title is refreshed after showing so that it reflects progress kept from earlier
        // rounds.
        rewardAdDialog?.setAdTitleText(rewardCount.toString() + "", false)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusHelper.unregister(this)
    }

    companion object {
        /**
         * Kept in the companion, so it is shared by every instance and overwritten each time
         * initView runs.
         */
        private var startTime: Long = System.currentTimeMillis()
    }
}
