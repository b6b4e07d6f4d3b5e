/*
 * Shows a processing screen for one of four photo effects and forwards the result to the matching
 * result page. The image path and effect options come from the launching intent; a scan line
 * bounces over the image while a progress bar climbs to 90%. The effect type picks the title and
 * which EffectViewModel request to start, and the activity observes the view model's LiveData.
 * Error code 10101 stops the animations and opens NoFaceDialog, while other errors that carry a
 * message show it and close the screen. A result sets progress to 100%, opens the result route
 * with the file paths and options, and finishes this screen.
 */
package com.ixbevia.youth.camera.mvp.effect

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.os.Bundle
import android.view.animation.LinearInterpolator

import androidx.lifecycle.ViewModelProvider

import com.alibaba.android.arouter.facade.annotation.Route
import com.ixbevia.lib.common.ui.BaseBindingActivity
import com.ixbevia.lib.common.util.ActivityStack
import com.ixbevia.youth.camera.analytics.AdEventReporter
import com.ixbevia.youth.camera.base.image.loadImage
import com.ixbevia.youth.camera.bean.ADChannelInfo
import com.ixbevia.youth.camera.binding.OldPicFixIngBinding
import com.ixbevia.youth.camera.dialog.NoFaceDialog
import com.ixbevia.youth.camera.manager.ad.AdRequestManager
import com.ixbevia.youth.camera.mvp.main.bean.ChildNode
import com.ixbevia.youth.camera.photoalbum.camerax.TakeCameraActivity
import com.ixbevia.youth.camera.photoalbum.selecter.PictureSelectorActivity
import com.ixbevia.youth.camera.util.UrlRouter
import com.ixbevia.youth.camera.extensions.NumberUtils.dp2pxInt
import com.gyf.immersionbar.ImmersionBar

import com.hjq.toast.ToastUtils

import java.io.File

@Route(path = "/main/EffectLoadingActivity")
class EffectLoadingActivity : BaseBindingActivity<OldPicFixIngBinding>() {
    companion object

    private var imagePath: String? = null
    private var effectType: Int = 0
    /**
     * Defaults to 30, the same fallback used when reading the intent, and is forwarded only to the
     * age-change result page.
     */
    private var targetAge: Int = 30
    /**
     * When null, the anime request receives an empty string instead.
     */
    private var humanAnimStyle: String? = null
    private var tabType: Int = 0
    private var itemCategory: String? = null
    /**
     * Its id is sent with the background request; it is forwarded to the result page only together
     * with a non-null itemCategory.
     */
    private var childNode: ChildNode? = null
    private var fromPage: String? = null
    private var viewModel: EffectViewModel? = null
    private var bounceAnimator: ObjectAnimator? = null
    private var progressAnimator: ValueAnimator? = null
    private var startTime: Long = System.currentTimeMillis()

