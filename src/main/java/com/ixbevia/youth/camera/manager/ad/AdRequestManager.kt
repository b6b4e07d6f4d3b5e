/*
 * Loads, caches and shows four kinds of SDK ads for one Activity: banner, feed, full-screen
 * interstitial video and reward video. It reports each load, show, click, skip and play end to
 * AdEventReporter. A caller gets an instance from with(activity), sets the slot key, layout,
 * business type or reward callback through the chained setters, then calls a show method. Banner,
 * feed and interstitial show methods use a cached ad from AdCache if there is one; otherwise they
 * load with isShow set, so the load listener shows the ad when it arrives. Reward ads are not
 * stored in AdCache; for every slot but the save-image-video slot, a traceId is first fetched from
 * the server and passed to the SDK as extra data. The playtime and fullScreenStartTime fields hold
 * the start of the current play, so the end event can carry a duration.
 */
package com.ixbevia.youth.camera.manager.ad

import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.ixbevia.lib.common.util.ActivityStack
import com.ixbevia.lib.data.KeyValueProxy
import com.ixbevia.youth.camera.analytics.AdEventReporter
import com.ixbevia.youth.camera.bean.ADChannelInfo
import com.ixbevia.youth.camera.bean.PreAdInfo
import com.ixbevia.youth.camera.core.HostPrefixManager
import com.ixbevia.youth.camera.core.UserManager
import com.ixbevia.youth.camera.http.api.VideoInitApi
import com.ixbevia.youth.camera.ntp.TimeManager
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdConstant
import com.bytedance.sdk.openadsdk.TTAdDislike
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot
import com.hjq.http.EasyHttp
import com.hjq.http.lifecycle.ApplicationLifecycle
import com.hjq.http.listener.OnHttpListener
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.hjq.toast.ToastUtils

/**
 * Each instance holds one Activity, one target layout and one reward callback, while the ad
 * objects live in the shared AdCache. Several instances therefore read and replace the same cached
 * banner, feed and interstitial ads.
 */
class AdRequestManager {
    /**
     * Serves as the context for createAdNative, the Activity that shows reward ads and the owner
     * of feed dislike dialogs. Every load method returns early while it is null.
     */
    var mActivity: Activity? = null
    /**
     * Container for banner and feed views. showBannerAdImpl shows nothing when it is null, and
     * showFeedAdImpl uses it only when no cusLayout is passed.
     */
    private var mAdLayout: FrameLayout? = null
    /**
     * Slot code id that is compared with PreAdInfo.key in the AdCache lists. A null or empty key
     * turns every show method that reads it into a no-op.
     */
    private var mKey: String? = null
    /**
     * Private, so the companion's with() is the only way to build an instance, and each instance
     * starts with an Activity.
     */
    private fun create(activityHolder: Activity): AdRequestManager {
        mActivity = activityHolder
        return this
    }

    /**
     * Each setter only stores its value and returns this, so calls can be chained in any order
     * before a show method.
     */
    fun setAdKey(key: String?): AdRequestManager {
        mKey = key
        return this
    }

    fun setAdLayout(layout: FrameLayout): AdRequestManager {
        mAdLayout = layout
        return this
    }

    fun setRewardAdCallback(callback: RewardAdCallback): AdRequestManager {
        mRewardAdCallback = callback
        return this
    }

    /**
     * Cleared after a reward or a video error. If both onRewardVerify and onRewardArrived report a
     * valid reward, the first one delivers it and nulls the field, so the caller gets
     * onRewardArrived only once.
     */
    private var mRewardAdCallback: RewardAdCallback? = null

    fun setBusinessType(type: Int) : AdRequestManager{
        mBusinessType = type
        return this
    }
    /**
     * The value -1 means unset. showRewardVideoAd does nothing until a type is set, and the type
     * also selects the PreAdInfo and the traceId request.
     */
    private var mBusinessType : Int = -1

    //banner
    fun showBannerAd() {
        // Returns silently on a missing key; no load is attempted and no callback fires.
        if (mKey.isNullOrEmpty()) {
            return
        }
        // Takes the first PreAdInfo with the key; if none matches, the method ends without doing
        // anything.
        val info = AdCache.allBannerPreInfo.firstOrNull {
            it.key == mKey
        }
        info?.let {
            // A cached banner stays in bannerAdMap after it is shown; it is replaced only when the
            // reload started by its onAdShow delivers a new ad.
            val bannerAd = AdCache.bannerAdMap[info.key]
            if (bannerAd != null) {
                showBannerAdImpl(info.key!!, bannerAd)
            } else {
                // isShow true makes onNativeExpressAdLoad show the ad as soon as it arrives.
                loadBannerAd(info, true)
            }
        }
    }

