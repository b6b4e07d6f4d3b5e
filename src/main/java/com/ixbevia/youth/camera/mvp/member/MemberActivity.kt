/*
 * Runs a membership purchase screen that shows price tiers, sample content, a marquee, a looping
 * video and a countdown, and starts a purchase for the chosen tier and pay channel. The companion
 * opens it by route with a "first_member" flag chosen from login and vip state, and remembers in
 * isShowFirstMemberAct that it has been opened. initView gets MemberViewModel, sets up two
 * horizontal lists, observes the view model's LiveData, then asks it to load data. The buy button
 * reads the selected ChannelPrice from dwRecycleView and the checked pay box, then calls
 * startHandlerMember. EventBus delivers login and pay results, and onDestroy stops the timer, the
 * marquee and the subscription.
 */
package com.ixbevia.youth.camera.mvp.member

import android.graphics.Paint
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.ixbevia.lib.common.ui.BaseBindingActivity
import com.ixbevia.lib.common.util.PackageUtils
import com.ixbevia.lib.common.util.ScreenUtils
import com.ixbevia.magic.camera.R
import com.ixbevia.youth.camera.base.recycler.BindingAdapter
import com.ixbevia.youth.camera.base.recycler.linear
import com.ixbevia.youth.camera.base.recycler.models
import com.ixbevia.youth.camera.base.recycler.setup
import com.ixbevia.youth.camera.binding.MemberBinding
import com.ixbevia.youth.camera.core.OneKeyLoginManager
import com.ixbevia.youth.camera.core.UserManager
import com.ixbevia.youth.camera.module.pay.model.PayResult
import com.ixbevia.youth.camera.mvp.main.bean.ChannelPrice
import com.ixbevia.youth.camera.util.UrlRouter
import com.ixbevia.youth.camera.cache.ProxyCacheProvider
import com.ixbevia.youth.camera.eventbus.EventBusParams
import com.ixbevia.youth.camera.extensions.ClickUtils.clickWithTrigger
import com.ixbevia.youth.camera.extensions.DurationFormat.formatTime
import com.ixbevia.youth.camera.extensions.NumberUtils.dp2pxFloat
import com.ixbevia.youth.camera.extensions.NumberUtils.dp2pxInt
import com.ixbevia.youth.camera.extensions.setMargins
import com.ixbevia.youth.camera.utils.interval.Interval
import com.gyf.immersionbar.ImmersionBar
import com.hjq.toast.ToastUtils
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import xyz.doikki.videoplayer.player.AndroidMediaPlayerFactory

/**
 * This path is the same literal passed to UrlRouter.openRoute in openMemberAct, so both must
 * change together.
 */
@Route(path = "/main/MemberActivity")
class MemberActivity : BaseBindingActivity<MemberBinding>() {

    companion object {

        const val TAG = "MemberActivity"

        const val pkgName = "com.ixbevia.youth.camera.mvp.member.MemberActivity"

        /**
         * 是否首次打开过会员页面
         */
        var isShowFirstMemberAct = false

        /**
         * 会员页最近一次回到前台的时间
         */
        var overTime :Long = System.currentTimeMillis()

        /**
         * The flag travels under "first_member" and initView reads it back. isShowFirstMemberAct
         * is set to true whether or not the flag was true, so later openMemberActByUserStatus
         * calls open the page without it.
         */
        fun openMemberAct(isFirstMember: Boolean = false) {
            val bundle = Bundle()
            bundle.putBoolean("first_member", isFirstMember)
            UrlRouter.openRoute(
                "/main/MemberActivity",
                bundle
            )
            isShowFirstMemberAct = true
        }

        /**
         * A user who is not logged in gets the login flow and no member page. A logged-in user
         * gets the first-member layout only if the page was not opened before in this process, the
         * user is not vip, and member?.isDisplaySubscript is exactly true; a null member counts as
         * false.
         */
        fun openMemberActByUserStatus(){
            if (UserManager.instanceLazy().isLogin) {
                val user = UserManager.instanceLazy()
                if (isShowFirstMemberAct || user.isVip) {
                    openMemberAct()
                } else {
                    val member = UserManager.instanceLazy().member
                    openMemberAct(member?.isDisplaySubscript == true)
                }
                isShowFirstMemberAct = true
            } else {
                OneKeyLoginManager.openLoginAuth(false)
            }
        }
    }