    /**
     * The view model must exist before the observers are registered, and the path check must run
     * before anything loads or sends imagePath.
     */
    override fun initView(savedInstanceState: Bundle?) {
        startTime = System.currentTimeMillis()
        viewModel = ViewModelProvider(this).get(EffectViewModel::class.java)
        ImmersionBar.with(this).transparentStatusBar().statusBarDarkFont(false).init()
        imagePath = intent.getStringExtra("IMAGE_PATH")
        effectType = intent.getIntExtra("EFFECT_TYPE", 0)
        humanAnimStyle = intent.getStringExtra("HUMAN_ANIM_STYLE_TYPE")
        targetAge = intent.getIntExtra("FACE_AGE_CHANGE_AGE", 30)
        tabType = intent.getIntExtra("TabType", 0)
        itemCategory = intent.getStringExtra("itemChildCategory")
        // The nullable cast turns a missing extra into null, but an extra of another type would
        // throw ClassCastException.
        childNode = intent.getSerializableExtra("itemChildNode") as ChildNode?
        fromPage = intent.getStringExtra("FROM")

        // Returning here means no animation, request or banner ad is started for a bad path; the
        // smart cast lets File take the checked non-null path.
        if (imagePath.isNullOrEmpty() || !File(imagePath).exists()) {
            ToastUtils.show("图片发生错误")
            finish()
            return
        }

        binding.fixImg.loadImage(imagePath)


        // The line moves from 0 down to 350dp and back within 4000 ms, so each sweep takes 2000 ms
        // at constant speed.
        bounceAnimator = ObjectAnimator.ofFloat(
            binding.animLine, "translationY", 0f, 350.dp2pxInt().toFloat(), 0f).also {

            it.duration = 4000
            it.interpolator = LinearInterpolator()
            it.repeatCount = 99999
            it.start()

        }
        // The bar advances one percent about every 100 ms and stops at 90, so it waits there until
        // navigateToResult sets 100.
        progressAnimator = ValueAnimator.ofInt(0, 90).also {
            it.duration = 9000
            it.interpolator = LinearInterpolator()
            it.addUpdateListener { updateProgress(it) }  // 显式调用更新
            it.start()
        }

        // Observers are bound to this activity's lifecycle, so they stop delivering once it is
        // destroyed.
        viewModel?.let { vm ->
            vm.loadingState.observe(this) { onPairChanged(it) }
            vm.errorState.observe(this) { onResultChanged(it) }
            vm.resultState.observe(this) { navigateToResult(it) }

            // The when has no else branch, so any other type keeps the layout's title and starts
            // no request.
            when (effectType) {
                EffectViewModel.TYPE_OLD_READ_FIX -> {
                    binding.barTitle.text = "老照片修复"
                    vm.requestOldPhotoFix(this, imagePath)
                }

                EffectViewModel.TYPE_AGE_CHANGE -> {
                    binding.barTitle.text = "变老变年轻"
                    vm.requestFaceAge(this, imagePath, targetAge)
                }

                EffectViewModel.TYPE_ANIME -> {
                    binding.barTitle.text = "照片变动画"
                    vm.requestAnimeStyle(this, imagePath, humanAnimStyle ?: "")
                }

                EffectViewModel.TYPE_RE_BG -> {
                    binding.barTitle.text = "换背景"
                    vm.requestBodySegment(this, imagePath, childNode?.id)
                }
            }
        }
        loadBannerAd()
    }

    /**
     * For example, 4500 ms into the animation the value is 45, and the text reads "图片精心处理中… 45%".
     */
    private fun updateProgress(valueAnimator: ValueAnimator) {
        val value = valueAnimator.animatedValue as Int
        binding.proView.progress = value
        binding.proText.text = "图片精心处理中… $value%"
    }

    private fun onPairChanged(pair: Pair<Int, Boolean>) {}

    /**
     * Only the second value, the error code, and the third value, the message, are read here; the
     * first is ignored.
     */
    private fun onResultChanged(pair: Triple<Int, Int, String?>) {
        if (pair.second == 10101) {//未检测到人脸，弹框提示用户
            // Both animators are cancelled before the dialog appears, and the dialog's callback
            // closes the screen.
            bounceAnimator?.cancel()
            progressAnimator?.cancel()
            val popupTitlePair = trackPopupView()
            NoFaceDialog(this, popupTitlePair.first, popupTitlePair.second) {
                finish()
            }.show()
        } else {
            // When the message is null nothing happens, so the screen stays open with the bar held
            // at 90%.
            pair.third?.apply {
                ToastUtils.show(this)
                finish()
            }
        }
    }

