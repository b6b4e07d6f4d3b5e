/*
 * Shows an anime-style rendering of a photo, lets the user switch among styles loaded by
 * EffectViewModel, and saves the shown image to the gallery. initView reads the original and
 * result paths from the intent, observes the view model's loading, error, result and style
 * LiveData, then asks it for styles. onStylesLoaded fills the list with an extra original-picture
 * entry first and preselects the style type passed in. Picking a style either shows the original
 * file or asks the view model for a new render, whose path comes back through resultState and
 * replaces tempFile. tempFile is the shared state: save copies it, and onDestroy deletes it unless
 * it is the original photo.
 */
package com.ixbevia.youth.camera.mvp.effect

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
import com.ixbevia.youth.camera.base.recycler.linear
import com.ixbevia.youth.camera.base.recycler.models
import com.ixbevia.youth.camera.base.recycler.setup
import com.ixbevia.youth.camera.binding.PicChangeAnimResultBinding
import com.ixbevia.youth.camera.bean.ADChannelInfo
import com.ixbevia.youth.camera.dialog.LoadingDialog
import com.ixbevia.youth.camera.manager.ad.AdRequestManager
import com.ixbevia.youth.camera.manager.ad.RewardAdCallback
import com.ixbevia.youth.camera.manager.ad.RewardAdDialog
import com.ixbevia.youth.camera.localmedia.MediaSaver
import com.ixbevia.youth.camera.mvp.effect.bean.HumanAnimStyle
import com.ixbevia.youth.camera.extensions.ClickUtils.clickWithTrigger
import com.ixbevia.youth.camera.extensions.ColorUtils.parseColorOrDefault
import com.ixbevia.youth.camera.extensions.NumberUtils.dp2pxInt
import com.ixbevia.youth.camera.extensions.NumberUtils.intOrDefault
import com.ixbevia.youth.camera.widget.rclayout.RCImageView
import com.gyf.immersionbar.ImmersionBar
import com.hjq.toast.ToastUtils
import java.io.File

@Route(path = "/main/PicChangeAnimResultActivity")
class PicChangeAnimResultActivity : BaseBindingActivity<PicChangeAnimResultBinding>() {

    /**
     * Created in initView; every use goes through a safe call.
     */
    private var viewModel: EffectViewModel? = null

    private var loadingDialog: LoadingDialog? = null

    private var rewardAdDialog: RewardAdDialog? = null

    private var oldFilePath: String? = null

    private var newFilePath: String? = null

    /**
     * The file currently shown and the one that gets saved: it starts as the incoming result, then
     * becomes the original file or each path delivered by resultState.
     */
    private var tempFile: File? = null

    /**
     * Returned by findSelectedStyle when no row is selected, so reward ad counts then build up on
     * this object instead of on a list item.
     */
    private val defaultStyle = HumanAnimStyle()

    override fun initView(savedInstanceState: Bundle?) {

        viewModel = ViewModelProvider(this)[EffectViewModel::class.java]
        // FLAG_SECURE keeps the window out of screenshots and shows it blank in the recent-apps
        // list.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_SECURE,
            WindowManager.LayoutParams.FLAG_SECURE
        )
        ImmersionBar.with(this).transparentStatusBar().statusBarDarkFont(false).init()

        oldFilePath = intent.getStringExtra("oldFilePath")
        newFilePath = intent.getStringExtra("newFilePath")
        // Style type of the incoming result; onStylesLoaded compares it with each style's type to
        // preselect that row.
        val currStyle = intent.getStringExtra("HUMAN_ANIM_STYLE_TYPE")

        if (newFilePath != null) {
            tempFile = File(newFilePath!!)
        }

        rewardAdDialog = RewardAdDialog(this, "照片变动画")
        loadingDialog = LoadingDialog(this)

        binding.btnBlack.setOnClickListener(this::onCloseClick)

        binding.ivResultImage.loadImage(newFilePath)

        setupRecyclerView()

        viewModel?.loadingState?.observe(this) {
            onLoadingChanged(it)
        }

        viewModel?.errorState?.observe(this) {
            showToast(it)
        }

