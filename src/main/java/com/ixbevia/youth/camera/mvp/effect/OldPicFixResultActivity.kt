/*
 * Shows the result of an old-photo repair and lets the user compare it with the original, start
 * another repair, discard it or save it to the gallery. Saving is gated by rewarded ads: while the
 * ad channel allows ads with a positive save limit, the save button opens a reward dialog instead.
 * RewardCallbackImpl counts rewards on the activity and sets adLimitReached once the count reaches
 * that limit, after which saving copies tempFile straight to the gallery. The repaired file is
 * deleted on discard and again in onDestroy.
 */
package com.ixbevia.youth.camera.mvp.effect

import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.WindowManager
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.facade.annotation.Route
import com.ixbevia.lib.common.ui.BaseBindingActivity
import com.ixbevia.magic.camera.R
import com.ixbevia.youth.camera.analytics.AdEventReporter
import com.ixbevia.youth.camera.base.image.loadImage
import com.ixbevia.youth.camera.bean.ADChannelInfo
import com.ixbevia.youth.camera.binding.OldPicFixResultBinding
import com.ixbevia.youth.camera.core.UserManager
import com.ixbevia.youth.camera.dialog.LoadingDialog
import com.ixbevia.youth.camera.localmedia.MediaSaver
import com.ixbevia.youth.camera.manager.ad.RewardAdCallback
import com.ixbevia.youth.camera.manager.ad.RewardAdDialog
import com.ixbevia.youth.camera.manager.ad.AdRequestManager
import com.ixbevia.youth.camera.extensions.ClickUtils.clickWithTrigger
import com.ixbevia.youth.camera.extensions.NumberUtils.dp2pxInt
import com.ixbevia.youth.camera.extensions.NumberUtils.intOrDefault
import com.ixbevia.lib.common.util.ScreenUtils
import com.ixbevia.youth.camera.util.UrlRouter
import com.gyf.immersionbar.ImmersionBar
import com.hjq.toast.ToastUtils
import java.io.File

/**
 * 老照片修复结果页
 */
@Route(path = "/main/OldPicFixResultActivity")
class OldPicFixResultActivity : BaseBindingActivity<OldPicFixResultBinding>() {

    private var oldFilePath: String? = null
    private var newFilePath: String? = null
    /**
     * File wrapping newFilePath; it is the source for saving and is deleted on discard and
     * destroy.
     */
    private var tempFile: File? = null
    /**
     * Compared against EffectViewModel.TYPE_OLD_READ_FIX to decide whether the before/after switch
     * is shown.
     */
    private var effectType = 0

    private var viewModel: EffectViewModel? = null
    private var rewardAdDialog: RewardAdDialog? = null
    private var loadingDialog: LoadingDialog? = null

    /** 激励广告已看次数 */
    private var rewardCount = 0

    /** 激励广告是否已达上限 */
    private var adLimitReached = false

    override fun initView(savedInstanceState: Bundle?) {
        viewModel = ViewModelProvider(this).get(EffectViewModel::class.java)
        // FLAG_SECURE blocks screenshots and display on non-secure screens while this page is
        // visible.
        window.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE)
        ImmersionBar.with(this)
            .transparentStatusBar()
            .statusBarDarkFont(false)
            .init()

        // 初始化对话框
        rewardAdDialog = RewardAdDialog(this, "老照片修复")
        loadingDialog = LoadingDialog(this, "加载中...")

        // Example: on a 1080x2340 screen the width is 310*1080/375 = 892 px minus 20dp, and the
        // height is 405*2340/812 = 1167 px.
        var w = ScreenUtils.getScreenWidth(this)
        var h = ScreenUtils.getScreenHeight(this)
        // 按 375x812 基准算图片尺寸，再挖去左右间距
        binding.resultImage.layoutParams.width = ((310f * w / 375f).toInt() - 20.dp2pxInt())
        binding.resultImage.layoutParams.height = (405f * h / 812f).toInt()

        faceAge = intent.getIntExtra("FACE_AGE_CHANGE_AGE", 30)
        effectType = intent.getIntExtra("EFFECT_TYPE", 0)

        oldFilePath = intent.getStringExtra("oldFilePath");
        newFilePath = intent.getStringExtra("newFilePath");

        // With no newFilePath extra, tempFile stays null and the save branch shows the failure
        // toast.
        newFilePath?.let {
            tempFile = File(it)
        }

        binding.vipIcon.visibility = if (UserManager.instanceLazy().isVip) View.GONE else View.VISIBLE;
        binding.resultImage.loadImage(newFilePath)
        binding.comparedLayout.visibility = if (effectType == EffectViewModel.TYPE_OLD_READ_FIX) View.VISIBLE else View.GONE
        binding.btnChangePic.setText("再修一张")

