package com.ixbevia.youth.camera.manager.ad

import com.ixbevia.lib.common.util.AppUtils
import com.ixbevia.lib.common.util.ScreenUtils
import com.ixbevia.youth.camera.bean.ADChannelInfo
import com.ixbevia.youth.camera.bean.PreAdInfo
import com.ixbevia.youth.camera.core.UserManager
import com.ixbevia.youth.camera.extensions.NumberUtils
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.bytedance.sdk.openadsdk.TTNativeExpressAd

/**
 * Holds preload descriptions for the ad slots. Each list is built on its first call and then
 * returned unchanged.
 */
object AdCache {

    private val bannerProList = mutableListOf<PreAdInfo>()
    private val rewardProList = mutableListOf<PreAdInfo>()
    private val feedList = mutableListOf<PreAdInfo>()
    var mTTFullScreenVideoAd: TTFullScreenVideoAd? = null
    var bannerAdMap = HashMap<String, TTNativeExpressAd>()
    var feedAdMap = HashMap<String, TTFeedAd>()
    fun getAllBannerPreInfo(): List<PreAdInfo> {
        // Returns the cached list itself, so slot keys and screen width stay as they were on first
        // build. The list always has five entries once built, so it is never rebuilt.
        if (bannerProList.size != 0) return bannerProList
        val whiteList = mutableListOf<PreAdInfo>()
        val bannerList = listOf(
            ADChannelInfo.getAdChannel()?.getFlashLoginPageBannerSlot(),//闪电登录页
            ADChannelInfo.getAdChannel()?.getPhoneLoginPageBannerSlot(),
            ADChannelInfo.getAdChannel()?.getSmsPageBannerSlot(),
            ADChannelInfo.getAdChannel()?.getGeneratePageBannerSlot(),
            ADChannelInfo.getAdChannel()?.getPopupBannerSlot()//弹窗
        )
        bannerList.forEach {
            val bannerPro = PreAdInfo().apply {
                key = it
                // Banners span the full screen width. Only the width is set; height stays 0.
                with = ScreenUtils.getScreenWidth(AppUtils.getContext())
                height = 0
                count = 1
            }
            whiteList.add(bannerPro)
        }
        bannerProList.clear()
        bannerProList.addAll(whiteList)
        return whiteList
    }

    fun getAllRewardPreInfo(): List<PreAdInfo> {
        if (rewardProList.size != 0) return rewardProList
        val whiteList = mutableListOf<PreAdInfo>()
        // Each slot gets one entry per business type 0 to 3, giving eight entries in all.
        val businessVideoList = listOf(0, 1, 2, 3)
        businessVideoList.forEach {
            //业务视频广告
            whiteList.add(PreAdInfo().apply {
                key = ADChannelInfo.getAdChannel()?.getBusinessVideoSlot()
                count = NumberUtils.safeInt(ADChannelInfo.getAdChannel()?.getBusinessVideoLimit())
                // The member id is captured at first build and is not refreshed if the user
                // changes later.
                userId = UserManager.instanceLazy().memberId
                businessType = it
            })
        }
        businessVideoList.forEach {
            //保存图片视频广告
            whiteList.add(PreAdInfo().apply {
                key = ADChannelInfo.getAdChannel()?.getSaveImgVideoSlot()
                count = NumberUtils.safeInt(ADChannelInfo.getAdChannel()?.getSaveImgVideoLimit())
                userId = UserManager.instanceLazy().memberId
                businessType = it
            })
        }
        rewardProList.clear()
        rewardProList.addAll(whiteList)
        return whiteList
    }

    fun getAllFeedPreInfo(): List<PreAdInfo> {
        if (feedList.size != 0) return feedList
        val whiteList = mutableListOf<PreAdInfo>()
        //我的页流广告
        whiteList.add(PreAdInfo().apply {
            key = ADChannelInfo.getAdChannel()?.getMyPageFlowSlot()
            count = 1
            with = ScreenUtils.getScreenWidth(AppUtils.getContext())
            height = 0
            userId = UserManager.instanceLazy().memberId
        })
        //搜索资源页 只会加载一个广告
        whiteList.add(PreAdInfo().apply {
            key = ADChannelInfo.getAdChannel()?.getResourceListFlowSlot()
            count = 1
            with =
                ScreenUtils.getScreenWidth(AppUtils.getContext()) - NumberUtils.dp2px(32)
            height = 0
            userId = UserManager.instanceLazy().memberId
        })
        feedList.clear()
        feedList.addAll(whiteList)
        return whiteList
    }


}
