/*
 * Shows a full-screen popup that offers either a membership or watching reward ads to unlock a
 * feature, with a banner ad, links to agreement pages, and a membership countdown. The creator
 * passes the feature title and sets callback. Building the dialog reports a view event, then binds
 * the buttons, fills the trial text from cached price JSON, and loads a banner ad. Each time the
 * dialog is shown, members with isDisplaySubscript get a ticking countdown, which dismiss stops.
 * Callers update the ad button label through setAdTitleText. SplashAdCallback declares the hooks a
 * splash ad flow calls to add its view, report failures and move on to the main screen.
 */
package com.ixbevia.youth.camera.manager.ad

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.ixbevia.lib.data.KeyValueProxy
import com.ixbevia.magic.camera.R
import com.ixbevia.youth.camera.bean.ADChannelInfo
import com.ixbevia.youth.camera.core.UserManager
import com.ixbevia.youth.camera.analytics.AdEventReporter
import com.ixbevia.youth.camera.mvp.main.bean.ChannelPrice
import com.ixbevia.youth.camera.mvp.member.MemberActivity
import com.ixbevia.youth.camera.util.UrlRouter
import com.ixbevia.youth.camera.extensions.DurationFormat.formatTime
import com.ixbevia.youth.camera.extensions.NumberUtils.intOrDefault
import com.ixbevia.youth.camera.utils.interval.Interval
import java.util.concurrent.TimeUnit

/**
 * The dialog registers itself as its own show listener, so onShow runs only after onCreate has
 * called setOnShowListener.
 */