        binding.btnBlack.setOnClickListener { v -> onAgainClick(v) }
        binding.btnBefore.setOnClickListener { v -> showOldPicView(v) }
        binding.btnAfter.setOnClickListener { v -> showNewPicView(v) }
        binding.btnChangePic.clickWithTrigger {
            val bundle = Bundle()
            bundle.putBoolean("USER_AGAIN", true)
            UrlRouter.openRoute("/main/OldPicFixActivity", bundle)
        }
        binding.btnHome.setOnClickListener { v -> onDiscardClick(v) }
        binding.btnSave.clickWithTrigger {
            // 判断是否需要广告 && 是否达到需要广告的次数 && 激励广告次数未达到上限
            if (ADChannelInfo.canShowAd() && ADChannelInfo.adChannel
                    ?.saveImgVideoLimit.intOrDefault() > 0 && !adLimitReached
            ) {
                // Example: with a limit of 3, each tap opens the dialog until three rewards have
                // arrived; later taps save directly.
                showRewardAdDialog()
            } else {
                // Any error while copying is reported and closes the page instead of leaving it in
                // a partial state.
                try {
                    if (tempFile?.exists() == true) {
                        AdEventReporter.trackEvent(
                            "PhotoSave",
                            "function_type" to "照片修复"
                        )
                        // The millisecond timestamp gives every save a distinct gallery file name.
                        val fileName = "IMG_" + System.currentTimeMillis() + ".jpeg"
                        MediaSaver.saveToGallery(tempFile!!.absolutePath, fileName) { path ->
                            ToastUtils.show("已保存到相册")
                            Log.i("OldPicFixResultActivity", "复制成功 path = $path")
                        }
                    } else {
                        ToastUtils.show("保存失败")
                    }
                } catch (e: Throwable) {
                    e.printStackTrace()
                    ToastUtils.show("拍照出错了")
                    finish()
                }
            }
        }
    }

    private fun onAgainClick(v: View) {
        val bundle = Bundle()
        bundle.putBoolean("USER_AGAIN", true)
        UrlRouter.openRoute("/main/OldPicFixActivity", bundle)
    }
    /**
     * Only the displayed image changes; saving still uses tempFile, so the repaired image is what
     * gets saved.
     */
    private fun showOldPicView(v: View) {
        val btnBefore = binding.btnBefore
        btnBefore.setTextColor(Color.parseColor("#FF3A94"))
        btnBefore.setBackgroundResource(R.drawable.bg_old_pic_fix_compared_select)
        btnBefore.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
        val btnAfter = binding.btnAfter
        btnAfter.setTextColor(Color.WHITE)
        btnAfter.setBackgroundResource(0)
        btnAfter.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
        binding.resultImage.loadImage(oldFilePath)
    }

    /**
     * Mirrors showOldPicView with the highlight moved to the after button.
     */
    private fun showNewPicView(v: View) {
        val btnBefore = binding.btnBefore
        btnBefore.setTextColor(Color.WHITE)
        btnBefore.setBackgroundResource(0)
        btnBefore.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
        val btnAfter = binding.btnAfter
        btnAfter.setTextColor(Color.parseColor("#FF3A94"))
        btnAfter.setBackgroundResource(R.drawable.bg_old_pic_fix_compared_select)
        btnAfter.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
        binding.resultImage.loadImage(newFilePath)
    }

    /**
     * The repaired file is removed before going home, so it cannot be saved afterwards.
     */
    private fun onDiscardClick(v: View) {
        tempFile?.delete()
        UrlRouter.openRoute("/main/MainActivity", null)
    }

    private var faceAge: Int = 30


    /**
     * 展示激励广告对话框
     */
    private fun showRewardAdDialog() {
        // Prevents re-showing the dialog and resetting its callback while it is already open.
        if (rewardAdDialog?.isShowing == true) return
        // The callback is reassigned on every show, and each ad request gets a fresh
        // RewardCallbackImpl bound to this activity.
        rewardAdDialog?.callback = object : RewardAdDialog.AdDialogCallback {
            override fun loadAd() {
                loadingDialog?.show()
                // 广告相关
                AdRequestManager.with(this@OldPicFixResultActivity)
                    .setAdKey(ADChannelInfo.adChannel?.saveImgVideoSlot)
                    .setBusinessType(0)
                    .setRewardAdCallback(RewardCallbackImpl(this@OldPicFixResultActivity))
                    .showRewardVideoAd()
            }
        }
        rewardAdDialog?.show()
        // The dialog title shows how many rewards have been earned so far.
        rewardAdDialog?.setAdTitleText(rewardCount.toString(), true)
    }

    override fun onDestroy() {
        super.onDestroy()
        viewModel?.clearCache()
        // Deleting here means an unsaved result is lost once the activity is destroyed.
        tempFile?.delete()
    }

    companion object {

        /** 激励广告回调实现类 */
        class RewardCallbackImpl(private val activity: OldPicFixResultActivity) : RewardAdCallback {
            /**
             * Closes the reward dialog only when this ad is the last one needed, for example when
             * rewardCount is 2 with a limit of 3. A limit of 1 always closes it.
             */
            override fun onLoadSuccess() {
                activity.loadingDialog?.dismiss()
                val limit = ADChannelInfo.adChannel?.saveImgVideoLimit.intOrDefault()
                if (activity.rewardCount == (limit - 1) || limit == 1) {
                    activity.rewardAdDialog?.dismiss()
                }
            }

            /**
             * rewardCount is left unchanged, so the next save tap starts the same step again.
             */
            override fun onLoadFail() {
                activity.loadingDialog?.dismiss()
                activity.rewardAdDialog?.dismiss()
                ToastUtils.show("广告加载失败")
            }

            /**
             * Earning a reward does not save the image; the user taps save again, and saving
             * happens directly once adLimitReached is true. Example: with a limit of 2, the second
             * reward sets the flag.
             */
            override fun onRewardArrived() {
                activity.rewardCount++
                activity.rewardAdDialog?.setAdTitleText(activity.rewardCount.toString(), true)
                if (activity.rewardCount >= ADChannelInfo.adChannel?.saveImgVideoLimit
                        .intOrDefault()
                ) {
                    activity.adLimitReached = true
                }
            }
        }
    }
}
