/*
 * Shows an age-changed face photo, lets the user switch between ages in a horizontal list, and
 * saves the shown result to the gallery. The intent supplies the original and first result paths;
 * EffectViewModel LiveData then drives the loading dialog, replaces the result image and fills the
 * age list. newFile always tracks the picture on screen, so the save button copies it and
 * onDestroy deletes it unless it is the original. When ads apply and a save limit is set, saving
 * is blocked until the selected age has collected enough reward-ad views.
 */
package com.ixbevia.youth.camera.mvp.effect

import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.WindowManager
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.ixbevia.lib.common.ui.BaseLoadBindingActivity
import com.ixbevia.magic.camera.R
import com.ixbevia.youth.camera.analytics.AdEventReporter
import com.ixbevia.youth.camera.base.image.loadImage
import com.ixbevia.youth.camera.base.recycler.models
import com.ixbevia.youth.camera.base.recycler.linear
import com.ixbevia.youth.camera.base.recycler.setup
import com.ixbevia.youth.camera.bean.ADChannelInfo
import com.ixbevia.youth.camera.binding.OldToYoungResultBinding
import com.ixbevia.youth.camera.dialog.LoadingDialog
import com.ixbevia.youth.camera.localmedia.MediaSaver
import com.ixbevia.youth.camera.manager.ad.AdRequestManager
import com.ixbevia.youth.camera.manager.ad.RewardAdCallback
import com.ixbevia.youth.camera.manager.ad.RewardAdDialog
import com.ixbevia.youth.camera.mvp.effect.bean.OldTYoungAge
import com.ixbevia.youth.camera.extensions.ClickUtils.clickWithTrigger
import com.ixbevia.youth.camera.extensions.ColorUtils.parseColorOrDefault
import com.ixbevia.youth.camera.extensions.NumberUtils.dp2pxInt
import com.ixbevia.youth.camera.extensions.NumberUtils.intOrDefault
import com.ixbevia.youth.camera.widget.rclayout.RCImageView
import com.gyf.immersionbar.ImmersionBar
import com.hjq.toast.ToastUtils
import java.io.File

@Route(path = "/main/OldToYoungResultActivity")
class OldToYoungResultActivity: BaseLoadBindingActivity<OldToYoungResultBinding>() {
    private var viewModel: EffectViewModel? = null
    private var oldFilePath: String? = null
    private var newFilePath: String? = null
    /**
     * Replaced whenever a new result arrives or the original is picked; the save button copies
     * this file and onDestroy deletes it.
     */
    private var newFile: File? = null
    /**
     * Fallback returned by getSelectedAge, so its ad counter starts fresh and it is not
     * reward-verified.
     */
    private val defaultAge = OldTYoungAge()
    private var loadingDialog: LoadingDialog? = null
    private var rewardAdDialog: RewardAdDialog? = null
    private var targetAge = 30

    override fun initView(savedInstanceState: Bundle?) {
        viewModel = ViewModelProvider(this).get(EffectViewModel::class.java)
        // Keep the result out of screenshots and the recents preview
        window.setFlags(
            WindowManager.LayoutParams.FLAG_SECURE,
            WindowManager.LayoutParams.FLAG_SECURE
        )
        ImmersionBar.with(this).transparentStatusBar().statusBarDarkFont(false).init()

        // Falls back to 30 when the extra is absent.
        targetAge = intent.getIntExtra("FACE_AGE_CHANGE_AGE", 30)
        oldFilePath = intent.getStringExtra("oldFilePath")
        newFilePath = intent.getStringExtra("newFilePath")
        // Without a newFilePath extra, newFile stays null and saving shows the failure toast until
        // another age is picked.
        newFilePath?.let {
            newFile = File(it)
        }

        rewardAdDialog = RewardAdDialog(this, "变老变年轻")
        loadingDialog = LoadingDialog(this)
        binding.btnBlack.setOnClickListener { onBackClick(it) }
        binding.resultImage.loadImage(newFilePath)

        setupAgeList()
        viewModel?.loadingState?.observe(this) { onLoadingStateChanged(it) }
        viewModel?.resultState?.observe(this) { onNewImageChanged(it) }
        // The loaded list replaces the empty model list installed by setupAgeList.
        viewModel?.oldYoungAges?.observe(this) { onAgeListChanged(it) }
        viewModel?.loadOldYoungAges()

        binding.btnHome.clickWithTrigger {
            // With a save limit set, the selected age must be unlocked by reward ads first
            if (ADChannelInfo.canShowAd()
                && ADChannelInfo.adChannel?.saveImgVideoLimit.intOrDefault() > 0
            ) {
                // isRewardVerify is set in onRewardArrived once the age's ad count reaches the
                // limit, so each age unlocks separately.
                if (!getSelectedAge().isRewardVerify) {
                    showRewardAdDialog()
                    return@clickWithTrigger
                }
            }
            AdEventReporter.trackEvent("PhotoSave" ,"function_type" to "年龄变换")
            // Covers both no result yet and a result file that is gone, for example after a failed
            // request.
            if (newFile == null || newFile?.exists() != true) {
                ToastUtils.show("保存失败")
            } else {
                // The millisecond timestamp gives each saved copy its own name.
                val fileName = "IMG_${System.currentTimeMillis()}.jpeg"
                MediaSaver.saveToGallery(newFile!!.absolutePath, fileName) { path ->
                    ToastUtils.show("已保存到相册")
                    Log.i("OldToYoungResActivity", "复制成功 path = $path")
                }
            }
        }
    }

    private fun onBackClick(view: View) {
        finish()
    }