    //feed
    fun showFeedAd() {
        if (mKey.isNullOrEmpty()) {
            return
        }
        // Same lookup as for banners. A loaded feed ad goes into mAdLayout, because no cusLayout
        // is passed on this path.
        val info = AdCache.allFeedPreInfo.firstOrNull {
            it.key == mKey
        }
        info?.let {
            val ad = AdCache.feedAdMap[info.key]
            if (ad != null) {
                showFeedAdImpl(info.key!!, ad)
            } else {
                loadFeedAd(info, true)
            }
        }
    }

    //reward
    fun showRewardVideoAd() {
        if (mKey.isNullOrEmpty()) {
            return
        }
        // Both key and business type must match. For example, key X with business type 2 will not
        // pick an entry that has key X and type 1.
        if (mBusinessType == -1) {
            return
        }
        val info = AdCache.allRewardPreInfo.firstOrNull {
            it.key == mKey && mBusinessType == it.businessType
        }
        info?.let {
            //保存视频
            if (mKey == ADChannelInfo.adChannel?.saveImgVideoSlot){
                // The save-image-video slot skips the server request and passes -1, which
                // loadRewardVideoAd treats as no traceId, so the mediation extras are an empty
                // JSON object.
                loadRewardVideoAd(info,true,-1L)
            }else{
                // All other reward slots wait for the server's traceId before the SDK load starts,
                // so a network failure ends in onLoadFail without any SDK request.
                requestTraceId(info,true)
            }
        }
    }

    private fun requestTraceId(info: PreAdInfo,isShow : Boolean) {
        // The request is tagged with this instance's hashCode and bound to the application
        // lifecycle rather than to the Activity.
        EasyHttp.post(ApplicationLifecycle.getInstance())
            .tag(this.hashCode())
            .api(VideoInitApi(info.businessType))
            .request(object : OnHttpListener<String>{
                override fun onSucceed(s: String?) {
                    // A reply without a traceId, like a failed request, ends in the caller's onLoadFail.
                    kotlin.runCatching {
                        // Reads data.traceId from the reply. A missing data object or traceId
                        // throws inside runCatching.
                        val traceId: Long = JSON.parseObject(s).getJSONObject("data").getLong("traceId")!!
                        Log.i(TAG, "请求traceId businessType = ${info.businessType} result = ${s}")
                        // The key is built per business type, for example
                        // CURR_REWARD_AD_TRACE_ID_3 for type 3, so a later request of the same
                        // type overwrites the stored id.
                        val key = "CURR_REWARD_AD_TRACE_ID_${info.businessType}"
                        KeyValueProxy.getInstance().putLong(key,traceId)
                        loadRewardVideoAd(info,isShow,traceId)
                    }.onFailure { mRewardAdCallback?.onLoadFail() }
                }

                override fun onFail(e: java.lang.Exception?) {
                    mRewardAdCallback?.onLoadFail()
                }
            })
    }

    /**
     * 预加载所有广告
     */
    fun preLoadAd() {
        // Preloading needs an Activity for createAdNative. Only banner and feed ads are preloaded
        // here; reward and interstitial ads are not.
        if (mActivity == null) {
            return
        }
        //预加载所有 banner广告
        preLoadAllBannerAd()
        //预加载所有 信息流广告
        preAllFeedAd()
    }

    //预加载所有 banner广告
    private fun preLoadAllBannerAd() {
        Log.i(TAG, "预加载所有 Banner 广告")
        val bannerPreInfoList = AdCache.allBannerPreInfo
        // Needs both a successful SDK init and a channel config; otherwise it only logs and
        // AdCache stays empty.
        if (TTAdManagerHolder.isSuccess() && ADChannelInfo.adChannel != null) {
            bannerPreInfoList.forEach {
                loadBannerAd(it, false)
            }
        } else {
            Log.i(TAG, "广告sdk未成功")
        }
    }

    //预加载所有 信息流广告
    private fun preAllFeedAd() {
        Log.i(TAG, "预加载所有 信息流 广告")
        val feedPreInfoList = AdCache.allFeedPreInfo
        if (TTAdManagerHolder.isSuccess() && ADChannelInfo.adChannel != null) {
            feedPreInfoList.forEach {
                loadFeedAd(it, false)
            }
        } else {
            Log.i(TAG, "广告sdk未成功")
        }
    }

