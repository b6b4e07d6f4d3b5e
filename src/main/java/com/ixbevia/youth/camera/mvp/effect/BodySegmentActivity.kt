/*
 * Composes a photo over a chosen background material. The image from the intent's new-file path
 * becomes a movable sticker on stickerView, and the material picked in the two horizontal lists is
 * loaded into materialImage behind it. Category data flows from HomeViewModel into
 * classRecycleView, and the selected category's ChildNode list feeds picRecycleView; both lists
 * mark selection by mutating isSelect flags on those shared model objects. For non-VIP users,
 * items can be gated behind rewarded ads whose view counts live on each ChildNode, and reaching
 * the configured limit unlocks the material or the save. Saving passes the business ad gate, then
 * the save ad gate, then a storage permission request, before the sticker view is written to a
 * sandbox file and copied to the gallery.
 */
package com.ixbevia.youth.camera.mvp.effect

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.ixbevia.lib.common.ui.BaseBindingActivity
import com.ixbevia.lib.common.util.HashUtils
import com.ixbevia.magic.camera.R
import com.ixbevia.youth.camera.base.image.loadImage
import com.ixbevia.youth.camera.base.recycler.models
import com.ixbevia.youth.camera.base.recycler.linear
import com.ixbevia.youth.camera.base.recycler.notifyItemChanged
import com.ixbevia.youth.camera.base.recycler.setup
import com.ixbevia.youth.camera.bean.ADChannelInfo
import com.ixbevia.youth.camera.binding.ActivityChangeBgBinding
import com.ixbevia.youth.camera.core.UserManager
import com.ixbevia.youth.camera.analytics.AdEventReporter
import com.ixbevia.youth.camera.dialog.LoadingDialog
import com.ixbevia.youth.camera.manager.ad.AdRequestManager
import com.ixbevia.youth.camera.manager.ad.RewardAdCallback
import com.ixbevia.youth.camera.manager.ad.RewardAdDialog
import com.ixbevia.youth.camera.localmedia.MediaSaver
import com.ixbevia.youth.camera.mvp.main.HomeViewModel
import com.ixbevia.youth.camera.mvp.main.bean.CategoryInfo
import com.ixbevia.youth.camera.mvp.main.bean.ChildNode
import com.ixbevia.youth.camera.mvp.main.bean.DownloadState
import com.ixbevia.youth.camera.mvp.main.bean.needDownload
import com.ixbevia.youth.camera.util.FileSizeUtils
import com.ixbevia.youth.camera.util.StorageDirs
import com.ixbevia.youth.camera.extensions.ClickUtils.clickWithTrigger
import com.ixbevia.youth.camera.extensions.ColorUtils.parseColorOrDefault
import com.ixbevia.youth.camera.extensions.NumberUtils.dp2pxInt
import com.ixbevia.youth.camera.extensions.NumberUtils.intOrDefault
import com.ixbevia.youth.camera.widget.rclayout.RCImageView
import com.ixbevia.youth.camera.widget.sticker.DrawableSticker
import com.ixbevia.youth.camera.widget.sticker.StickerIcon
import com.ixbevia.youth.camera.widget.sticker.StickerIconConfig
import com.gyf.immersionbar.ImmersionBar
import com.hjq.http.EasyHttp
import com.hjq.http.lifecycle.ApplicationLifecycle
import com.hjq.http.listener.OnDownloadListener
import com.hjq.http.model.HttpMethod
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.hjq.toast.ToastUtils
import java.io.File

@Route(path = "/main/ChangeBgActivity")
class BodySegmentActivity : BaseBindingActivity<ActivityChangeBgBinding>(){

    /**
     * Supplies the category list through its categories LiveData; those same list objects become
     * classRecycleView's models, so flags set on one side are seen on the other.
     */
    private var categoryViewModel: HomeViewModel? = null
    private var viewModel: EffectViewModel? = null
    private var childCategory: String? = null
    /**
     * Node passed in by the caller; when present it decides which category and item start selected
     * and which item starts without an ad gate.
     */
    private var selectedNode: ChildNode? = null
    private var oldFilePath: String? = null
    /**
     * Path of the photo used as the sticker; newFile is built from it only when the extra is
     * present, otherwise loadDrawable receives null.
     */
    private var newFilePath: String? = null
    private var newFile: File? = null
    private var from: String? = null
    /**
     * Passed to loadCategories to choose which category set is loaded; 0 when the extra is
     * missing.
     */
    private var tabType = 0

