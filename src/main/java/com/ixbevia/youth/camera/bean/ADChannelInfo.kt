/*
 * Holds the ad slot IDs and display limits from the channel ad config, caches that config as JSON
 * in the key-value store and rebuilds it on demand. requestChannelConfig fetches the channel
 * config over HTTP. It passes the response to parseChannelConfig, or passes a bundled default
 * asset instead on failure, a non-zero code or a 2-second timeout. parseChannelConfig stores the
 * price list and, outside the member page, hands the channelAd object to saveADChannelInfo, which
 * also turns the ad switch on. canShowAd then combines VIP status, ad engine state, the cached
 * config and that switch.
 */
package com.ixbevia.youth.camera.bean

import android.os.Handler
import android.os.Looper
import android.util.Log
import com.ixbevia.lib.data.KeyValueProxy
import com.ixbevia.youth.camera.core.UserManager
import com.ixbevia.youth.camera.http.api.ChannelConfigApi
import com.ixbevia.youth.camera.manager.ad.TTAdManagerHolder
import com.ixbevia.youth.camera.util.AssetUtils
import com.hjq.http.EasyHttp
import com.hjq.http.lifecycle.ApplicationLifecycle
import com.hjq.http.listener.OnHttpListener
import com.alibaba.fastjson.JSON

/**
 * Filled by the adChannel getter, where each slot field stays null when its key is missing from
 * the cached JSON.
 */
class ADChannelInfo {
    /**
     * 冷启动开屏广告位ID
     */
    var coldStartUpOpenScreenSlot: String? = null

    /**
     * 启动开屏广告位ID
     */
    var startUpOpenScreenSlot: String? = null

    /**
     * 首页插屏
     */
    var mainInsertScreenSlot: String? = null

    /**
     * 闪验登录页广告位ID
     */
    var flashLoginPageBannerSlot: String? = null

    /**
     * 手机登录页广告位ID
     */
    var phoneLoginPageBannerSlot: String? = null

    /**
     * 验证码登录页广告位ID
     */
    var smsPageBannerSlot: String? = null

    /**
     * 我的界面信息流广告位ID
     */
    var myPageFlowSlot: String? = null

    /**
     * 分类素材列表信息流广告位ID
     */
    var resourceListFlowSlot: String? = null

    /**
     * 首页创作信息流位置ID
     */
    var generatePageBannerSlot: String? = null

    /**
     * 计次弹窗位置ID
     */
    var businessVideoSlot: String? = null

    /**
     * 计次任务数量-N个任务显示抽一次
     */
    var businessVideoLimit: Int = 0

    /**
     * 保存视频弹窗位置ID
     */
    var saveImgVideoSlot: String? = null

    /**
     * Read with getIntValue, so a missing key leaves it at 0, the same as businessVideoLimit.
     */
    var saveImgVideoLimit: Int = 0

    /**
     * 弹窗横幅广告广告位ID
     */
    var popupBannerSlot: String? = null

