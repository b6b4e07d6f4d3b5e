/*
 * Shows local images in a four-column grid and hands the tapped image's path back to the hosting
 * activity as its result. The folder type comes from the argument bundle built by newInstance and
 * is read in initView. initView builds the grid and adapter before loading starts. Loading runs as
 * a flow: folders are loaded, merged into one image list chosen by folder name for that type, and
 * collected into the grid's models. A load failure is only printed, and no models are set.
 */
package com.ixbevia.youth.camera.photoalbum.selecter

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import com.ixbevia.lib.common.ui.BaseBindingFragment
import com.ixbevia.magic.camera.R
import com.ixbevia.youth.camera.base.image.loadImage
import com.ixbevia.youth.camera.base.recycler.LayoutMode
import com.ixbevia.youth.camera.base.recycler.divider
import com.ixbevia.youth.camera.base.recycler.grid
import com.ixbevia.youth.camera.base.recycler.models
import com.ixbevia.youth.camera.base.recycler.setup
import com.ixbevia.youth.camera.binding.FragmentPictureListBinding
import com.ixbevia.youth.camera.localmedia.LocalMediaLoader
import com.ixbevia.youth.camera.photoalbum.bean.LocalMedia
import com.ixbevia.youth.camera.extensions.NumberUtils.dp2pxInt
import com.ixbevia.youth.camera.widget.rclayout.RCImageView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.transform

class PictureSelectFragment : BaseBindingFragment<FragmentPictureListBinding>() {

    /**
     * initData matches only the three companion constants; any other value yields an empty list.
     */
    private var fragmentType: Int = 0 // TAG_TYPE_ALL(0), TAG_TYPE_OTHERS(1), TAG_TYPE_WECHAT(2)

    override fun initView(savedInstanceState: Bundle?) {
        arguments?.let {
            // A missing key falls back to TAG_TYPE_ALL. With no arguments at all the field keeps
            // 0, which is the same type.
            fragmentType = it.getInt(TAG_TYPE, TAG_TYPE_ALL)
        }

        setupRecyclerView()
        initData()
    }

    private fun setupRecyclerView() {
        binding.recycleView.setHasFixedSize(true)
        binding.recycleView.grid(4)
            .divider {
                setDividerSize(4.dp2pxInt())
                setLayoutMode(LayoutMode.GRID)
                setDrawHead(true)
                setDrawTail(true)
            }
            .setup { addType<LocalMedia> { R.layout.item_select_photo }
                onBind {
                    val item = getModel<LocalMedia>()
                    val imageView = findView<RCImageView>(R.id.item_image_view_photo)
                    imageView.loadImage(item.realPath) {
                        // Both sides use calculateItemWidth, so images load as squares. For
                        // example, 1080 px at density 3 gives (1080 - 72 - 18) / 3 = 330 px.
                        setOverrideSize(calculateItemWidth(), calculateItemWidth())
                    }
                    // Sets RESULT_OK with the image path and the camera result mode, then closes
                    // the activity. If the fragment is detached, activity is null and neither call
                    // runs.
                    itemClicked {
                        val intent = Intent().apply {
                            putExtra("extra_result_mode", "extra_result_mode_camera")
                            putExtra("com.ixbevia.magic.camera.OutputPath", item.realPath)
                        }
                        activity?.setResult(Activity.RESULT_OK, intent)
                        activity?.finish()
                    }
                }
            }
    }

    private fun initData() {
        val loader = LocalMediaLoader()
        // 使用Flow方式加载数据
        lifecycleScope.launch {
            // flowOn(Dispatchers.IO) moves this loading and the transform below off the main
            // thread. catch and collect stay in lifecycleScope, so the RecyclerView is updated
            // from there.
            flow {
                // requireActivity throws if the fragment is no longer attached. That exception
                // reaches catch like any other load failure.
                val imageFolders = loader.loadImageFolders(requireActivity())
                emit(imageFolders)
            }.transform { imageFolders ->
                // 按类型过滤图片
                val allImages = mutableListOf<LocalMedia>()
                // Folder names are compared exactly and case-sensitively. Images keep the folder
                // order returned by the loader.
                when (fragmentType) {
                    TAG_TYPE_ALL -> {
                        // 显示所有图片
                        imageFolders.forEach {
                            allImages.addAll(it.images)
                        }
                    }
                    TAG_TYPE_OTHERS -> {
                        // 只显示DCIM, Camera, Pictures, 魔方相机文件夹中的图片
                        imageFolders.filter { folder ->
                            folder.folderName == "DCIM" ||
                            folder.folderName == "Camera" ||
                            folder.folderName == "Pictures" ||
                            folder.folderName == "魔方相机"
                        }.forEach {
                            allImages.addAll(it.images)
                        }
                    }
                    TAG_TYPE_WECHAT -> {
                        // 只显示WeiXin文件夹中的图片
                        imageFolders.filter { folder ->
                            folder.folderName == "WeiXin"
                        }.forEach {
                            allImages.addAll(it.images)
                        }
                    }
                }
                // Exactly one list is emitted, even when it is empty, so a type with no matching
                // folders shows an empty grid.
                emit(allImages)
            }.flowOn(Dispatchers.IO)
            .catch { e ->
                e.printStackTrace()
            }.collect { images ->
                binding.recycleView.models = images
            }
        }
    }

    /**
     * Subtracts 12 dp margins on each side and two 3 dp gaps, then splits the rest into three
     * equal widths using integer division.
     */
    private fun calculateItemWidth(): Int {
        var screenWidth = resources.displayMetrics.widthPixels
        // 左右边距12dp×2
        screenWidth -= 12.dp2pxInt() * 2
        // item间距3dp×2
        return (screenWidth - 3.dp2pxInt() * 2) / 3
    }

    companion object {
        private const val TAG_TYPE = "TAG_TYPE"
        const val TAG_TYPE_ALL = 0
        const val TAG_TYPE_OTHERS = 1
        const val TAG_TYPE_WECHAT = 2

        /**
         * Storing the type in the argument bundle rather than a field lets initView read it again
         * after the fragment is recreated.
         */
        fun newInstance(type: Int): PictureSelectFragment {
            val fragment = PictureSelectFragment()
            val bundle = Bundle()
            bundle.putInt(TAG_TYPE, type)
            fragment.arguments = bundle
            return fragment
        }
    }
}