    /**
     * The first element selects the kind of loading; only kind 1 toggles the dialog, and other
     * kinds are ignored.
     */
    private fun onLoadingStateChanged(state: Pair<Int, Boolean>) {
        when (state.first) {
            1 -> {
                if (state.second) {
                    loadingDialog?.show()
                } else {
                    loadingDialog?.dismiss()
                }
            }
        }
    }

    /**
     * Only code 1 is acted on, taking the third element as the path of the new result image.
     */
    private fun onNewImageChanged(third: Triple<Int, String?, String?>) {
        when (third.first) {
            1 -> {
                newFile = File(third.third ?: "")
                binding.resultImage.loadImage(newFile?.absolutePath)
            }
        }
    }

    private fun onAgeListChanged(allAges: List<OldTYoungAge>) {
        binding.ageChangeRecycleView.models = allAges
    }

    private fun setupAgeList() {
        // Each age is one horizontal item; a pink 3dp stroke marks the selected one and width 0
        // clears it on rebinding.
        binding.ageChangeRecycleView.linear(RecyclerView.HORIZONTAL).setup {
            addType<OldTYoungAge>(R.layout.item_change_age_result)
            onBind {
                val item = getModel<OldTYoungAge>()
                val pic = findView<RCImageView>(R.id.itemPic)
                // The "原图" entry stands for the original photo and shows a local drawable instead
                // of a URL.
                if (item.ageStr == "原图") {
                    pic.setImageResource(R.drawable.ic_orange)
                } else {
                    pic.loadImage(item.imageUrl)
                }
                if (item.isSelect) {
                    pic.setStrokeColor("#FF63BD".parseColorOrDefault())
                    pic.setStrokeWidth(3.dp2pxInt())
                } else {
                    pic.setStrokeWidth(0.dp2pxInt())
                }
                setText(R.id.ageTitle, item.ageStr)
                pic.clickWithTrigger {
                    // Keeps the selection single: a tap on the already selected item stops here
                    // without a new request, and any other selected item is cleared and redrawn.
                    for ((index, element) in mutable.withIndex()){
                        val oldTYoungAge = element as OldTYoungAge
                        if (oldTYoungAge.isSelect) {
                            if (layoutPosition == index) return@clickWithTrigger
                            else {
                                oldTYoungAge.isSelect = false
                                notifyItemChanged(index)
                            }
                        }
                    }

                    item.isSelect = true
                    notifyItemChanged(layoutPosition)
                    // Choosing the original points newFile at oldFilePath, so onDestroy's path
                    // check leaves the original undeleted.
                    if (item.ageStr == "原图") {
                        binding.resultImage.loadImage(oldFilePath)
                        newFile = oldFilePath?.let { File(it) }
                    } else {
                        // The result comes back through resultState and onNewImageChanged, which
                        // swaps newFile and the image.
                        viewModel?.requestFaceAge(this@OldToYoungResultActivity, oldFilePath, item.age)
                    }
                }
            }
        }.models = mutableListOf()
    }

    private fun getSelectedAge(): OldTYoungAge {
        // Returns the first model whose isSelect is true.
        val firstOrNull = binding.ageChangeRecycleView.models?.firstOrNull {
            (it as OldTYoungAge).isSelect
        }
        // With the list empty or nothing selected, a default age that is not reward-verified stands in.
        return (firstOrNull as OldTYoungAge?) ?: defaultAge
    }

    private fun showRewardAdDialog() {
        // Prevents a second tap from reattaching the callback while the dialog is open.
        if (rewardAdDialog?.isShowing == true) return
        // The selected age is captured here, so rewards count toward this age even if the
        // selection changes while the ad plays.
        val curr = getSelectedAge()
        rewardAdDialog?.setAdTitleText(curr.lookAdTime.toString(), true)

        rewardAdDialog?.callback = object : RewardAdDialog.AdDialogCallback {
            override fun loadAd() {
                loadingDialog?.show()
                AdRequestManager.with(this@OldToYoungResultActivity)
                    .setAdKey(ADChannelInfo.adChannel?.saveImgVideoSlot)
                    .setBusinessType(1)
                    .setRewardAdCallback(object : RewardAdCallback {
                        override fun onRewardArrived() {
                            // With a limit of 2, the first reward makes lookAdTime 1, and the
                            // second makes it 2 and unlocks saving for this age.
                            curr.lookAdTime += 1
                            rewardAdDialog?.setAdTitleText(curr.lookAdTime.toString(), true)
                            if (curr.lookAdTime >= ADChannelInfo.adChannel?.saveImgVideoLimit.intOrDefault()) {
                                curr.isRewardVerify = true
                            }
                        }

                        override fun onLoadSuccess() {
                            loadingDialog?.dismiss()
                            // With a limit of 3 and lookAdTime 2, this ad is the last one needed,
                            // so the dialog closes; with a limit of 1, it always closes.
                            val parseInt = ADChannelInfo.adChannel?.saveImgVideoLimit.intOrDefault()
                            // Close the ad dialog when this ad is the last one needed
                            if (curr.lookAdTime == parseInt - 1 || parseInt == 1) rewardAdDialog?.dismiss()
                        }

                        // The dialog is closed on failure; the next save tap reopens it with the
                        // count unchanged.
                        override fun onLoadFail() {
                            loadingDialog?.dismiss()
                            rewardAdDialog?.dismiss()
                            ToastUtils.show("广告加载失败")
                        }
                    })
                    .showRewardVideoAd()
            }
        }
        rewardAdDialog?.show()
        // The title is set once more after show so the dialog displays the current count.
        rewardAdDialog?.setAdTitleText(curr.lookAdTime.toString(), true)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the view model cache before the current result file is removed.
        viewModel?.clearCache()
        loadingDialog?.dismiss()
        // Deletes the current result file when the screen goes away, but never the original picture.
        if (newFile?.path != oldFilePath) newFile?.delete()
    }
}