    companion object {
        const val TAG = "ADChannelInfo"

        /**
         * http请求获取后缓存到本地
         */
        private const val KEY_AD_CHANNEL = "KEY_AD_CHANNEL"

        /**
         * Saving any config also sets the ad switch to true, so adSwitch reports true after the
         * first save.
         */
        fun saveADChannelInfo(json: String) {
            KeyValueProxy.getInstance().putString(KEY_AD_CHANNEL, json)
            KeyValueProxy.getInstance().putBoolean("DEBUG_AD_SWITCH_KEY", true)
        }

        /**
         * 展示广告
         *  并非vip
         *  广告引擎初始化成功
         *  当前渠道广告位不为空
         *  当前渠道广告开关为true
         *
         */
        fun canShowAd(): Boolean {
            // All four checks must pass, and adChannel re-parses the cached JSON on each call, so
            // an unparsable cache makes this false.
            return !UserManager.instanceLazy().isVip && TTAdManagerHolder.isSuccess() &&
                    adChannel != null && adSwitch()
        }

        fun adSwitch(): Boolean {
            return KeyValueProxy.getInstance().getBoolean("DEBUG_AD_SWITCH_KEY")
        }

        /**
         * Builds a fresh instance from the cached JSON on every access instead of keeping one, and
         * any exception while parsing or reading fields is printed and yields null.
         */
        val adChannel: ADChannelInfo?
            get() {
                return try {
                    val json = KeyValueProxy.getInstance().getString(KEY_AD_CHANNEL, "")
                    val obj = JSON.parseObject(json)
                    val adChannelInfo = ADChannelInfo()
                    adChannelInfo.coldStartUpOpenScreenSlot = obj.getString("coldStartUpOpenScreenSlot")
                    adChannelInfo.startUpOpenScreenSlot = obj.getString("startUpOpenScreenSlot")
                    adChannelInfo.mainInsertScreenSlot = obj.getString("mainInsertScreenSlot")
                    adChannelInfo.flashLoginPageBannerSlot = obj.getString("flashLoginPageBannerSlot")
                    adChannelInfo.phoneLoginPageBannerSlot = obj.getString("phoneLoginPageBannerSlot")
                    adChannelInfo.smsPageBannerSlot = obj.getString("smsPageBannerSlot")
                    adChannelInfo.myPageFlowSlot = obj.getString("myPageFlowSlot")
                    adChannelInfo.resourceListFlowSlot = obj.getString("resourceListFlowSlot")
                    adChannelInfo.generatePageBannerSlot = obj.getString("generatePageBannerSlot")
                    adChannelInfo.businessVideoSlot = obj.getString("businessVideoSlot")
                    adChannelInfo.businessVideoLimit = obj.getIntValue("businessVideoLimit")
                    adChannelInfo.saveImgVideoSlot = obj.getString("saveImgVideoSlot")
                    adChannelInfo.saveImgVideoLimit = obj.getIntValue("saveImgVideoLimit")
                    adChannelInfo.popupBannerSlot = obj.getString("popupBannerSlot")
                    adChannelInfo
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }

            }

        /**
         * 广告渠道配置
         */
        fun requestChannelConfig(isMemberPage: Boolean = false,
                                 callback: ((Boolean) -> Unit)? = null,
                                 memberPagerCallback: ((Boolean) -> Unit)? = null) {
            // Set by both listener paths, and the timeout task checks it so it skips the default
            // fallback once a response or failure has arrived.
            var isRequestFinish = false
            EasyHttp.get(ApplicationLifecycle.getInstance())
                .tag(hashCode())
                .api(ChannelConfigApi())
                .request(object : OnHttpListener<String?> {
                    override fun onSucceed(result: String?) {
                        isRequestFinish = true
                        Log.i(TAG, "获取渠道配置 = $result")
                        // A missing code field reads as 0 through getIntValue and counts as
                        // success. For example, a body of {"code":1} takes the other branch, where
                        // a member page gets memberPagerCallback(false) and any other page parses
                        // the bundled default config.
                        val code = JSON.parseObject(result)?.getIntValue("code")
                        if (code != 0) {
                            if (isMemberPage){
                                memberPagerCallback?.invoke(false)
                            }else {
                                // In this branch the default asset is parsed with isMemberPage
                                // false, so it saves channelAd and reports through callback.
                                val json = AssetUtils.readAssetText("mofang_default_config.json")
                                Log.i(TAG, "渠道配置下线,获取默认配置 = $json")
                                parseChannelConfig(json, false, callback, memberPagerCallback)
                            }
                        } else {
                            parseChannelConfig(result, isMemberPage,callback, memberPagerCallback)
                        }

                    }

                    override fun onFail(e: Exception?) {
                        isRequestFinish = true
                        Log.i(TAG, "获取渠道配置 = ${e?.message}")
                        if (isMemberPage){
                            memberPagerCallback?.invoke(false)
                        }else {
                            val json = AssetUtils.readAssetText("mofang_default_config.json")
                            Log.i(TAG, "渠道配置下线,获取默认配置 = $json")
                            parseChannelConfig(json, false, callback, memberPagerCallback)
                        }
                    }
                })

            // Runs on the main looper after 2000 ms. Unlike the failure branch, it passes
            // isMemberPage through, so on a member page the default asset ends with
            // memberPagerCallback(true). A response that arrives after this fallback is still
            // parsed, so callbacks can run from both paths.
            Handler(Looper.getMainLooper()).postDelayed({
                if (isRequestFinish) {
                    return@postDelayed
                }
                Log.i(TAG, "接口2秒超时，读取默认配置")
                val json = AssetUtils.readAssetText("mofang_default_config.json")
                Log.i(TAG, "接口2秒超时,获取默认配置 = $json")
                parseChannelConfig(json, isMemberPage,callback, memberPagerCallback)
            }, 2000)

        }


        /**
         * Errors inside are swallowed by runCatching, and in that case no callback is invoked.
         */
        private fun parseChannelConfig(
            json: String?,
            isMemberPage: Boolean = false,
            callback: ((Boolean) -> Unit)? = null,
            memberPagerCallback: ((Boolean) -> Unit)? = null
        ) {
            kotlin.runCatching {
                val jsonObj = JSON.parseObject(json)
                val data = jsonObj?.getJSONObject("data")
                /**
                 * 保存商品列表
                 */
                val channelPriceList = data?.getJSONArray("channelPriceList")
                // The price list is saved under KEY_CHANNEL_PRICE on both the member and ad paths,
                // before any callback runs.
                channelPriceList?.let {
                    KeyValueProxy.getInstance().putString(
                        "KEY_CHANNEL_PRICE",
                        it.toJSONString()
                    )
                }

                // Member pages report true whenever parsing gets this far, even when data is
                // absent.
                if (isMemberPage){
                    memberPagerCallback?.invoke(true)
                }else {
                    // Example: data {"channelAd":{"popupBannerSlot":"x"}} saves that object and
                    // calls callback(true), while a missing channelAd leaves the cached config
                    // unchanged and calls callback(false).
                    val ad = data?.getJSONObject("channelAd")
                    ad?.let {
                        ADChannelInfo.saveADChannelInfo(
                            it.toJSONString()
                        )
                        callback?.invoke(true)
                    } ?: callback?.invoke(false)
                }
            }
        }
    }
}