    //////////////////////////////////////////广告//////////////////////////////////////////////////
    /**
     * 展示插屏广告
     *
     * @param callback
     */
    fun showFullScreenVideoAd(
        callback: FullScreenVideoAdCallback? = null
    ) {
        // A cached interstitial is shown at once. Otherwise a load with isShow true shows the ad
        // from onFullScreenVideoCached.
        if (AdCache.mTTFullScreenVideoAd != null) {
            showFullScreenVideoAdImpl(AdCache.mTTFullScreenVideoAd, callback)
        } else {
            loadFullScreenVideoAd(true, callback)
        }
    }

    /**
     * The slot id comes from the channel's mainInsertScreenSlot, not from mKey. The request asks
     * for one vertical ad with a muted mediation slot.
     */
    fun loadFullScreenVideoAd(
        isShow: Boolean = false,
        callback: FullScreenVideoAdCallback? = null,
    ) {
        Log.i(TAG, "加载插屏广告 广告")
        // Without a successful SDK init or channel config nothing loads; the caller is told the ad
        // ended, as on a load error.
        if (!TTAdManagerHolder.isSuccess()) {
            callback?.onAdClose()
            return
        }
        if (ADChannelInfo.adChannel == null) {
            callback?.onAdClose()
            return
        }
        val codeId = ADChannelInfo.adChannel?.mainInsertScreenSlot
        // Unlike the two checks above, a null mActivity returns without calling onAdClose.
        val context = mActivity ?: return
        val adNativeLoader = TTAdSdk.getAdManager().createAdNative(context)
        //创建插全屏广告请求参数AdSlot
        val adslot = AdSlot.Builder()
            .setCodeId(codeId)
            .setAdCount(1)
            .setUserID(UserManager.instanceLazy().memberId)
            .setMediationAdSlot(MediationAdSlot.Builder().setMuted(true).setVolume(0.7f).build())
            .setOrientation(TTAdConstant.VERTICAL)
            .build()
        //请求广告，调用插全屏广告异步请求接口
        adNativeLoader.loadFullScreenVideoAd(adslot, object : TTAdNative.FullScreenVideoAdListener {

            override fun onError(code: Int, message: String) {
                Log.i(
                    TAG,
                    "FullScreenVideoAd onError" + " code=" + code + " message=" + message
                )
                // A failed load is reported as AD_LOAD without an ecpm, while a successful load
                // carries showEcpm. A null codeId is reported as an empty string.
                AdEventReporter.newBuilder("AD_LOAD")
                    .setAdCode(codeId ?: "")
                    .setAdType("interstitial")
                    .report()
                callback?.onAdClose()
            }

            override fun onFullScreenVideoAdLoad(ad: TTFullScreenVideoAd) {
                Log.i(TAG, "FullScreenVideoAd onFullScreenVideoAdLoad")
                // The ad is stored when it loads, but it is shown only after the cached callback
                // confirms the video is ready.
                AdCache.mTTFullScreenVideoAd = ad
                AdEventReporter.newBuilder("AD_LOAD")
                    .setAdCode(codeId ?: "")
                    .setAdType("interstitial")
                    .setShowEcpm(ad.mediationManager.showEcpm)
                    .report()
            }

            // The overload without an ad only logs; any showing happens in the overload below,
            // which receives the ad.
            override fun onFullScreenVideoCached() {
                Log.i(TAG, "FullScreenVideoAd onFullScreenVideoCached")
            }

            override fun onFullScreenVideoCached(ad: TTFullScreenVideoAd) {
                Log.i(TAG, "FullScreenVideoAd onFullScreenVideoCached")
                // With isShow false, the ad waits in AdCache until the next showFullScreenVideoAd.
                AdCache.mTTFullScreenVideoAd = ad
                if (isShow) {
                    showFullScreenVideoAdImpl(ad, callback)
                }
            }
        })
    }

