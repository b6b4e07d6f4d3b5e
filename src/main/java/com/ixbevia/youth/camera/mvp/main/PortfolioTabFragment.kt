/*
 * Shows a horizontal strip of categories and a two-column grid of the selected category's child
 * nodes, both loaded through HomeViewModel for the tab type given in the arguments. Tapping a
 * category moves the selection to it and swaps the grid's models to its children. Tapping a grid
 * item first requires login; vip-limited content may then be gated behind reward ads before
 * launchEffect opens the photo picker and routes to the effect screen. The reward state
 * (rewardCount, isMember) is shared between the reward ad callbacks and launchEffect, which resets
 * it once a photo is chosen. Grid rows that are not items host feed ads.
 */
package com.ixbevia.youth.camera.mvp.main

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixbevia.magic.camera.R
import com.ixbevia.youth.camera.base.BindingFragment
import com.ixbevia.youth.camera.base.recycler.models
import com.ixbevia.youth.camera.base.recycler.grid
import com.ixbevia.youth.camera.base.recycler.linear
import com.ixbevia.youth.camera.base.recycler.setup
import com.ixbevia.youth.camera.bean.ADChannelInfo
import com.ixbevia.youth.camera.binding.FragmentTabPortfolioBinding
import com.ixbevia.youth.camera.core.OneKeyLoginManager
import com.ixbevia.youth.camera.core.UserManager
import com.ixbevia.youth.camera.dialog.LoadingDialog
import com.ixbevia.youth.camera.manager.ad.AdRequestManager
import com.ixbevia.youth.camera.manager.ad.RewardAdCallback
import com.ixbevia.youth.camera.manager.ad.RewardAdDialog
import com.ixbevia.youth.camera.manager.ad.TTAdManagerHolder
import com.ixbevia.youth.camera.mvp.effect.EffectViewModel
import com.ixbevia.youth.camera.mvp.main.bean.CategoryInfo
import com.ixbevia.youth.camera.mvp.main.bean.ChildNode
import com.ixbevia.youth.camera.photoalbum.api.PhotoAlbumHelper
import com.ixbevia.youth.camera.util.UrlRouter
import com.ixbevia.youth.camera.extensions.NumberUtils.intOrDefault
import com.hjq.toast.ToastUtils

class PortfolioTabFragment : BindingFragment<FragmentTabPortfolioBinding>() {

    /**
     * Read from "TAG_TYPE" in initView and stays 0 when no arguments are set; it is passed to
     * loadCategories and forwarded to the photo picker and the effect route.
     */
    private var tabType: Int = 0
    
    private var viewModel: HomeViewModel? = null
    private var rewardAdDialog: RewardAdDialog? = null
    // Set when the user is a member or has watched enough reward ads
    private var isMember = false
    private var loadingDialog: LoadingDialog? = null
    /**
     * Counts rewards received since the last launchEffect; it is compared against
     * businessVideoLimit to grant isMember and is reset to 0 after a photo is picked.
     */
    private var rewardCount = 0