class RewardAdDialog(val activity: Activity, val title: String) : Dialog(activity, R.style.dialog_privacy),
    DialogInterface.OnShowListener {

    /**
     * Must be set before the user taps the watch-ad button; if it is null, the tap only sends its
     * analytics events.
     */
    var callback: AdDialogCallback? = null
    private var btnOpenMember: TextView? = null
    private var btnLoadAd: TextView? = null
    private var adLayout: FrameLayout? = null
    private var tvTitle: TextView? = null
    private var tvSecond: TextView? = null
    private var tvHour: TextView? = null
    private var tvMin: TextView? = null
    private var btnTryOut: TextView? = null
    private var memberXy: TextView? = null
    private var xufeiXy: TextView? = null
    private var countDownLayout: LinearLayout? = null
    /**
     * Created anew on each onShow for eligible members and cancelled in dismiss, so ticks stop
     * updating the views after the dialog closes.
     */
    private var interval: Interval? = null
    private var layout1: LinearLayout? = null
    private var tvTryTip: TextView? = null

    init {
        // Centres the window, removes the decor padding and stretches it to match the parent in
        // both directions, so the layout decides the visible card size.
        window?.apply {
            val params = this.attributes
            params.gravity = Gravity.CENTER
            this.attributes = params
            this.decorView.setPadding(0, 0, 0, 0)
            this.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_reward_ad)
        tvTitle = findViewById(R.id.title)
        btnOpenMember = findViewById(R.id.btnOpenMember)
        btnLoadAd = findViewById(R.id.btnLoadAd)
        memberXy = findViewById(R.id.memberXy)
        xufeiXy = findViewById(R.id.xufeiXy)
        adLayout = findViewById(R.id.adLayout)
        tvSecond = findViewById(R.id.second)
        tvMin = findViewById(R.id.min)
        tvHour = findViewById(R.id.hour)
        countDownLayout = findViewById(R.id.countDownLayout)
        btnTryOut = findViewById(R.id.btnTryOut)
        layout1 = findViewById(R.id.layout1)
        tvTryTip = findViewById(R.id.tv_try_tip)
        // Runs before the listeners are bound, so the screen name it returns can be captured by
        // every click event below.
        val pkg = report()
        findViewById<ImageView>(R.id.btnClose).setOnClickListener {
            AdEventReporter.trackEvent(
                "PopupClick",
                "\$title" to title,
                "\$screen_name" to pkg,
                "popup_title" to "激励广告弹窗",
                "click_type" to "close"
            )
            dismiss()
        }
        tvTitle?.text = title
        getMemberDwInfo()
        btnOpenMember?.setOnClickListener {
            AdEventReporter.trackEvent(
                "PopupClick",
                "\$title" to title,
                "\$screen_name" to pkg,
                "popup_title" to "激励广告弹窗",
                "click_type" to "main"
            )
            MemberActivity.openMemberActByUserStatus()
            dismiss()
        }
        btnLoadAd?.setOnClickListener {
            AdEventReporter.trackEvent(
                "PopupClick",
                "\$title" to title,
                "\$screen_name" to pkg,
                "popup_title" to "激励广告弹窗",
                "click_type" to "secondary"
            )
            AdEventReporter.trackEvent("FunctionADClick", "function_type" to title)
            callback?.loadAd()
        }
        btnTryOut?.setOnClickListener {
            val bundle = Bundle()
            bundle.putString("browser_url", "https://m.vendor-site.example/slime/pages/4373-09F279E3/index.html")
            UrlRouter.openRoute("/web/BrowserActivity", bundle)
        }
        xufeiXy?.setOnClickListener {
            val bundle = Bundle()
            bundle.putString("browser_url", "https://m.vendor-site.example/slime/pages/4337-D2CBC3D6/index.html")
            UrlRouter.openRoute("/web/BrowserActivity", bundle)
        }
        memberXy?.setOnClickListener {
            val bundle = Bundle()
            bundle.putString("browser_url", "https://m.vendor-site.example/slime/pages/4336-0056B852/index.html")
            UrlRouter.openRoute("/web/BrowserActivity", bundle)
        }
        // The non-null assertion assumes the layout contains adLayout; the banner uses the slot
        // from ADChannelInfo and may receive a null key if no channel is loaded.
        AdRequestManager.with(activity)
            .setAdKey(ADChannelInfo.adChannel?.popupBannerSlot)
            .setAdLayout(adLayout!!)
            .showBannerAd()
        setOnShowListener(this)
    }

    override fun onShow(dialog: DialogInterface) {
        val member = UserManager.instanceLazy().member
        // A null member or a false isDisplaySubscript hides the countdown and never creates an
        // Interval.
        if (member != null && member.isDisplaySubscript) {
            startCountDownTime()
            countDownLayout?.visibility = View.VISIBLE
        } else {
            countDownLayout?.visibility = View.GONE
        }
    }

    private fun startCountDownTime() {
        // The last argument is 3600 * 3 = 10800, passed as a count of units in TimeUnit.SECONDS.
        interval = Interval(1, 1, TimeUnit.SECONDS, 3600 * 3)
        interval?.onTick {
            // The tick value is treated as a total number of seconds. For example, 3725 gives
            // minute 62 and second 5, then hour 1 and minute 2.
            var second = it
            var minute = 0L
            var hour = 0L
            if (second >= 60) {
                minute = second / 60
                second %= 60
            }
            if (minute >= 60) {
                hour = minute / 60
                minute %= 60
            }
            tvHour?.text = hour.formatTime()
            tvMin?.text = minute.formatTime()
            tvSecond?.text = second.formatTime()
        }?.onFinish {
        }?.start()
    }

    @SuppressLint("SetTextI18n")
    private fun getMemberDwInfo() {
        // Reads a JSON array of price entries cached under KEY_CHANNEL_PRICE. The safe call below
        // skips a null parse result, and any parse or cast error falls into the catch, leaving the
        // trial views as the layout defines them.
        val price = KeyValueProxy.getInstance().getString("KEY_CHANNEL_PRICE")
        try {
            val list = ArrayList<ChannelPrice>()
            val listJsonObjs = JSON.parseArray(price)
            listJsonObjs?.forEach {
                val mJObj = it as JSONObject
                val channelPrice = ChannelPrice()
                channelPrice.type = mJObj.getIntValue("type")
                channelPrice.desc = mJObj.getString("desc")
                channelPrice.skuId = mJObj.getString("skuId")
                channelPrice.memberPrice = mJObj.getFloatValue("memberPrice")
                channelPrice.memberDebitPrice = mJObj.getFloatValue("memberDebitPrice")
                channelPrice.memberOriginalPrice = mJObj.getFloatValue("memberOriginalPrice")
                channelPrice.cornerUrl = mJObj.getString("cornerUrl")
                list.add(channelPrice)
            }
            // Marks the first entry selected; an empty list is left untouched.
            if (list.size > 0) {
                list[0].isSelect = true
            }
            // Only the first entry with type 1 drives the trial row. If there is none, layout1
            // visibility and the tip text stay unchanged.
            val item = list.filter { it.type == 1 }.firstOrNull()
            item?.apply {
                // The trial row shows under the same member condition as the countdown in onShow.
                layout1?.visibility = UserManager.instanceLazy().member.let { member ->
                    if (member != null && member.isDisplaySubscript) View.VISIBLE else View.GONE
                }
                // The tip shows memberDebitPrice as the auto-renewal price after the trial.
                tvTryTip?.text = "试用结束后，永久会员按照${this.memberDebitPrice}元自动续费"
            }
        } catch (ex: Throwable) {
        }
    }

    /**
     * Maps the known feature titles to an activity class name used as the screen name. Any other
     * title yields an empty string. Also sends one PopupView event each time onCreate runs.
     */
    private fun report(): String {
        var pkg = ""
        when (title) {
            "变老变年轻" -> {
                pkg = "com.ixbevia.youth.camera.mvp.effect.OldToYoungActivity"
            }
            "换背景" -> {
                pkg = "com.ixbevia.youth.camera.mvp.effect.BodySegmentActivity"
            }
            "老照片修复" -> {
                pkg = "com.ixbevia.youth.camera.mvp.effect.OldPicFixActivity"
            }
            "照片变动画" -> {
                pkg = "com.ixbevia.youth.camera.mvp.effect.PicChangeAnimActivity"
            }
        }
        AdEventReporter.trackEvent(
            "PopupView",
            "\$title" to title,
            "\$screen_name" to pkg,
            "popup_title" to "激励广告弹窗"
        )
        return pkg
    }

    override fun dismiss() {
        // Stops the countdown before the base dismiss, covering the close and member buttons,
        // which both call dismiss.
        interval?.cancel()
        super.dismiss()
    }

    interface AdDialogCallback {
        /**
         * 观看广告按钮
         */
        fun loadAd()
    }

    @SuppressLint("SetTextI18n")
    fun setAdTitleText(text: String, isSaveImg: Boolean) {
        try {
            // Chooses the save-image ad limit or the business ad limit; both are null when no ad
            // channel is loaded.
            val limitCounts = if (isSaveImg) {
                ADChannelInfo.adChannel?.saveImgVideoLimit
            } else {
               ADChannelInfo.adChannel?.businessVideoLimit
            }
            // The text is the number of ads already watched. With a limit of 3, "0" gives a label
            // asking for 3 ads and "1" gives one asking for 2 more. Non-numeric text throws inside
            // the try, so the label keeps its previous value.
            if (text == "0") {
                btnLoadAd?.text = "观看${limitCounts.intOrDefault()}个广告解锁功能"
            } else {
                btnLoadAd?.text = "再看${limitCounts.intOrDefault() - text.toInt()}个广告解锁功能"
            }
        } catch (e: Throwable) {
        }
    }
}