    /**
     * 展示插屏广告
     */
    fun showFullScreenVideoAdImpl(
        ad: TTFullScreenVideoAd?,
        callback: FullScreenVideoAdCallback?
    ) {
        val codeId = ADChannelInfo.adChannel?.mainInsertScreenSlot
        // This method attaches the listener but does not display the ad itself. Display is left to
        // callback.showVideo, so without a callback nothing is shown.
        if (ad != null) {
            //设置全屏视频广告交互回调
            ad.setFullScreenVideoAdInteractionListener(object :
                TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
                override fun onAdShow() {
                    Log.i(TAG, "FullScreenVideoAd onAdShow")
                    // A shown ad is used up; the next showFullScreenVideoAd loads a new one.
                    if (AdCache.mTTFullScreenVideoAd === ad) AdCache.mTTFullScreenVideoAd = null
                    AdEventReporter.newBuilder("AD_SHOW")
                        .setAdCode(codeId ?: "")
                        .setAdType("interstitial")
                        .setShowEcpm(ad.mediationManager.showEcpm)
                        .report()
                    // The start time is set on show. The end events below fire only while it is
                    // above zero, and they reset it to 0, so a completion followed by a skip
                    // reports only one AD_PLAY_END.
                    fullScreenStartTime = TimeManager.getCurrentTimeMillis()
                    AdEventReporter.newBuilder("AD_PLAY_START")
                        .setAdCode(codeId ?: "")
                        .setAdType("interstitial")
                        .setShowEcpm(ad.mediationManager.showEcpm)
                        .report()

                    // When HostPrefixManager reports a host prefix, a toast shows the slot id.
                    if (HostPrefixManager.hasHostPrefix()) {
                        ToastUtils.show("插屏广告id = " + codeId)
                    }

                }

                override fun onAdVideoBarClick() {
                    Log.i(TAG, "FullScreenVideoAd onAdVideoBarClick")
                    AdEventReporter.newBuilder("AD_CLICK")
                        .setAdCode(codeId ?: "")
                        .setAdType("interstitial")
                        .setShowEcpm(ad.mediationManager.showEcpm)
                        .report()
                }

                override fun onAdClose() {
                    Log.i(TAG, "FullScreenVideoAd onAdClose")
                    // Forwards only the close to the caller; load errors reach the caller the same
                    // way through onAdClose.
                    callback?.onAdClose()
                }

                override fun onVideoComplete() {
                    Log.i(TAG, "FullScreenVideoAd onVideoComplete")
                    if (fullScreenStartTime > 0) {
                        // The duration is the elapsed time since onAdShow. For example, a start at
                        // 10000 ms and completion at 25500 ms report 15500 with playOver true.
                        val duration = (TimeManager.getCurrentTimeMillis() - fullScreenStartTime).toInt()
                        AdEventReporter.newBuilder("AD_PLAY_END")
                            .setAdCode(codeId ?: "")
                            .setAdType("interstitial")
                            .setShowEcpm(ad.mediationManager.showEcpm)
                            .setDuration(duration)
                            .setPlayOver(true)
                            .report()
                        fullScreenStartTime = 0L
                    }
                }

                override fun onSkippedVideo() {
                    Log.i(TAG, "FullScreenVideoAd onSkippedVideo")
                    // AD_SKIP is always reported. AD_PLAY_END with playOver false follows only if
                    // no end event has yet been sent for this play.
                    AdEventReporter.newBuilder("AD_SKIP")
                        .setAdCode(codeId ?: "")
                        .setAdType("interstitial")
                        .setShowEcpm(ad.mediationManager.showEcpm)
                        .report()
                    //跳过
                    if (fullScreenStartTime > 0) {
                        val duration = (TimeManager.getCurrentTimeMillis() - fullScreenStartTime).toInt()
                        AdEventReporter.newBuilder("AD_PLAY_END")
                            .setAdCode(codeId ?: "")
                            .setAdType("interstitial")
                            .setShowEcpm(ad.mediationManager.showEcpm)
                            .setDuration(duration)
                            .setPlayOver(false)
                            .report()
                        fullScreenStartTime = 0L
                    }
                }
            })
        }
        // Called even when ad is null, so the caller decides what to do without an ad.
        callback?.showVideo(ad)
    }

    //更新 banner广告
    fun updateBannerAd(key: String) {
        Log.i(TAG, "更新 Banner 广告 key = ${key}")
        val info = AdCache.allBannerPreInfo.firstOrNull {
            it.key == key
        }
        info?.let {
            loadBannerAd(it, false)
        }
    }

    //加载 banner广告
    private fun loadBannerAd(
        info: PreAdInfo,
        isShow: Boolean
    ) {
        Log.i(TAG,"---loadBannerAd---")
        val context = mActivity ?: return
        val adNativeLoader = TTAdSdk.getAdManager().createAdNative(context)
        // Ad count and accepted image size come from the PreAdInfo fields count, with and height.
        val adSlot = AdSlot.Builder()
            .setAdCount(info.count)
            .setCodeId(info.key)
            .setImageAcceptedSize(info.with, info.height)
            .build()
        val nativeExpressAdListener = object : TTAdNative.NativeExpressAdListener {
            override fun onError(code: Int, msg: String?) {
                Log.i(
                    TAG,
                    "banner广告加载失败:  key: ${info.key}, errCode: $code, errMsg: $msg"
                )
                AdEventReporter.newBuilder("AD_LOAD")
                    .setAdCode(info.key!!)
                    .setAdType("banner")
                    .report()
            }

            override fun onNativeExpressAdLoad(list: MutableList<TTNativeExpressAd>?) {
                Log.i(
                    TAG,
                    "banner广告加载成功: key: ${info.key}, list ${list?.size}"
                )
                AdEventReporter.newBuilder("AD_LOAD")
                    .setAdCode(info.key!!)
                    .setAdType("banner")
                    .setShowEcpm(list?.getOrNull(0)?.mediationManager?.showEcpm)
                    .report()
                // Only the first ad in the list is kept; any others are dropped, and an empty or
                // null list leaves the cache unchanged.
                list?.getOrNull(0)?.let {
                    // Overwrites the previously cached ad for this key, which is how a reload
                    // started by onAdShow replaces the shown ad.
                    AdCache.bannerAdMap[info.key!!] = it
                    if (isShow) {
                        showBannerAdImpl(info.key!!, it)
                    }
                }
            }
        }
        adNativeLoader.loadBannerExpressAd(adSlot, nativeExpressAdListener)
    }

    //展示 banner广告
    fun showBannerAdImpl(key: String, bannerAd: TTNativeExpressAd?) {
        // Needs both an ad and mAdLayout; without either, nothing is shown and no listener is set.
        bannerAd ?: return
        val layout = mAdLayout ?: return
        val expressAdInteractionListener = object : TTNativeExpressAd.ExpressAdInteractionListener {
            override fun onAdClicked(view: View?, type: Int) {
                Log.i(TAG, "banner clicked key=$key")
                AdEventReporter.newBuilder("AD_CLICK")
                    .setAdCode(key)
                    .setAdType("banner")
                    .setShowEcpm(bannerAd.mediationManager.showEcpm)
                    .report()
            }

            override fun onAdShow(view: View?, type: Int) {
                Log.i(TAG, "banner onAdShow key=$key")
                // Starts loading the next banner for this key into the cache; the ad now on screen
                // stays displayed.
                updateBannerAd(key)
                AdEventReporter.newBuilder("AD_SHOW")
                    .setAdCode(key)
                    .setAdType("banner")
                    .setShowEcpm(bannerAd.mediationManager.showEcpm)
                    .report()
            }

            override fun onRenderFail(view: View?, s: String, i: Int) {
                Log.i(TAG, "banner renderFail, key=$key , errCode$i, errMsg: $s")
            }

            override fun onRenderSuccess(view: View?, width: Float, height: Float) {
                Log.i(TAG, "banner render success key=$key")
            }

        }
        bannerAd.setExpressInteractionListener(expressAdInteractionListener)

        // The dislike dialog is bound to the top Activity from ActivityStack, not to mActivity. If
        // there is none, no dislike callback is set.
        val activity = ActivityStack.getInstance().topActivity
        activity?.let {
            bannerAd.setDislikeCallback(
                it,
                object : TTAdDislike.DislikeInteractionCallback {
                    override fun onShow() {
                        Log.i(TAG, "banner onShow key=" + key)
                        updateBannerAd(key)
                    }

                    override fun onSelected(i: Int, s: String, b: Boolean) {
                        Log.i(TAG, "banner closed key=$key")
                        // Choosing a dislike reason empties and hides the layout, and it stays
                        // GONE until a later show sets it VISIBLE again.
                        layout.removeAllViews()
                        layout.visibility = View.GONE
                    }

                    override fun onCancel() {}
                })
        }

        // Makes the layout visible again in case an earlier dislike hid it, then replaces any old
        // ad view with the new one.
        layout.visibility = View.VISIBLE
        layout.removeAllViews()
        bannerAd.expressAdView?.let {
            layout.addView(it)
        }
        // createTestView returns null unless a host prefix is set. When it returns a label, the
        // label is drawn over the ad, because both are children of one FrameLayout.
        createTestView(mActivity,key)?.let {
            layout.addView(it)
        }
    }

    //更新信息流广告
    fun updateFeedAd(key: String) {
        Log.i(TAG, "更新 信息流 广告 key = ${key}")
        val info = AdCache.allFeedPreInfo.firstOrNull {
            it.key == key
        }
        info?.let {
            // Reloads without showing, so the new feed ad only replaces the cached one.
            loadFeedAd(info, false)
        }
    }

    //加载 信息流
    private fun loadFeedAd(
        info: PreAdInfo,
        isShow: Boolean,
        cusLayout: FrameLayout? = null
    ) {
        Log.i(TAG,"---loadFeedAd---")
        val context = mActivity ?: return
        val adNativeLoader = TTAdSdk.getAdManager().createAdNative(context)
        val adSlot = AdSlot.Builder()
            .setCodeId(info.key)
            .setImageAcceptedSize(info.with, info.height)
            .setAdCount(info.count)
            .setUserID(info.userId)
            .build()

        val listener = object : TTAdNative.FeedAdListener {
            override fun onError(code: Int, msg: String?) {
                Log.i(
                    TAG, "信息流广告,  key: ${info.key}, errCode: $code, errMsg: $msg"
                )
                AdEventReporter.newBuilder("AD_LOAD")
                    .setAdCode(info.key!!)
                    .setAdType("native")
                    .report()
            }

            override fun onFeedAdLoad(list: MutableList<TTFeedAd>?) {
                Log.i(
                    TAG, "信息流广告加载成功: key: ${info.key}, list ${list?.size}"
                )
                AdEventReporter.newBuilder("AD_LOAD")
                    .setAdCode(info.key!!)
                    .setAdType("native")
                    .setShowEcpm(list?.getOrNull(0)?.mediationManager?.showEcpm)
                    .report()
                // Only the first feed ad is cached, and it replaces any earlier ad for the key.
                list?.getOrNull(0)?.let {
                    AdCache.feedAdMap[info.key!!] = it
                    if (isShow) {
                        showFeedAdImpl(info.key!!, it, cusLayout)
                    }
                }
            }
        }
        adNativeLoader.loadFeedAd(adSlot, listener)
    }

    //展示 信息流
    fun showFeedAdImpl(key: String, feedAd: TTFeedAd?, cusLayout: FrameLayout? = null) {
        feedAd ?: return
        // cusLayout takes priority over mAdLayout. Without either layout, or without an Activity,
        // the method returns before setting any callback.
        val layout: FrameLayout = cusLayout ?: mAdLayout ?: return
        val activityHolder = mActivity ?: return


        //设置dislike弹窗
        feedAd.setDislikeCallback(
            activityHolder,
            object : com.bytedance.sdk.openadsdk.TTAdDislike.DislikeInteractionCallback {

                override fun onShow() {
                    Log.i(TAG, "信息流广告 key=" + key + " onShow")
                    updateFeedAd(key)
                }

                override fun onSelected(position: Int, value: String?, enforce: Boolean) {
                    Log.i(TAG, "信息流广告 key=" + key + " onSelected")
                    layout.removeAllViews()
                    layout.visibility = View.GONE
                }

                override fun onCancel() {
                    Log.i(TAG, "信息流广告 key=" + key + " onCancel")
                }
            })

        // Only express ads are rendered and attached. For any other feed ad, this method sets the
        // dislike callback and shows nothing.
        if (feedAd.mediationManager?.isExpress == true) {
            //Express 模板渲染listener
            val listenerExpress =
                object : com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener {
                    override fun onRenderSuccess(view: View?, width: Float, height: Float, isExpress: Boolean) {
                        Log.i(TAG, "信息流广告 key=" + key + " onRenderSuccess")

                        // The cached view may still be attached to a container from an earlier
                        // show. Android's addView throws for a view that already has a parent, so
                        // it is detached first.
                        val adView = feedAd.adView ?: return
                        if (adView.parent != null) {
                            (adView.parent as ViewGroup).removeView(adView)
                        }
                        layout.visibility = View.VISIBLE
                        layout.removeAllViews()
                        layout.addView(adView)

                        createTestView(mActivity,key)?.let {
                            layout.addView(it)
                        }
                    }

                    override fun onRenderFail(view: View?, msg: String?, code: Int) {
                        Log.i(TAG, "信息流广告 key=" + key + " onRenderFail")
                    }

                    override fun onAdClick() {
                        Log.i(TAG, "信息流广告 key=" + key + " onAdClick")
                        AdEventReporter.newBuilder("AD_CLICK")
                            .setAdCode(key)
                            .setAdType("native")
                            .setShowEcpm(feedAd.mediationManager.showEcpm)
                            .report()
                    }

                    override fun onAdShow() {
                        Log.i(TAG, "信息流广告 key=" + key + " onAdShow")
                        // As with banners, showing starts the reload of this key's cached ad.
                        updateFeedAd(key)
                        AdEventReporter.newBuilder("AD_SHOW")
                            .setAdCode(key)
                            .setAdType("native")
                            .setShowEcpm(feedAd.mediationManager.showEcpm)
                            .report()
                    }

                }
            //设置 Express 广告交互监听
            feedAd.setExpressRenderListener(listenerExpress)
            // Rendering is asynchronous; the view is attached only in onRenderSuccess, and a
            // render failure only logs.
            feedAd.render()
        }
    }

    /**
     * 加载激励视频广告
     *
     * @param isShow
     * @param traceId
     */
    private fun loadRewardVideoAd(
        info : PreAdInfo,
        isShow: Boolean,
        traceId : Long,
    ) {
        Log.i(TAG,"---开始请求激励视频 loadRewardVideoAd---")
        val context = mActivity ?: return
        val adNativeLoader = TTAdSdk.getAdManager().createAdNative(context)
        //GroMore额外参数设置【选填】
        val jsonObject = JSONObject()
        if (traceId != -1L){
            jsonObject.put("traceId", traceId.toString())
        }
        // The logged count is informational; the request always asks for one ad.
        Log.i(TAG,"激励视频codeId = ${info.key} 观看次数 = ${info.count}")
        Log.i(TAG,"激励视频参数 = ${jsonObject.toJSONString()}")
        val adSlot = AdSlot.Builder()
            .setCodeId(info.key)
            .setOrientation(TTAdConstant.VERTICAL)
            .setAdCount(1)
            .setUserID(UserManager.instanceLazy().memberId)
            .setMediationAdSlot(
                MediationAdSlot.Builder()
                .setMuted(true)
                .setVolume(0.7f)
                .setExtraObject("gromoreExtra", jsonObject.toJSONString())
                .setExtraObject("pangle",jsonObject.toJSONString())
                .setExtraObject("ks",jsonObject.toJSONString())
                .setExtraObject("gdt",jsonObject.toJSONString())
                .build()
            )
            .build()
        val rewardVideoAdListener = object : TTAdNative.RewardVideoAdListener {
            override fun onError(code: Int, msg: String) {
                Log.i(
                    TAG, "RewardVideoAd onError key: ${info.key} , code = $code msg = $msg"
                )
                AdEventReporter.newBuilder("AD_LOAD")
                    .setAdCode(info.key!!)
                    .setAdType("reward")
                    .report()
                // A load error reaches the caller as onLoadFail, but the callback is not cleared
                // here.
                mRewardAdCallback?.onLoadFail()
            }

            override fun onRewardVideoAdLoad(ttRewardVideoAd: TTRewardVideoAd) {
                Log.i(
                    TAG, "RewardVideoAd onRewardVideoAdLoad key: ${info.key}"
                )
                // Loading only reports; the ad is shown once its video is cached.
                AdEventReporter.newBuilder("AD_LOAD")
                    .setAdCode(info.key!!)
                    .setAdType("reward")
                    .setShowEcpm(ttRewardVideoAd.mediationManager?.showEcpm)
                    .report()
            }

            override fun onRewardVideoCached() {
                Log.i(
                    TAG, "RewardVideoAd onRewardVideoCached key: ${info.key}"
                )
            }

            override fun onRewardVideoCached(ttRewardVideoAd: TTRewardVideoAd) {
                Log.i(
                    TAG, "RewardVideoAd onRewardVideoCached key: ${info.key}"
                )
                if(isShow){
                    showRewardVideoAdImpl(info.key!!,ttRewardVideoAd)
                }
            }
        }
        adNativeLoader.loadRewardVideoAd( adSlot,rewardVideoAdListener )
    }

    /**
     * Needs both an ad and mActivity. The listener is attached before showRewardVideoAd so that
     * the first onAdShow is caught.
     */
    fun showRewardVideoAdImpl(key: String, rewardAd: TTRewardVideoAd?) {
        rewardAd ?: return
        val activity = mActivity ?: return
        val adInteractionListener: TTRewardVideoAd.RewardAdInteractionListener =
            object : TTRewardVideoAd.RewardAdInteractionListener {
                override fun onAdShow() {
                    Log.i(
                        TAG, "RewardVideoAd onAdShow key: $key "
                    )

                    if (HostPrefixManager.hasHostPrefix()) {
                        ToastUtils.show("激励广告 codeId = " + key)
                    }

                    // Records the play start for the duration in AD_PLAY_END, then tells the
                    // caller through onLoadSuccess that the ad is on screen.
                    playtime = TimeManager.getCurrentTimeMillis()
                    AdEventReporter.newBuilder("AD_PLAY_START")
                        .setAdCode(key)
                        .setAdType("reward")
                        .setShowEcpm(rewardAd.mediationManager.showEcpm)
                        .report()
                    AdEventReporter.newBuilder("AD_SHOW")
                        .setAdCode(key)
                        .setAdType("reward")
                        .setShowEcpm(rewardAd.mediationManager.showEcpm)
                        .report()
                    //展示激励
                    mRewardAdCallback?.onLoadSuccess()
                }

                override fun onAdVideoBarClick() {
                    Log.i(
                        TAG, "RewardVideoAd onAdVideoBarClick key: $key "
                    )
                    AdEventReporter.newBuilder("AD_CLICK")
                        .setAdCode(key)
                        .setAdType("reward")
                        .setShowEcpm(rewardAd.mediationManager.showEcpm)
                        .report()
                }

                override fun onAdClose() {
                    Log.i(
                        TAG, "RewardVideoAd onAdClose key: $key "
                    )
                    // After a completed video, playtime is already 0, so closing reports nothing
                    // more. A close without completion reports AD_PLAY_END with playOver false.
                    if (playtime > 0) {
                        val duration = (TimeManager.getCurrentTimeMillis() - playtime).toInt()
                        AdEventReporter.newBuilder("AD_PLAY_END")
                            .setAdCode(key)
                            .setAdType("reward")
                            .setShowEcpm(rewardAd.mediationManager.showEcpm)
                            .setDuration(duration)
                            .setPlayOver(false)
                            .report()
                        playtime = 0L
                    }
                }

                override fun onVideoComplete() {
                    Log.i(
                        TAG, "RewardVideoAd onVideoComplete key: $key "
                    )
                    if (playtime > 0) {
                        val duration = (TimeManager.getCurrentTimeMillis() - playtime).toInt()
                        AdEventReporter.newBuilder("AD_PLAY_END")
                            .setAdCode(key)
                            .setAdType("reward")
                            .setShowEcpm(rewardAd.mediationManager.showEcpm)
                            .setDuration(duration)
                            .setPlayOver(true)
                            .report()
                        playtime = 0L
                    }
                }

                override fun onVideoError() {
                    Log.i(
                        TAG, "RewardVideoAd onVideoError key: $key "
                    )
                    // A video error reports onLoadFail and drops the callback, so no later reward
                    // event reaches the caller.
                    mRewardAdCallback?.onLoadFail()
                    mRewardAdCallback = null
                }

                override fun onRewardVerify(
                    rewardVerify: Boolean,
                    rewardAmount: Int,
                    rewardName: String?,
                    errorCode: Int,
                    errorMsg: String?
                ) {
                    Log.i(
                        TAG, "RewardVideoAd 完成激励 onRewardVerify key: $key "
                    )
                    Log.i(
                        TAG,
                        "rewardVerify=$rewardVerify rewardAmount=$rewardAmount rewardName=$rewardName errorCode=$errorCode errorMsg=$errorMsg"
                    )
                    // A reward is passed on only when the SDK verifies it; an unverified result is
                    // only logged.
                    if (rewardVerify) {
                        mRewardAdCallback?.onRewardArrived()
                        mRewardAdCallback = null
                    }
                }

                override fun onRewardArrived(
                    isRewardValid: Boolean,
                    rewardType: Int,
                    extraInfo: Bundle?
                ) {
                    Log.i(
                        TAG, "RewardVideoAd 完成激励 onRewardArrived key: $key "
                    )
                    Log.i(
                        TAG,
                        "isRewardValid=$isRewardValid rewardType=$rewardType extraInfo=$extraInfo"
                    )
                    // Uses the same delivery as onRewardVerify, and whichever of the two arrives
                    // first with a valid reward is the one that reaches the caller.
                    if (isRewardValid) {
                        mRewardAdCallback?.onRewardArrived()
                        mRewardAdCallback = null
                    }
                }

                override fun onSkippedVideo() {
                    Log.i(
                        TAG, "RewardVideoAd onSkippedVideo key: $key "
                    )
                    // A skip is only reported. The play end for a skipped reward ad is reported by
                    // onAdClose with playOver false.
                    AdEventReporter.newBuilder("AD_SKIP")
                        .setAdCode(key)
                        .setAdType("reward")
                        .setShowEcpm(rewardAd.mediationManager.showEcpm)
                        .report()
                }
            }
        //设置激励视频交互监听
        rewardAd.setRewardAdInteractionListener(adInteractionListener)
        rewardAd.showRewardVideoAd(activity)
    }

    companion object {

        const val TAG = "AdRequestManager"

        /**
         * Entry point for callers: builds an instance already bound to the given Activity.
         */
        fun with(activity: Activity): AdRequestManager {
            return AdRequestManager().create(activity)
        }

        /**
         * Builds a label with the slot key, shown only when HostPrefixManager reports a host
         * prefix and a context is given. It uses wrap-content size with white 18-size text on red,
         * and is added on top of the ad.
         */
        fun createTestView(
            context: Activity?,
            key : String
        ): TextView? {
            if (!HostPrefixManager.hasHostPrefix()) {
                return null
            }

            val activity = context ?: return null
            return TextView(activity).apply {
                layoutParams = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT
                )
                text = key
                textSize = 18f
                setTextColor(Color.WHITE)
                setBackgroundColor(Color.RED)
            }

        }
    }

    /**
     * Start times are held per instance. All reward ads shown through one instance share playtime,
     * and all interstitials share fullScreenStartTime; 0 means no play is being timed.
     */
    var playtime = 0L
    var fullScreenStartTime = 0L
}