    companion object {
        /**
         * The type is stored under "TAG_TYPE", the same key initView reads, so the two must stay
         * in step.
         */
        fun newInstance(type: Int): PortfolioTabFragment {
            val fragment = PortfolioTabFragment()
            val args = Bundle()
            args.putInt("TAG_TYPE", type)
            fragment.arguments = args
            return fragment
        }
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentTabPortfolioBinding {
        return FragmentTabPortfolioBinding.inflate(inflater, container, false)
    }

    /**
     * tabType is read before loadCategories is called, so the request uses the tab passed to
     * newInstance.
     */
    override fun initView(savedInstanceState: Bundle?) {
        arguments?.let {
            tabType = it.getInt("TAG_TYPE")
        }

        viewModel = ViewModelProvider(this).get(HomeViewModel::class.java)
        // Both dialogs are built only while attached to an activity; if either is null, the later
        // safe calls on it do nothing.
        rewardAdDialog = activity?.let { RewardAdDialog(it, "换背景") }
        loadingDialog = activity?.let { LoadingDialog(it, "加载中...") }
        isMember = UserManager.instanceLazy().isVip

        setupTabList()
        setupContentList()

        viewModel?.categories?.observe(viewLifecycleOwner) { categories ->
            if (categories.isNotEmpty()) {
                binding.tabRecycleView.models = categories
                binding.listRecycleView.models = categories[0].childNodeList
            }
        }

        viewModel?.loadCategories(tabType, true)
    }

    private fun setupTabList() {
        binding.tabRecycleView.linear(RecyclerView.HORIZONTAL).setup {
            addType<CategoryInfo>(R.layout.item_portfolio_category)
            onBind {
                val item = getModel<CategoryInfo>()
                setText(R.id.category, item.category)
                if(item.isSelect) {
                    setTextColor(R.id.category, Color.WHITE)
                    setBackgroundResource(R.id.categoryLayout, R.drawable.item_por_category_bg_select)
                } else {
                    setTextColor(R.id.category, Color.parseColor("#666666"))
                    setBackgroundResource(R.id.categoryLayout, R.drawable.item_por_category_bg)
                }

                // Single selection: every category flag is cleared, only the tapped one is set,
                // and the whole strip is redrawn to restyle it.
                itemClicked {
                    mutable.forEach { 
                        if(it is CategoryInfo) it.isSelect = false
                    }
                    item.isSelect = true
                    notifyDataSetChanged()
                    
                    // Update Content List
                    val cursorList = viewModel?.categories?.value
                    // The category is matched by its text in the view model's current value, so
                    // with duplicate names the first match supplies the grid.
                    val category = cursorList?.find { it.category == item.category }
                    category?.let {
                        binding.listRecycleView.models = it.childNodeList
                    }
                }
            }
        }
    }

    private fun setupContentList() {
        // Item rows take one of the two columns and any other row, such as an ad, spans both; two
        // items followed by an ad give one row of two items, then a full-width ad.
        binding.listRecycleView.grid(2, spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                val item = binding.listRecycleView.adapter?.getItemViewType(position)
                return if (item != null && item == R.layout.item_portfolio) 1 else 2
            }
        }).setup {
            addType<ChildNode> {
                // A node whose type is 0 uses the item layout, and any other value uses the ad
                // layout, which the span lookup above then widens.
                if (type == 0) R.layout.item_portfolio else R.layout.item_portfolio_ad
            }

            onBind {
                if(itemViewType == R.layout.item_portfolio) {
                    val item = getModel<ChildNode>()
                    loadImage(R.id.porCover, item.cover)
                    setText(R.id.porBtn, item.btn)
                    findView<View>(R.id.vipIcon).visibility =
                        if (item.limit == "vip") View.VISIBLE else View.GONE

                    itemClicked {
                        // Without login, the login flow opens and nothing else happens for this
                        // tap.
                        if (!UserManager.instanceLazy().isLogin) {
                            OneKeyLoginManager.openLoginAuth(false)
                            return@itemClicked
                        }

                        val isContentVip = item.limit == "vip"
                        val isUserVip = UserManager.instanceLazy().isVip
                        if (isContentVip && !isUserVip) {
                            // Ads gate the content only when the ad SDK reports success, a channel
                            // config exists, its video limit is above zero and ads have not
                            // already unlocked access; otherwise the effect opens directly even
                            // for vip content.
                            if (TTAdManagerHolder.isSuccess() && ADChannelInfo.adChannel != null
                                && ADChannelInfo.adChannel?.businessVideoLimit.intOrDefault() > 0 && !isMember) {
                                showRewardAd()
                            } else {
                                launchEffect(item)
                            }
                        } else {
                            launchEffect(item)
                        }
                    }
                } else {
                    // Each bind of an ad row requests a feed ad into that row's layout using the
                    // list flow slot.
                    val layout = findView<FrameLayout>(R.id.adLayout)
                    activity?.let {
                        AdRequestManager.with(it)
                            .setAdKey(ADChannelInfo.adChannel?.resourceListFlowSlot)
                            .setAdLayout(layout)
                            .showFeedAd()
                    }
                }
            }
        }
    }

    private fun launchEffect(info: ChildNode) {
        PhotoAlbumHelper.create(requireActivity())
            .setEffectType(EffectViewModel.TYPE_RE_BG)
            .setTabType(tabType)
            .setQueryId("tabId=facetrans")
            .selectPhoto { paths ->
                if(paths.isNullOrEmpty()) return@selectPhoto
                // Expects exactly one selected category in the strip; the non-null cast throws if
                // none has isSelect set.
                val selectedCategory = binding.tabRecycleView.models
                    ?.firstOrNull { (it as CategoryInfo).isSelect } as CategoryInfo
                
                val args = Bundle()
                args.putString("IMAGE_PATH", paths)
                args.putString("FROM", "PortfolioTabFragment")
                args.putString("itemChildCategory", selectedCategory.category)
                args.putSerializable("itemChildNode", info)
                args.putSerializable("TabType", this.tabType)
                args.putInt("EFFECT_TYPE", EffectViewModel.TYPE_RE_BG)
                UrlRouter.openRoute("/main/EffectLoadingActivity", args)
                
                // Access earned through ads lasts for one launch: isMember falls back to the real
                // vip status and the count restarts.
                isMember = UserManager.instanceLazy().isVip
                rewardCount = 0
            }
    }

    private fun showRewardAd() {
        // Repeated taps while the dialog is open are ignored; the callback is replaced on each new
        // show.
        if (rewardAdDialog?.isShowing == true) return

        rewardAdDialog?.callback = object : RewardAdDialog.AdDialogCallback {
            override fun loadAd() {
                activity?.let { act ->
                    loadingDialog?.show()
                    AdRequestManager.with(act)
                        .setAdKey(ADChannelInfo.adChannel?.businessVideoSlot)
                        .setBusinessType(3)
                        .setRewardAdCallback(object : RewardAdCallback {
                            override fun onRewardArrived() {
                                // With a limit of 3, the third reward sets isMember, so the next
                                // tap on vip content skips the ads.
                                rewardCount++
                                rewardAdDialog?.setAdTitleText(rewardCount.toString(), false)
                                if (rewardCount >= ADChannelInfo.adChannel?.businessVideoLimit.intOrDefault()) {
                                    isMember = true
                                }
                            }

                            override fun onLoadSuccess() {
                                loadingDialog?.dismiss()
                                val limit = ADChannelInfo.adChannel?.businessVideoLimit.intOrDefault()
                                // The dialog closes when the loaded ad is the last one needed:
                                // with a limit of 3 and rewardCount 2, this ad brings the count to
                                // 3.
                                if(rewardCount == limit - 1 || limit == 1) {
                                    rewardAdDialog?.dismiss()
                                }
                            }

                            // On failure, both dialogs close and a toast is shown; rewardCount
                            // keeps its value for the next attempt.
                            override fun onLoadFail() {
                                loadingDialog?.dismiss()
                                rewardAdDialog?.dismiss()
                                ToastUtils.show("广告加载失败")
                            }
                        })
                        .showRewardVideoAd()
                }
            }
        }

        rewardAdDialog?.show()
        // The title is refreshed after showing, so it reflects the rewards collected so far.
        rewardAdDialog?.setAdTitleText(rewardCount.toString(), false)
    }
}