    /**
     * Assigned first in initView, and every later use goes through ?. so a call before then does
     * nothing.
     */
    private var viewModel: MemberViewModel? = null

    private var isFirstMember = false
    /**
     * Set once in initView; the channelPriceLd observer and showPayChannel read it afterwards.
     */
    var hasAliPay = false

    /**
     * Item width for the tier list, so three items fill the row: with a 1080 px screen and 16dp =
     * 48 px, (1080 - 48) / 3 = 344 px.
     */
    var width: Int = 0


    override fun initView(savedInstanceState: Bundle?) {
        viewModel = ViewModelProvider(this).get(MemberViewModel::class.java)
        // A missing extras bundle or missing key gives false, which selects the normal layout.
        isFirstMember = intent.extras?.getBoolean("first_member") ?: false
        ImmersionBar.with(this).titleBar(binding.llTitle).init()
        width = (ScreenUtils.getScreenWidth(this) - 16f.dp2pxFloat()) / 3
        hasAliPay = checkAliPayInstalled()

        // Closing shows MemberDialog rather than finishing; the dialog decides when the activity
        // ends.
        binding.btnClose.clickWithTrigger {
            showMemberDialog()
        }

        //banner
        binding.recycleView.run {
            linear(RecyclerView.HORIZONTAL)
            // 列表无限循环滚动
            adapter = object : BindingAdapter() {
                // A huge count makes the list look endless, and getModel wraps position by
                // modelCount: with 4 models, position 9 maps to item 1. Returning 0 when models is
                // empty keeps getModel from being called with nothing to wrap.
                override fun getItemCount(): Int = if (models.isNullOrEmpty()) 0 else Int.MAX_VALUE

                override fun <M> getModel(position: Int): M = super.getModel(position % modelCount)
            }.apply {
                addType<SubscribeInfo>(R.layout.item_member_subscribe)
                onBind {
                    val model = getModel<SubscribeInfo>()
                    loadImage(R.id.cover, model.cover)
                    setText(R.id.title, model.title)
                }
                // Starts empty; the subLd observer replaces it with the sample list.
                models = mutableListOf()
            }
        }

        binding.dwRecycleView.run {
            linear(RecyclerView.HORIZONTAL)
            setup {
                addType<ChannelPrice>(R.layout.item_member_dw)
                onBind {
                    // Each tier item is forced to the width computed in initView, whatever the
                    // layout file says.
                    val lp = itemView.layoutParams
                    lp.width = this@MemberActivity.width
                    itemView.layoutParams = lp
                    val model = getModel<ChannelPrice>()
                    val res = if (model.isSelect)
                        R.drawable.ic_member_dw2
                    else
                        R.drawable.ic_member_dw1

                    // The selected tier drives the pay UI while it binds: type 1 unchecks and
                    // hides the wechat row and shows tipLayout, and any other type shows the
                    // wechat row and makes tipLayout INVISIBLE, keeping its space. btnMoney then
                    // shows that tier's price.
                    if (model.isSelect) {
                        if (model.type == 1){
                            binding.weChatCheckBox.isChecked = false
                            binding.btnSelectWechatpay.visibility = View.GONE
                            binding.tipLayout.visibility = View.VISIBLE
                        } else {
                            binding.btnSelectWechatpay.visibility = View.VISIBLE
                            binding.tipLayout.visibility = View.INVISIBLE
                        }
                        binding.btnMoney.text = "${model.memberPrice}"
                    }

                    setImageResource(R.id.dwBg, res)
                    // The corner tag is hidden when cornerUrl is null or empty and otherwise
                    // loaded as an image.
                    if (model.cornerUrl.isNullOrEmpty()){
                        findView<View>(R.id.dwTag).visibility = View.GONE
                    } else {
                        findView<View>(R.id.dwTag).visibility = View.VISIBLE
                        loadImage(R.id.dwTag, model.cornerUrl)
                    }
                    setText(R.id.dwTypeTitle, model.desc)
                    setText(R.id.dwMoney, "${model.memberPrice}")
                    findView<TextView>(R.id.dwOldMoney).apply {
                        text = "原价: ¥${model.memberOriginalPrice}"
                        // Replaces the paint flags with strike-through plus anti-alias, so the old
                        // price is drawn crossed out.
                        paint.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
                    }
                    // Clears isSelect on every ChannelPrice, marks the tapped one, then redraws
                    // the whole list so the selected item's bind updates the pay UI and btnMoney.
                    itemClicked {
                        this@setup.mutable.forEach {
                            if (it is ChannelPrice) {
                                it.isSelect = false
                            }
                        }
                        model.isSelect = true
                        this@setup.notifyDataSetChanged()
                    }
                }
                models = mutableListOf()
            }

        }

        //订阅示例数据
        viewModel?.subLd?.observe(this) {
            // Each new emission restarts the scroll, because startAnim cancels any earlier timer
            // first.
            binding.recycleView.models = it
            startAnim()
        }

        //不同通道价格
        viewModel?.channelPriceLd?.observe(this) {
            // In first-member mode only type 1 channels are kept and the first one is selected.
            // The list stays hidden, so the user cannot change the tier, but the buy button still
            // reads the selection from its models.
            if (isFirstMember) {
                val models = it.filter { p -> p.type == 1 }
                for (i in models.indices) {
                    models[i].isSelect = (i == 0)
                }

                binding.dwRecycleView.visibility = View.GONE
                binding.dwRecycleView.models = models
                binding.tvTagOrgPrice.text = "¥ ${models.getOrNull(0)?.memberOriginalPrice}"
                binding.btnSelectWechatpay.visibility = View.GONE

                // When several channels have type 1, the last one's memberDebitPrice ends up in
                // tvOnTrialDesc.
                for (channel in it) {
                    if (channel.type == 1) {
                        binding.tvOnTrialDesc.text = "试用结束后，永久会员按照${channel.memberDebitPrice}元自动续费"
                    }
                }
                binding.btnMoney.text = "${models.getOrNull(0)?.memberPrice}"

            } else {

                // All channels are kept only when hasAliPay is true and isDisplaySubscript is not
                // false; a null member counts as not false. In that case selection comes as
                // delivered. Otherwise type 1 channels are dropped, and the item at select ends
                // selected: the last one whose desc is "永久会员", or index 0 when none matches.
                val filterData = if (hasAliPay && UserManager.instanceLazy().member?.isDisplaySubscript != false) {
                    it
                } else {
                    val models = it.filterNot { p -> p.type == 1 }
                    //自动选中默认
                    var select = 0
                    for (i in models.indices) {
                        //清除选中
                        models[select].isSelect = false
                        if (models[i].desc == "永久会员") {
                            select = i
                        }
                    }

                    if (models.isNotEmpty()) {
                        models[select].isSelect = true
                    }
                    models
                }

                // Three or more tiers fill the parent width; with fewer, the list wraps to its
                // items, e.g. two 344 px items give 688 px.
                binding.dwRecycleView.layoutParams.width =
                    if (filterData.size >= 3) ViewGroup.LayoutParams.MATCH_PARENT else ViewGroup.LayoutParams.WRAP_CONTENT
                binding.dwRecycleView.visibility = if (filterData.isEmpty()) View.GONE else View.VISIBLE
                binding.dwRecycleView.models = filterData

                for (channel in it) {
                    if (channel.type == 1) {
                        binding.tvOnTrialDesc.text = "试用结束后，永久会员按照${channel.memberDebitPrice}元自动续费"
                    }
                }

                // Starts from the first item's price; binding the selected item writes btnMoney
                // again.
                binding.btnMoney.text = "${filterData.getOrNull(0)?.memberPrice}"

            }
        }

        viewModel?.marqueeLd?.observe(this) {
            binding.tvMarquee.visibility = View.VISIBLE
            binding.tvMarquee.isSelected = true
            binding.tvMarquee.setDataList(it)
            // Starts scrolling the marquee rows, passing 2000 to startScroll.
            binding.tvMarquee.startScroll(2000)
        }

        //订阅示例数据
        viewModel?.getSubscribeExample()
        //拉去不同通道渠道的价格
        viewModel?.updateChannelPriceList()

        // Tapping a channel row toggles its check box; the check listeners below keep at most one
        // box checked.
        binding.btnSelectAlipay.setOnClickListener {
            binding.alipayCheckBox.isChecked = !binding.alipayCheckBox.isChecked
        }
        binding.btnSelectWechatpay.setOnClickListener {
            binding.weChatCheckBox.isChecked = !binding.weChatCheckBox.isChecked
        }

        binding.alipayCheckBox.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                binding.weChatCheckBox.isChecked = false
            }
        }

        binding.weChatCheckBox.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                binding.alipayCheckBox.isChecked = false
            }
        }

        // First-member layout: different background, original price shown, tier list hidden, and
        // fixed 25dp top margin on payLayout and 50dp bottom margin on llAgreement.
        if (isFirstMember) {
            binding.defBgView.setImageResource(R.drawable.bg_memeber_def)
            binding.tvTagOrgPrice.visibility = View.VISIBLE
            binding.lineOrgPrice.visibility = View.VISIBLE
            binding.dwRecycleView.visibility = View.GONE

            run {
                val margin = binding.payLayout.layoutParams as? ViewGroup.MarginLayoutParams
                binding.payLayout.setMargins(
                    margin?.leftMargin ?: 0,
                    25.dp2pxInt(),
                    margin?.leftMargin ?: 0,
                    (margin?.bottomMargin ?: 0)
                )
            }


            run {
                val margin = binding.llAgreement.layoutParams as? ViewGroup.MarginLayoutParams
                binding.llAgreement.setMargins(
                    margin?.leftMargin ?: 0,
                    (margin?.topMargin ?: 0),
                    (margin?.leftMargin ?: 0),
                    50.dp2pxInt()
                )
            }

            // Both branches request the pay list with true and with false.
            viewModel?.getPayList(true)
            viewModel?.getPayList(false)


        } else {
            viewModel?.getPayList(true)
            viewModel?.getPayList(false)
        }

        // Checks run in order: config loaded, logged in, agreement accepted, a channel checked, a
        // tier selected. Only when all pass is the purchase started.
        binding.btnBuy.clickWithTrigger {
            if (viewModel?.isUpdateConfigSuccess == false) {
                ToastUtils.show("您的配置状态异常，请重启APP获取最新会员信息")
                return@clickWithTrigger
            }
            if (!UserManager.instanceLazy().isLogin) {
                OneKeyLoginManager.openLoginAuth(false)
                return@clickWithTrigger
            }
            if (!binding.cbAgreement.isChecked) {
                ToastUtils.show("请先阅读并同意《会员服务协议》和《自动续费服务规则》")
                return@clickWithTrigger
            }
            if (!binding.alipayCheckBox.isChecked && !binding.weChatCheckBox.isChecked) {
                ToastUtils.show("请选择充值渠道")
                return@clickWithTrigger
            }
            val type: String
            val isAliPay = binding.alipayCheckBox.isChecked

            // The channel goes to the view model as a string code: "0" when alipayCheckBox is
            // checked, otherwise "1".
            type = if (isAliPay) "0" else "1"
            var skuId: String? = null
            var skuType = 0
            // If more than one ChannelPrice is selected, the last one wins.
            binding.dwRecycleView.models?.forEach {
                if (it is ChannelPrice && it.isSelect) {
                    skuId = it.skuId
                    skuType = it.type
                }

            }

            if (skuId.isNullOrEmpty()) {
                ToastUtils.show("请选择充值类型")
                return@clickWithTrigger
            }
            // skuId is a var captured by the lambda above, so it cannot be smart-cast; the empty
            // check just before guarantees it is not null here.
            viewModel?.startHandlerMember(skuId!!,type,skuType)
        }

        // Each of these buttons opens the browser route with a fixed page passed under
        // "browser_url".
        binding.btnTryOut.setOnClickListener {
            val bundle = Bundle()
            bundle.putString(
                "browser_url",
                "https://m.pages.example/slime/pages/4373-09F279E3/index.html"
            )
            UrlRouter.openRoute("/web/BrowserActivity", bundle)
        }

        binding.xufeiXy.setOnClickListener {
            val bundle = Bundle()
            bundle.putString(
                "browser_url",
                "https://m.pages.example/slime/pages/4337-D2CBC3D6/index.html"
            )
            UrlRouter.openRoute("/web/BrowserActivity", bundle)
        }

        binding.memberXy.setOnClickListener {
            val bundle = Bundle()
            bundle.putString(
                "browser_url",
                "https://m.pages.example/slime/pages/4336-0056B852/index.html"
            )
            UrlRouter.openRoute("/web/BrowserActivity", bundle)
        }

        // Must run after hasAliPay and isFirstMember are set, since it chooses the pay rows from
        // them.
        showPayChannel();
        initVideo()

        // Registers onHandlerEvent and payCallBack; onDestroy unregisters.
        EventBus.getDefault().register(this)
        startCountDownTime()
        viewModel?.getMarquee()
    }


    override fun onResume() {
        super.onResume()
        binding.videoView.resume()
        overTime = System.currentTimeMillis()
    }

    override fun onPause() {
        super.onPause()
        binding.videoView.pause()
    }

    /**
     * Back goes through the retention dialog instead of closing directly.
     */
    override fun onBackPressed() {
        showMemberDialog()
    }

    /**
     * Dismissing the dialog finishes the activity. A back key with repeatCount 0 also finishes it,
     * and returning false lets the dialog still handle the key.
     */
    private fun showMemberDialog() {
        MemberDialog(this, object :MemberDialog.MemberDialogListener{
            override fun onOpenMember() {

            }

            override fun onDismiss() {
                finish()
            }
        }).apply {
            setOnKeyListener { dialog, keyCode, event ->
                when (keyCode) {
                    KeyEvent.KEYCODE_BACK -> {
                        if (event != null && event.repeatCount == 0) {
                            finish()
                            return@setOnKeyListener false
                        }
                    }
                }
                false
            }

        }.show()
    }


    /**
     * 处理事件消息，执行相应操作
     *
     * @param handlerEventCode 事件消息码
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHandlerEvent(handlerEventCode: String?) {
        // After login the pay lists are fetched again, and a user who is now vip leaves the page.
        if (handlerEventCode?.equals("LOGIN_SUCCESS") == true) {
            viewModel?.getPayList(true)
            viewModel?.getPayList(false)
            if (UserManager.instanceLazy().isVip){
                finish()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun payCallBack(params: EventBusParams) {
        // Only this key is handled. Status 0 means success, -1 failure and 1 cancel; other values
        // show nothing. The value must be a PayResult or the cast throws.
        if (params.key == "key_jsbridge_data_payjsapi_wxpayentryactivity") {
            val payResult = params.value as PayResult
            when (payResult.payStatus) {
                0 -> {
                    ToastUtils.show("支付成功")
                }
                -1 -> {
                    ToastUtils.show("支付失败，未能开通会员")
                }
                1 -> {
                    ToastUtils.show("已取消支付，未能开通会员")
                }
            }
        }

    }


    /**
     * Plays the video through the proxy cache's URL rather than the remote one, with a different
     * clip in first-member mode, looping until onPause.
     */
    private fun initVideo() {
        binding.videoView.setPlayerFactory(AndroidMediaPlayerFactory.create())
        val cacheServer = ProxyCacheProvider.getProxyCache(this)
        val url: String
        if (isFirstMember) {
            url =
                cacheServer.getProxyUrl("https://cdn.media.example/upload/20230818-112454.mp4")
        } else {
            url = cacheServer.getProxyUrl("https://cdn.media.example/upload/20230818-151418.mp4")
        }

        binding.videoView.setUrl(url) //设置视频地址
        binding.videoView.setLooping(true)
        binding.videoView.start()

    }

    /**
     * First-member mode and installs with hasAliPay both show both rows with alipayCheckBox
     * checked; otherwise the alipay row is hidden and wechat is checked.
     */
    private fun showPayChannel() {
        if (isFirstMember) {
            showPayAndCheck(true, true, true, false)
            return
        } else if (hasAliPay) {
            showPayAndCheck(true, true, true, false)
            return
        }
        showPayAndCheck(false, false, true, true)
    }

    /**
     * Setting a box to checked fires its listener, which unchecks the other box.
     */
    private fun showPayAndCheck(
        isAliPayShow: Boolean,
        isAliPayChecked: Boolean,
        isWechatShow: Boolean,
        isWeChatChecked: Boolean
    ) {
        binding.btnSelectAlipay.visibility = if (isAliPayShow) View.VISIBLE else View.GONE
        binding.alipayCheckBox.isChecked = isAliPayChecked
        binding.btnSelectWechatpay.visibility = if (isWechatShow) View.VISIBLE else View.GONE
        binding.weChatCheckBox.isChecked = isWeChatChecked
    }


    /**
     * Runs a ticking timer tied to the activity lifecycle with a 10800 limit and shows each tick
     * value as hours, minutes and seconds.
     */
    private fun startCountDownTime() {
        Interval(
            1,
            1,
            TimeUnit.SECONDS,
            10800/*3小时*/
        ).bindLifecycle(this)
            .onTick { time ->
                var hour = 0L
                var minute = 0L
                var second = time
                // Splits the tick into parts: 3725 gives minute 62 and second 5, then hour 1 and
                // minute 2, shown as 1, 2 and 5 through formatTime.
                if (second >= 60) {
                    minute = time / 60
                    second %= 60

                }
                if (minute >= 60) {
                    hour = minute / 60
                    minute %= 60
                }
                binding.hour.text = hour.formatTime()
                binding.min.text = minute.formatTime()
                binding.second.text = second.formatTime()

            }
            .onFinish {

            }
            .start()
    }

    /**
     * 判断是有否安装支付宝
     */
    private fun checkAliPayInstalled(): Boolean {
        // True when the package with this name is installed on the device.
        return PackageUtils.isInstalled("com.eg.android.AlipayGphone")
    }


    /**
     * Holds at most one scroll timer; startAnim cancels the old one before creating a new one.
     */
    private var timer: Timer? = null

    /**
     * Every 20 ms the timer thread posts a 3 px scroll to the UI thread, about 150 px per second,
     * with no initial delay.
     */
    private fun startAnim() {
        timer?.cancel()
        timer = Timer()
        timer?.schedule(object : TimerTask() {
            override fun run() {
                runOnUiThread {
                    binding.recycleView.scrollBy(3, 0)
                }
            }

        }, 0, 20)
    }

    private fun stopAnim() {
        timer?.cancel()
    }

    /**
     * Stops the scroll timer and marquee and unregisters from EventBus, so no events or UI posts
     * reach the destroyed activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        stopAnim()
        binding.tvMarquee.stopScroll()
        EventBus.getDefault().unregister(this)
    }

}
