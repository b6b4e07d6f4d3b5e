/*
 * Shows the home screen as a two-column grid built from the items that HomeViewModel publishes.
 * Each item becomes a full-width banner carousel, a full-width placeholder row or a one-column
 * tile, depending on its banner list and title. Each new item list from the LiveData replaces the
 * grid's models wholesale. Event-bus strings for login, logout and user refresh update the
 * membership entry and reload the page. Taps on tiles and banner pages open the item's URL for
 * logged-in users and start the login flow otherwise.
 */
package com.ixbevia.youth.camera.mvp.main

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixbevia.magic.camera.R
import com.ixbevia.youth.camera.base.BindingFragment
import com.ixbevia.youth.camera.base.event.EventBusHelper
import com.ixbevia.youth.camera.base.image.loadImage
import com.ixbevia.youth.camera.base.recycler.grid
import com.ixbevia.youth.camera.base.recycler.models
import com.ixbevia.youth.camera.base.recycler.setup
import com.ixbevia.youth.camera.binding.FragmentIndexBinding
import com.ixbevia.youth.camera.core.OneKeyLoginManager
import com.ixbevia.youth.camera.core.UserManager
import com.ixbevia.youth.camera.mvp.main.bean.IndexBanner
import com.ixbevia.youth.camera.mvp.main.bean.ItemInfo
import com.ixbevia.youth.camera.mvp.member.MemberActivity
import com.ixbevia.youth.camera.util.UrlRouter
import com.ixbevia.youth.camera.extensions.ClickUtils.clickWithTrigger
import com.ixbevia.youth.camera.extensions.ColorUtils.parseColorOrDefault
import com.ixbevia.youth.camera.extensions.NumberUtils.dp2pxFloat
import com.ixbevia.youth.camera.extensions.NumberUtils.dp2pxInt
import com.youth.banner.Banner
import com.youth.banner.adapter.BannerAdapter
import com.youth.banner.config.IndicatorConfig
import com.youth.banner.indicator.RectangleIndicator
import com.hjq.toast.ToastUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class IndexFragment : BindingFragment<FragmentIndexBinding>() {

    /**
     * Stays null until initView runs; every use goes through ?. so calls made earlier do nothing.
     */
    private var viewModel: HomeViewModel? = null

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) =
        FragmentIndexBinding.inflate(inflater, container, false)

    override fun initView(savedInstanceState: Bundle?) {
        viewModel = ViewModelProvider(this)[HomeViewModel::class.java]

        // Paired with the unregister in onDestroyView, so events reach this fragment only while
        // its view exists.
        EventBusHelper.register(this)

        // Index items take one column; every other item spans the whole row
        binding.recycleView.grid(2, spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            // Asks the adapter for the view type at each position. With a banner at 0 and tiles at
            // 1 and 2, the results are 2, 1 and 1. If no adapter is attached yet, the comparison
            // fails and the item takes the full row.
            override fun getSpanSize(position: Int): Int {
                if (binding.recycleView.adapter?.getItemViewType(position) == R.layout.item_index) {
                    return 1
                }
                return 2
            }
        }).setup {
            // Order matters here: a non-empty bannerList wins even when the title is "empty", and
            // only an exact "empty" title selects the placeholder layout.
            addType<ItemInfo> {
                when {
                    bannerList.isNotEmpty() -> R.layout.item_banner
                    title == "empty" -> R.layout.item_index_empty
                    else -> R.layout.item_index
                }
            }
            onBind {
                when (itemViewType) {
                    R.layout.item_banner -> {
                        val model = this.getModel<ItemInfo>()
                        // The generic types are only declared at this call site, so the layout's
                        // view must accept IndexBannerAdapter.
                        val banner: Banner<IndexBanner, IndexBannerAdapter> = findView(R.id.indexBanner)
                        // The banner follows the fragment view's lifecycle, and every bind attaches a
                        // fresh adapter built from this item's banner list.
                        if (banner.adapter == null) banner.addBannerLifecycleObserver(viewLifecycleOwner)
                        banner.setAdapter(IndexBannerAdapter(model.bannerList))
                        banner.setIndicator(RectangleIndicator(context))
                        banner.setIndicatorSelectedColor(Color.WHITE)
                        banner.setIndicatorNormalColor(Color.parseColor("#99FFFFFF"))
                        banner.setIndicatorGravity(IndicatorConfig.Direction.RIGHT)
                        banner.setIndicatorSpace(3.dp2pxInt())
                        banner.setIndicatorMargins(
                            IndicatorConfig.Margins(
                                0, 0, 12.dp2pxInt(), 12.dp2pxInt()
                            )
                        )
                        banner.setIndicatorNormalWidth(5.dp2pxInt())
                        banner.setIndicatorSelectedWidth(20.dp2pxInt())
                        banner.setIndicatorRadius(5.dp2pxInt())
                        banner.setIndicatorHeight(5.dp2pxInt())
                    }
                    R.layout.item_index -> {
                        val model: ItemInfo = this.getModel<ItemInfo>()

                        // Mirror the side spacing for the two grid columns
                        var marginLeft = 5.5f.dp2pxFloat()
                        var marginRight = 15f.dp2pxFloat()
                        // Sides are chosen by adapter position, not by grid column. Position 1
                        // gets 15dp left and 5.5dp right, while position 2 gets 5.5dp left and
                        // 15dp right.
                        if (bindingPosition % 2 == 1) {
                            marginRight = 5.5f.dp2pxFloat()
                            marginLeft = 15f.dp2pxFloat()
                        }

                        // The spacing is set as padding on itemLayout, and the float pixel values
                        // are truncated by toInt.
                        setPadding(
                            R.id.itemLayout,
                            marginLeft.toInt(),
                            0,
                            marginRight.toInt(),
                            11.dp2pxInt()
                        )
                        loadImage(R.id.imgCover, model.img)
                        setBackgroundColor(R.id.itemBg, model.bgColor.parseColorOrDefault())
                        setText(R.id.title, model.title)
                        setTextColor(R.id.title, model.titleColor.parseColorOrDefault())
                        loadImage(R.id.imgArrow, model.arrow)

                        // An item that fails isValid shows the icExpect badge, and its tap only
                        // shows a toast.
                        val isExpect = !model.isValid()
                        findView<View>(R.id.icExpect).isVisible = isExpect

                        // The click lambda captures the model from this bind, so a rebind with new
                        // data installs a new handler.
                        this.itemClicked {
                            if (!model.isValid()) {
                                ToastUtils.show("功能即将开通,敬请期待")
                                return@itemClicked
                            }

                            // Login is checked at tap time, not at bind time. A logged-in tap with
                            // a null url does nothing.
                            if (UserManager.instanceLazy().isLogin) {
                                model.url?.let { UrlRouter.openUrl(it) }
                            } else {
                                OneKeyLoginManager.openLoginAuth(false)
                            }
                        }
                    }
                }
            }
        }

        // Observing with viewLifecycleOwner ties delivery to the view's lifecycle rather than the
        // fragment's. Each emission swaps the whole model list through bindItems.
        viewModel?.items?.observe(viewLifecycleOwner) {
            bindItems(it)
        }
        viewModel?.loadHomePage()

        // The entry is shown only to non-VIP users when the view is created.
        binding.layoutMemberEnter.isVisible = !UserManager.instanceLazy().isVip

        binding.layoutMemberEnter.clickWithTrigger {
            MemberActivity.openMemberActByUserStatus()
        }
        // Closing only hides the entry for now. The next login, refresh or logout event, or a new
        // view, can show it again.
        binding.btnCloseMember.clickWithTrigger {
            binding.layoutMemberEnter.isVisible = false
        }
    }

    /**
     * ThreadMode.MAIN delivers events on the main thread, which the binding and view-visibility
     * updates require.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHandlerEvent(event: String?) {
        // Both events re-read the VIP flag and fetch the home page again, so any new items arrive
        // through the observer above.
        if (event == "LOGIN_SUCCESS" || event == "USER_REFRESH") {
            binding.layoutMemberEnter.isVisible = !UserManager.instanceLazy().isVip
            viewModel?.loadHomePage()
        }
        // After logout the entry is shown without checking the VIP flag.
        if (event == "LOGIN_OUT") binding.layoutMemberEnter.isVisible = true
    }

    private fun bindItems(items: List<ItemInfo>) {
        binding.recycleView.models = items
    }

    /**
     * Renders each banner as a full-size ImageView cropped to fill its page.
     */
    class IndexBannerAdapter(datas: List<IndexBanner>) :
        BannerAdapter<IndexBanner, IndexBannerAdapter.BannerHolder>(datas) {

        class BannerHolder(view: ImageView) : RecyclerView.ViewHolder(view) {
            val imageView = view
        }

        /**
         * There is no layout file; the ImageView is built in code with MATCH_PARENT in both
         * directions.
         */
        override fun onCreateHolder(parent: ViewGroup, viewType: Int): BannerHolder {
            val imageView = ImageView(parent.context)
            imageView.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            imageView.scaleType = ImageView.ScaleType.CENTER_CROP
            return BannerHolder(imageView)
        }

        override fun onBindView(
            holder: BannerHolder?,
            data: IndexBanner?,
            position: Int,
            size: Int
        ) {
            // A null holder skips the whole bind, and a null data passes a null image to
            // loadImage.
            holder?.imageView?.loadImage(data?.img)

            holder?.imageView?.let {
                // The listener is set again on every bind, so a recycled page always routes to the
                // banner it currently shows. Routing uses the same login gate as the tiles.
                it.clickWithTrigger {
                    if (UserManager.instanceLazy().isLogin) {
                        data?.url?.let { UrlRouter.openUrl(it) }
                    } else {
                        OneKeyLoginManager.openLoginAuth(false)
                    }
                }
            }
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Unregistering here matches the register call in initView, so a recreated view registers
        // again without a duplicate subscription.
        EventBusHelper.unregister(this)
    }

    companion object

}