        viewModel?.resultState?.observe(this) {
            onResultImageChanged(it)
        }

        // currStyle is captured here, so every later emission of the style list resets the
        // selection back to the intent's style.
        viewModel?.humanAnimStyles?.observe(this) {
            onStylesLoaded(currStyle, it)
        }

        viewModel?.loadHumanAnimStyles()

        binding.btnSave.clickWithTrigger {
            // Saving is locked behind reward ads until the selected style has been verified
            if (ADChannelInfo.canShowAd() && ADChannelInfo.adChannel?.saveImgVideoLimit.intOrDefault() > 0
                && !findSelectedStyle().isRewardVerify) {
                showRewardDialog()
                return@clickWithTrigger
            }

            try {
                // A missing or deleted file ends in a failure toast instead of a call to
                // MediaSaver.
                if (tempFile != null && tempFile!!.exists()) {
                    AdEventReporter.trackEvent("PhotoSave", "function_type" to "照片转动画")
                    val imgName = "IMG_" + System.currentTimeMillis() + ".jpeg"
                    val path = tempFile!!.absolutePath
                    MediaSaver.saveToGallery(path, imgName, SaveCopyCallback.instance)
                } else {
                    ToastUtils.show("保存失败")
                }
            } catch (t: Throwable) {
                t.printStackTrace()
                ToastUtils.show("拍照出错了")
                // Any exception thrown while saving shows a toast and closes the screen.
                finish()
            }
        }
    }

    private fun setupRecyclerView() {
        binding.recycleView.linear().setup {
            addType<HumanAnimStyle>(R.layout.item_change_age_result)
            onBind {
                val model = this.getModel<HumanAnimStyle>()
                val itemPic = findView<RCImageView>(R.id.itemPic)
                // The original-picture entry has no logo, so it uses a bundled drawable.
                if (model.title == "原图") {
                    itemPic.setImageResource(R.drawable.ic_orange)
                } else {
                    itemPic.loadImage(model.logo)
                }
                // A 3dp stroke marks the selected style; the else branch sets width 0 so a reused
                // holder does not keep an old highlight.
                if (model.isSelect) {
                    itemPic.setStrokeColor("#FF63BD".parseColorOrDefault())
                    itemPic.setStrokeWidth(3.dp2pxInt())
                } else {
                    itemPic.setStrokeWidth(0.dp2pxInt())
                }
                setText(R.id.ageTitle, model.title)
                itemPic.clickWithTrigger {
                    // Clicking the row that is already selected returns without doing anything;
                    // otherwise the previous selection is cleared and its row redrawn before this
                    // one is marked.
                    mutable.forEachIndexed { index, item ->
                        item as HumanAnimStyle
                        if (item.isSelect) {
                            if (modelPosition == index) {
                                return@clickWithTrigger
                            } else {
                                item.isSelect = false
                                notifyItemChanged(index)
                            }
                        }
                    }
                    model.isSelect = true
                    notifyItemChanged(modelPosition)

                    // The original is shown straight from oldFilePath with blockView hidden; other
                    // styles go to requestAnimeStyle and appear later through
                    // onResultImageChanged.
                    if (model.title == "原图") {
                        binding.blockView.visibility = View.GONE
                        binding.ivResultImage.loadImage(oldFilePath)
                        tempFile = oldFilePath?.let { File(it) }
                    } else {
                        viewModel?.requestAnimeStyle(
                            this@PicChangeAnimResultActivity, oldFilePath, model.type
                        )
                    }
                }
            }
        }.models = mutableListOf()
    }

    private fun findSelectedStyle(): HumanAnimStyle {
        // Takes the first model with isSelect set; null models or no selection fall back to
        // defaultStyle.
        return (binding.recycleView.models?.firstOrNull { (it as HumanAnimStyle).isSelect } as HumanAnimStyle?) ?: defaultStyle
    }

    private fun onCloseClick(view: View) = finish()

    /**
     * Only the Boolean in second matters: true shows the loading dialog, false dismisses it.
     */
    private fun onLoadingChanged(it: Pair<Any, Boolean>) {
        if (it.second) loadingDialog?.show()
        else loadingDialog?.dismiss()
    }

    private fun showToast(it: Triple<Int, Any?, String?>) {
        // Only the message in third is used; a null message shows no toast.
        it.third?.let { s -> ToastUtils.show(s) }
    }

    private fun onResultImageChanged(it: Triple<Int, Any?, String?>) {
        // Only code 2 is handled: its third value becomes tempFile, so later saves and the
        // onDestroy deletion target that file. Other codes change nothing.
        when (it.first) {
            2 -> {
                tempFile = File(it.third?:"")
                binding.ivResultImage.loadImage(tempFile?.absolutePath)
            }
            else -> { }
        }
    }

    private fun onStylesLoaded(currStyle: String?, styles: List<HumanAnimStyle>?) {
        // The copy keeps the inserted entry out of the observed list, but the items are the same
        // objects, so resetting isSelect below changes them too.
        val newList = styles?.toMutableList()
        if (newList != null) {
            // The first entry shows the original picture
            val fristStyle = HumanAnimStyle()
            fristStyle.title = "原图"
            newList.add(0, fristStyle)
        }
        newList?.forEach {
            it.isSelect = false
        }
        newList?.firstOrNull { it.type == currStyle }?.isSelect = true
        binding.recycleView.models = newList
    }

    private fun showRewardDialog(){
        // Returns while the dialog is open so a second tap does not replace the callback mid-flow.
        if (rewardAdDialog?.isShowing == true) {
            return
        }
        // Captured once, so rewards count toward the style that was selected when the dialog
        // opened, even if the selection changes afterwards.
        val curr = findSelectedStyle()
        rewardAdDialog?.callback = object :RewardAdDialog.AdDialogCallback{
            override fun loadAd() {
                loadingDialog?.show()
                AdRequestManager.with(this@PicChangeAnimResultActivity)
                        .setAdKey(ADChannelInfo.adChannel?.saveImgVideoSlot)
                        .setBusinessType(2)
                        .setRewardAdCallback(object : RewardAdCallback{
                            override fun onRewardArrived() {
                                // With a limit of 3, successive rewards take lookAdTime from 0 to
                                // 1, 2, 3; at 3 isRewardVerify is set and the next save tap skips
                                // the dialog.
                                curr.lookAdTime = curr.lookAdTime + 1
                                rewardAdDialog?.setAdTitleText(
                                        curr.lookAdTime.toString(), true
                                )
                                if(curr.lookAdTime >= ADChannelInfo.adChannel?.saveImgVideoLimit.intOrDefault()){
                                    curr.isRewardVerify = true
                                }
                            }

                            override fun onLoadSuccess() {
                                loadingDialog?.dismiss()
                                val limit = ADChannelInfo.adChannel?.saveImgVideoLimit.intOrDefault()
                                // Closes the dialog when the ad now loading is the last one
                                // needed: with a limit of 3 that happens when lookAdTime is 2, and
                                // with a limit of 1 it happens every time.
                                if (curr.lookAdTime == limit - 1 || limit == 1) {
                                    rewardAdDialog?.dismiss()
                                }
                            }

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
        // Passes the count already earned, which stays on the style object between openings of the
        // dialog.
        rewardAdDialog?.setAdTitleText(curr.lookAdTime.toString(), true)
    }

    /**
     * One shared instance is passed to MediaSaver.saveToGallery and invoked with the saved path;
     * it holds no reference to the activity.
     */
    private class SaveCopyCallback : (String?) -> Unit {

        companion object {
            @JvmStatic
            val instance: SaveCopyCallback = SaveCopyCallback()
        }

        override fun invoke(path: String?) {
            onCopySuccess(path)
        }

        private fun onCopySuccess(it: String?) {
            ToastUtils.show("已保存到相册")
            Log.i("PicTAnimResultActivity", "复制成功 path = $it")
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        viewModel?.clearCache()
        loadingDialog?.dismiss()
        // Removes the currently shown generated file on exit; when the original entry is shown,
        // tempFile has the same path as oldFilePath and the file is kept.
        if (tempFile?.path != oldFilePath) tempFile?.delete()
    }

}