    /**
     * The picker and camera activities are closed first so they are not left on the stack behind
     * the result page.
     */
    private fun navigateToResult(pair: Triple<Int, String?, String?>) {
        ActivityStack.getInstance().finishActivitiesOfClass(PictureSelectorActivity::class.java)
        ActivityStack.getInstance().finishActivitiesOfClass(TakeCameraActivity::class.java)



        val type = pair.first
        val oldFilePath = pair.second
        val newFilePath = pair.third
        // 将进度调到最大值并同步文字为 100%
        binding.proView.progress = 100
        binding.proText.text = "图片精心处理中… 100%"
        val bundle = Bundle()
        bundle.putString("oldFilePath", oldFilePath)
        bundle.putString("newFilePath", newFilePath)
        bundle.putInt("EFFECT_TYPE", effectType)
        // The route is chosen from the result's own type, while EFFECT_TYPE carries this screen's
        // effectType; an unmatched type opens no page but still finishes.
        when (type) {
            EffectViewModel.TYPE_OLD_READ_FIX -> {
                UrlRouter.openRoute("/main/OldPicFixResultActivity",bundle)
            }

            EffectViewModel.TYPE_AGE_CHANGE -> {
                bundle.putInt(
                    "FACE_AGE_CHANGE_AGE", targetAge
                )
                UrlRouter.openRoute("/main/OldToYoungResultActivity",bundle)

            }

            EffectViewModel.TYPE_ANIME -> {
                bundle.putString(
                    "HUMAN_ANIM_STYLE_TYPE",
                    humanAnimStyle
                )
                UrlRouter.openRoute("/main/PicChangeAnimResultActivity",bundle)
            }

            EffectViewModel.TYPE_RE_BG -> {
                // If either value is null, ChangeBgActivity receives only the two paths and the
                // effect type.
                if (childNode != null && itemCategory != null) {
                    bundle.putString("FROM", fromPage)
                    bundle.putString("itemChildCategory", itemCategory)
                    bundle.putInt("TabType", tabType)
                    bundle.putSerializable("itemChildNode", childNode)
                }
                UrlRouter.openRoute("/main/ChangeBgActivity",bundle)
            }
        }

        // This screen always closes after routing, so Back from the result page skips it.
        finish()
    }

    /**
     * 加载banner广告
     */
    private fun loadBannerAd() {
        AdRequestManager.with(this)
            .setAdKey(ADChannelInfo.adChannel?.generatePageBannerSlot)  // 设置广告key
            .setAdLayout(binding.adLayout) // 设置广告展示位置
            .showBannerAd()   // 展示banner广告
    }

    /**
     * Maps the effect type to a popup title and a screen class name, reports a PopupView event
     * with them, and returns the pair that NoFaceDialog shows; an unmatched type yields two empty
     * strings.
     */
    private fun trackPopupView(): Pair<String, String> {
        var popupTitle = ""
        var popupCode = ""
        when (effectType) {
            EffectViewModel.TYPE_OLD_READ_FIX -> {
                popupTitle = "照片修复"
                popupCode = "com.ixbevia.youth.camera.mvp.effect.OldPicFixActivity"
            }

            EffectViewModel.TYPE_AGE_CHANGE -> {
                popupTitle = "年龄变换"
                popupCode = "com.ixbevia.youth.camera.mvp.effect.OldToYoungActivity"
            }

            EffectViewModel.TYPE_ANIME -> {
                popupTitle = "照片转动画"
                popupCode = "com.ixbevia.youth.camera.mvp.effect.PicChangeAnimActivity"
            }

            EffectViewModel.TYPE_RE_BG -> {
                popupTitle = "照片换背景"
                popupCode = "com.ixbevia.youth.camera.mvp.effect.BodySegmentActivity"
            }
        }
        val title = "当前图片检测不到人脸"
        AdEventReporter.trackEvent(
            "PopupView",
            "\$title" to popupTitle,
            "\$screen_name" to popupCode,
            "popup_title" to title,
        )
        return Pair(popupTitle,popupCode)
    }

    /**
     * Cancelling the animators stops the update listener from writing to the binding after the
     * view is gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        bounceAnimator?.cancel()
        progressAnimator?.cancel()
    }

}