    // 弹窗
    private var rewardAdDialog: RewardAdDialog? = null
    private var loadingDialog: LoadingDialog? = null


    /**
     * Order matters here: dialogs and intent fields are read before the image check, and
     * listeners, lists and the category load are set up only after the sticker image loads; the
     * observer is registered before loadCategories so the result reaches onCategoriesLoaded.
     */
    override fun initView(savedInstanceState: Bundle?) {
        categoryViewModel = ViewModelProvider(this)[HomeViewModel::class.java]
        viewModel = ViewModelProvider(this)[EffectViewModel::class.java]
        // FLAG_SECURE blocks screenshots and screen recording of this window and keeps it off
        // non-secure displays.
        window.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE)
        ImmersionBar.with(this).transparentStatusBar().statusBarDarkFont(false).init()
        rewardAdDialog = RewardAdDialog(this, "换背景")
        loadingDialog = LoadingDialog(this,"加载中...")
        tabType = intent.getIntExtra("TabType", 0)
        from = intent.getStringExtra("FROM")
        childCategory = intent.getStringExtra("itemChildCategory")
        selectedNode = intent.getSerializableExtra("itemChildNode") as ChildNode?
        oldFilePath = intent.getStringExtra("oldFilePath")
        newFilePath = intent.getStringExtra("newFilePath")
        if (newFilePath != null) {
            newFile = File(newFilePath!!)
        }
        // A null drawable ends initView early after the toast, so no click listeners, no lists and
        // no category load are set up.
        val headerDrawable = FileSizeUtils.loadDrawable(newFile) ?: run {
            ToastUtils.show("图片获取失败")
            return
        }
        binding.btnBlack.setOnClickListener { onBackClick() }
        setupStickerView(headerDrawable)
        setupRecyclerViews()
        categoryViewModel?.categories?.observe(this) { onCategoriesLoaded(it) }
        categoryViewModel?.loadCategories(tabType, false)
        binding.btnLoadAd.setOnClickListener { onRewardClick() }
    }

    private fun onBackClick() {
        finish()
    }

    /**
     * Runs on every categories update from the ViewModel, re-applying selection and gate flags
     * each time.
     */
    private fun onCategoriesLoaded(list: List<CategoryInfo>?) {
        // Selection is restored only when a node came with the intent: the category whose name
        // equals childCategory and the item whose id equals the passed node's id are flagged.
        if (selectedNode != null) {
            list!!.forEach { moduleNode ->
                moduleNode.isSelect = moduleNode.category == childCategory
                moduleNode.childNodeList.forEach { itemNode ->
                    itemNode.isSelect = itemNode.id == selectedNode?.id
                    // VIP users get no gated items; otherwise every item except the passed one
                    // gets isNeedShowAd, so the item the user arrived with opens freely.
                    if (UserManager.instanceLazy().isVip) {
                        itemNode.isNeedShowAd = false
                    } else {
                        itemNode.isNeedShowAd = itemNode.id != selectedNode?.id
                    }
                }
            }
        }
        binding.classRecycleView.models = list
        // Without an incoming node no flags are set here, so unless the data already carries
        // isSelect the find returns null and picRecycleView receives a null list.
        val nodeList = list?.find { it.isSelect }?.childNodeList
        val node = nodeList?.find { it.isSelect }
        node?.let {
            // The material URL is shown at once; if the node still needs downloading, the local
            // copy replaces it when downloadNode completes.
            binding.materialImage.loadImage(it.img)
            if (it.downloadState == DownloadState.STATE_NEED_DOWNLOAD) {
                downloadNode(it)
            }
        }
        binding.picRecycleView.models = nodeList
    }

    /**
     * The btnLoadAd path; it only ever opens the business slot.
     */
    private fun onRewardClick() {
        val currInfo = findSelectedNode() ?: return
        // Returns silently when the item is not gated, is already unlocked, ads are disabled, or
        // the business limit is zero or less.
        if (!currInfo.isNeedShowAd || currInfo.isRewardVerify
            || !ADChannelInfo.canShowAd()
            || ADChannelInfo.adChannel?.businessVideoLimit.intOrDefault() <= 0
        ) {
            return
        }
        val key = ADChannelInfo.adChannel?.businessVideoSlot
        showRewardAd(key)
    }

    private fun findSelectedNode(): ChildNode? {
        // The first flagged item in picRecycleView wins; null when nothing is selected or the list
        // is null.
        return binding.picRecycleView.models?.find { (it as ChildNode).isSelect } as ChildNode?
    }

    private fun showRewardAd(key: String?) {
        // Captured once, so every callback of this ad session updates the node selected when the
        // dialog opened, even if the user picks another item meanwhile.
        val currInfo = findSelectedNode()
        // A call while the dialog is open is ignored, so the running session's callback, key and
        // node are not replaced.
        if (rewardAdDialog?.isShowing == true) {
            return
        }
        rewardAdDialog?.callback = object : RewardAdDialog.AdDialogCallback {
            override fun loadAd() {
                loadingDialog?.show()
                val rewardVideoAdRequest = AdRequestManager.with(this@BodySegmentActivity)
                    .setAdKey(key)
                    .setBusinessType(3)
                    .setRewardAdCallback(object : RewardAdCallback {
                        override fun onLoadSuccess() {
                            loadingDialog?.dismiss()
                            // The key picks the counter: equality with saveImgVideoSlot selects
                            // the save counter, any other key the business counter.
                            if(key ==  ADChannelInfo.adChannel?.saveImgVideoSlot){
                                currInfo?.let {
                                    // Closes the reward dialog when this view will be the last
                                    // one: with limit 3 and lookAdTimeBySave 2, 2 == 3-1 dismisses
                                    // it, as does a limit of 1; otherwise it stays for the next
                                    // view.
                                    if(it.lookAdTimeBySave == ADChannelInfo.adChannel?.saveImgVideoLimit.intOrDefault()-1 ||  ADChannelInfo.adChannel?.saveImgVideoLimit.intOrDefault() == 1){
                                        rewardAdDialog?.dismiss()
                                    }
                                }
                            }else{
                                currInfo?.let {
                                    if(it.lookAdTime == ADChannelInfo.adChannel?.businessVideoLimit.intOrDefault()-1 ||   ADChannelInfo.adChannel?.businessVideoLimit.intOrDefault() == 1){
                                        rewardAdDialog?.dismiss()
                                    }
                                }
                            }
                        }

                        // Failure closes both dialogs and leaves the counters untouched, so the
                        // next click starts a fresh session.
                        override fun onLoadFail() {
                            loadingDialog?.dismiss()
                            rewardAdDialog?.dismiss()
                            ToastUtils.show("广告加载失败")
                        }

                        override fun onRewardArrived() {
                            if(key ==  ADChannelInfo.adChannel?.saveImgVideoSlot){
                                // 保存图片
                                if (currInfo != null) {
                                    // Adds one per reward; with limit 2, the second reward makes 2
                                    // >= 2 and sets isRewardVerifyBySave, after which the save
                                    // button skips this gate.
                                    val lookAdTimeBySave = currInfo.lookAdTimeBySave+1
                                    currInfo.lookAdTimeBySave = lookAdTimeBySave
                                    rewardAdDialog?.setAdTitleText(lookAdTimeBySave.toString(), true)
                                    if (lookAdTimeBySave >= ADChannelInfo.adChannel?.saveImgVideoLimit.intOrDefault()) {
                                        // 达到次数限制
                                        currInfo.isRewardVerifyBySave = true
                                    }
                                }
                            } else{
                                // 普通业务
                                if (currInfo != null) {
                                    val lookAdTime = currInfo.lookAdTime+1
                                    currInfo.lookAdTime = lookAdTime
                                    rewardAdDialog?.setAdTitleText(lookAdTime.toString(), false)
                                    // Reaching the business limit unlocks the item: both gate
                                    // flags flip, blockView is hidden, and the material is
                                    // downloaded or, if already local, shown.
                                    if (lookAdTime >= ADChannelInfo.adChannel?.businessVideoLimit.intOrDefault()) {
                                        // 达到次数限制
                                        currInfo.isRewardVerify = true
                                        currInfo.isNeedShowAd = false
                                        binding.blockView.visibility = View.GONE
                                        if (currInfo.needDownload()) {
                                            downloadNode(currInfo)
                                        } else {
                                            binding.materialImage.loadImage(currInfo.img)
                                        }
                                    }
                                }
                            }
                        }
                    })
                // The callback is attached to the request before this call, so load and reward
                // events for this ad reach it.
                rewardVideoAdRequest.showRewardVideoAd() // 加载并显示广告
            }
        }
        // The title shows the count from before this session, chosen by the same key test the
        // callbacks use.
        rewardAdDialog?.show()
        if(key ==  ADChannelInfo.adChannel?.saveImgVideoSlot){
            if (currInfo != null) {
                rewardAdDialog?.setAdTitleText(currInfo.lookAdTimeBySave.toString(), true)
            }
        }else{
            if (currInfo != null) {
                rewardAdDialog?.setAdTitleText(currInfo.lookAdTime.toString(), false)
            }
        }
    }

    private fun setupStickerView(headerDrawable: Drawable) {
        val ic_sticker_icon = ContextCompat.getDrawable(this@BodySegmentActivity, R.drawable.ic_sticker_icon)
        val definedBy = StickerIcon(ic_sticker_icon, 3)
        definedBy.setIconConfig(StickerIconConfig())
        binding.stickerView.setIcons(listOf(definedBy))
        binding.stickerView.setBackgroundColor(Color.TRANSPARENT)
        binding.stickerView.setLocked(false)
        binding.stickerView.setConstrained(true)
        val sticker = DrawableSticker(headerDrawable)
        // The photo is the only sticker added here.
        binding.stickerView.addSticker(sticker, 1)
        // Save runs three checks in order and stops at the first that applies: an open business
        // gate shows the business ad, an open save gate shows the save ad, and only then are
        // storage permissions requested.
        binding.btnHome.clickWithTrigger {
            val currInfo = findSelectedNode() ?: return@clickWithTrigger
            if (currInfo.isNeedShowAd && !currInfo.isRewardVerify
                && ADChannelInfo.canShowAd()
                && ADChannelInfo.adChannel?.businessVideoLimit.intOrDefault() > 0
            ) {
                showRewardAd(ADChannelInfo.adChannel?.businessVideoSlot)
                return@clickWithTrigger
            }
            if (currInfo.isNeedShowAdBySave && !currInfo.isRewardVerifyBySave
                && ADChannelInfo.canShowAd()
                && ADChannelInfo.adChannel?.saveImgVideoLimit.intOrDefault() > 0
            ) {
                showRewardAd(ADChannelInfo.adChannel?.saveImgVideoSlot)
                return@clickWithTrigger
            }
            // The permission result goes to BodySegmentPermissionCallback;
            // SaveClick.onPermissionGranted below is what calls saveImage.
            XXPermissions.with(this@BodySegmentActivity)
                .permission(Permission.READ_EXTERNAL_STORAGE, Permission.WRITE_EXTERNAL_STORAGE)
                .request(BodySegmentPermissionCallback(this@BodySegmentActivity))
        }
    }

    private fun setupRecyclerViews() {
        binding.classRecycleView.linear(RecyclerView.HORIZONTAL).setup {
            addType<CategoryInfo>(R.layout.item_change_bg_class)
            onBind {
                val model = getModel<CategoryInfo>()
                setText(R.id.classTitle, model.category)
                if (model.isSelect) {
                    setTextColor(R.id.classTitle, "#FF63BD".parseColorOrDefault())
                } else {
                    setTextColor(R.id.classTitle, "#252220".parseColorOrDefault())
                }
                onClick(R.id.classTitle) {
                    // mutable is this adapter's model list, so clearing every flag then setting
                    // this one leaves exactly one category selected; notifyDataSetChanged redraws
                    // all title colours.
                    mutable.forEach { (it as CategoryInfo).isSelect = false }
                    model.isSelect = true
                    notifyDataSetChanged()
                    // The pic list is looked up by category name in the ViewModel's current value;
                    // the selected material and materialImage stay as they were.
                    val value = categoryViewModel?.categories?.value
                    if (value != null) {
                        value.find { it.category == model.category }?.let { binding.picRecycleView.models = it.childNodeList }
                    }
                }
            }
        }.models = arrayListOf()
        binding.picRecycleView.linear(RecyclerView.HORIZONTAL).setup {
            addType<ChildNode>(R.layout.item_change_bg_pic)
            onBind {
                val model = getModel<ChildNode>()
                // Records the adapter position on the node; downloadNode uses it to refresh the
                // right row, so a node never bound here keeps whatever position it had.
                model.position = modelPosition
                val itemPic = findView<RCImageView>(R.id.itemPic)
                val downloadState = findView<ImageView>(R.id.downloadState)
                itemPic.loadImage(model.cover)
                if (model.isSelect) {
                    // A 3 dp pink stroke marks the selection; unselected items get width 0 and
                    // keep their previous colour unseen.
                    itemPic.setStrokeColor("#FF63BD".parseColorOrDefault())
                    itemPic.setStrokeWidth(3.dp2pxInt())
                } else {
                    itemPic.setStrokeWidth(0.dp2pxInt())
                }
                // Spinner while downloading, download icon when a download is needed or failed,
                // hidden once the file exists.
                when (model.downloadState) {
                    DownloadState.STATE_ING -> {
                        downloadState.visibility = View.VISIBLE
                        downloadState.loadImage(R.drawable.ic_downloading) { setAsBitmap() }
                    }

                    DownloadState.STATE_NEED_DOWNLOAD, DownloadState.STATE_FAIL -> {
                        downloadState.visibility = View.VISIBLE
                        downloadState.loadImage(R.drawable.ic_need_download)
                    }

                    else -> {
                        downloadState.visibility = View.GONE
                    }
                }
                itemPic.clickWithTrigger {
                    // Tapping the selected item again does nothing, which also avoids a second
                    // download of the same node.
                    if (model.isSelect) {
                        return@clickWithTrigger
                    }
                    // Category flags are cleared without redrawing classRecycleView, so titles
                    // keep their colours until that list rebinds.
                    binding.classRecycleView.models?.forEach { (it as CategoryInfo).isSelect = false }
                    mutable.forEach { (it as ChildNode).isSelect = false }
                    model.isSelect = true
                    notifyDataSetChanged()
                    if (UserManager.instanceLazy().isVip) {
                        // vip 全放开
                        binding.blockView.visibility = View.GONE
                        if (model.needDownload()) {
                            downloadNode(model)
                        } else {
                            binding.materialImage.loadImage(model.img)
                        }
                    } else {
                        // Gated item: blockView covers the result while the material still
                        // downloads, and downloadNode's completion loads it into materialImage; an
                        // already-local material is not loaded until the reward unlocks it.
                        if (model.isNeedShowAd && ADChannelInfo.canShowAd() && ADChannelInfo.adChannel?.businessVideoLimit.intOrDefault() > 0) {
                            binding.blockView.visibility = View.VISIBLE
                            if (model.needDownload()) {
                                downloadNode(model)
                            }
                        } else {
                            binding.blockView.visibility = View.GONE
                            if (model.needDownload()) {
                                downloadNode(model)
                            } else {
                                binding.materialImage.loadImage(model.img)
                            }
                        }
                    }
                }
            }
            // Partial refresh used when a payload is sent: only the download indicator is redrawn,
            // leaving the cover image and selection stroke alone.
            onPayload {
                val model = getModel<ChildNode>()
                val downloadState = findView<ImageView>(R.id.downloadState)
                when (model.downloadState) {
                    DownloadState.STATE_ING -> {
                        downloadState.visibility = View.VISIBLE
                        downloadState.loadImage(R.drawable.ic_downloading) { setAsBitmap() }
                    }

                    DownloadState.STATE_NEED_DOWNLOAD, DownloadState.STATE_FAIL -> {
                        downloadState.visibility = View.VISIBLE
                        downloadState.loadImage(R.drawable.ic_need_download)
                    }

                    else -> {
                        downloadState.visibility = View.GONE
                    }
                }
            }
        }.models = arrayListOf()
    }

    private fun downloadNode(info: ChildNode) {
        // The downloading state is set and the row refreshed with the node as payload before the
        // request starts.
        info.downloadState = DownloadState.STATE_ING
        binding.picRecycleView.notifyItemChanged(info.position, info)
        // The file name comes from the MD5 of the URL, so the same material always maps to the
        // same sandbox file and a repeat download overwrites it.
        val md5 = HashUtils.md5(info.img)
        val finalNew = StorageDirs.getSandboxDir(".image_sc") + "/Material_${md5}.jpg"
        val resultFile = File(finalNew)
        EasyHttp.download(this@BodySegmentActivity)
            .method(HttpMethod.GET)
            .file(resultFile)
            .url(info.img)
            .listener(object : OnDownloadListener {
                override fun onStart(file: File?) {
                    loadingDialog?.show()
                }

                override fun onProgress(file: File?, progress: Int) {}
                override fun onComplete(file: File?) {
                    loadingDialog?.dismiss()
                    Log.i("BodySegmentActivity", "图片下载成功 = ${file?.absolutePath}")
                    // Completion with no file on disk counts as failure, and the row returns to
                    // the retry icon.
                    if (file?.exists() != true) {
                        info.downloadState = DownloadState.STATE_FAIL
                        binding.picRecycleView.notifyItemChanged(info.position, info)
                        return
                    }
                    info.downloadState = DownloadState.STATE_HAS_FILE
                    binding.picRecycleView.notifyItemChanged(info.position, info)
                    // The local file, not the URL, goes into materialImage, whatever the node's
                    // gate state.
                    binding.materialImage.loadImage(file.absolutePath)
                }

                override fun onError(file: File?, e: Exception?) {
                    loadingDialog?.dismiss()
                    Log.i("BodySegmentActivity", "图片下载失败 = ${e?.message}")
                    info.downloadState = DownloadState.STATE_FAIL
                    binding.picRecycleView.notifyItemChanged(info.position, info)
                }

                override fun onEnd(file: File?) {}
            }).start()
    }

    private fun saveImage() {
        // Millisecond timestamp keeps successive saves from sharing a name.
        val fileName = "IMG_${System.currentTimeMillis()}.jpeg"
        val saveDir = StorageDirs.getSandboxDir(".image")
        val destFile = File(saveDir, fileName)
        binding.stickerView.saveToFile(destFile)
        AdEventReporter.trackEvent(
            "PhotoSave",
            "function_type" to "照片换背景",
            "material_id" to (findSelectedNode()?.id ?: "")
        )
        // The gallery copy runs on the main looper 500 ms after saveToFile is called and the event
        // is sent.
        Handler(Looper.getMainLooper()).postDelayed({
            addToAlbum(destFile, fileName)
        }, 500)
    }

    private fun addToAlbum(sourceFile: File, fileName:String) {
        val absolutePath = sourceFile.absolutePath
        // The sandbox copy is deleted only in the completion callback, after MediaSaver has been
        // given its path.
        MediaSaver.saveToGallery(absolutePath,fileName) {
            sourceFile.delete()
            ToastUtils.show("已保存到相册")
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismissing here keeps the loading dialog's window from outliving the activity if a
        // download is still running.
        loadingDialog?.dismiss()
        viewModel?.clearCache()
    }

    companion object

    /** 保存按钮的权限回调（BodySegmentPermissionCallback）在授权后保存图片 */
    object SaveClick {
        @JvmStatic
        fun onPermissionGranted(activity: BodySegmentActivity, permissions: List<*>, allGranted: Boolean) {
            // The permissions list and allGranted flag are not read; any call saves the current
            // composition.
            activity.saveImage()
        }
    }
}
