/*
 * Builds preload descriptions for the banner, reward-video and feed ad slots from
 * ADChannelInfo.adChannel, and keeps the loaded ads in shared mutable fields. Each getter makes a
 * fresh PreAdInfo list and swaps it into a private backing list, then returns it. Because the
 * object is a singleton, every caller shares the same backing lists and ad maps.
 */
package com.ixbevia.youth.camera.manager.ad

import com.ixbevia.lib.common.util.AppUtils
import com.ixbevia.lib.common.util.ScreenUtils
import com.ixbevia.youth.camera.bean.ADChannelInfo
import com.ixbevia.youth.camera.bean.PreAdInfo
import com.ixbevia.youth.camera.core.UserManager
import com.ixbevia.youth.camera.extensions.NumberUtils.dp2pxInt
import com.ixbevia.youth.camera.extensions.NumberUtils.intOrDefault
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.bytedance.sdk.openadsdk.TTNativeExpressAd

/**
 * Holds preload descriptions for the ad slots, built on each read from the channel config saved
 * last, and the loaded ads by slot key.
 */
object AdCache {

    /**
     * Each backing list is cleared and refilled by its getter, so it holds only the set built on
     * the last read.
     */
    private val bannerProList = mutableListOf<PreAdInfo>()
    private val rewardProList = mutableListOf<PreAdInfo>()
    private val feedList = mutableListOf<PreAdInfo>()
    var mTTFullScreenVideoAd: TTFullScreenVideoAd? = null
    var bannerAdMap = HashMap<String, TTNativeExpressAd>()
    var feedAdMap = HashMap<String, TTFeedAd>()
    val allBannerPreInfo: List<PreAdInfo> get() {
        // Rebuilt on every read, so the slot keys follow the channel config saved last.
        val whiteList = mutableListOf<PreAdInfo>()
        // Nothing is filtered out, so there are always five entries. A null adChannel or an unset
        // slot gives an entry with a null key.
        val bannerList = listOf(
            ADChannelInfo.adChannel?.flashLoginPageBannerSlot,//闪电登录页
            ADChannelInfo.adChannel?.phoneLoginPageBannerSlot,
            ADChannelInfo.adChannel?.smsPageBannerSlot,
            ADChannelInfo.adChannel?.generatePageBannerSlot,
            ADChannelInfo.adChannel?.popupBannerSlot//弹窗
        )
        bannerList.forEach {
            val bannerPro = PreAdInfo().apply {
                key = it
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

    val allRewardPreInfo: List<PreAdInfo> get() {
        val whiteList = mutableListOf<PreAdInfo>()
        // Each of the two slots gets one entry for every type 0 to 3. That makes eight entries:
        // the business-video ones first, then the save-image ones.
        val businessVideoList = listOf(0, 1, 2, 3)
        businessVideoList.forEach {
            //业务视频广告
            whiteList.add(PreAdInfo().apply {
                key = ADChannelInfo.adChannel?.businessVideoSlot
                count = ADChannelInfo.adChannel?.businessVideoLimit.intOrDefault()
                // The member id is read again on each call, so a later read picks up the current
                // user.
                userId = UserManager.instanceLazy().memberId
                businessType = it
            })
        }
        businessVideoList.forEach {
            //保存图片视频广告
            whiteList.add(PreAdInfo().apply {
                key = ADChannelInfo.adChannel?.saveImgVideoSlot
                count = ADChannelInfo.adChannel?.saveImgVideoLimit.intOrDefault()
                userId = UserManager.instanceLazy().memberId
                businessType = it
            })
        }
        rewardProList.clear()
        rewardProList.addAll(whiteList)
        return whiteList
    }

    val allFeedPreInfo: List<PreAdInfo> get() {
        val whiteList = mutableListOf<PreAdInfo>()
        //我的页流广告
        whiteList.add(PreAdInfo().apply {
            key = ADChannelInfo.adChannel?.myPageFlowSlot
            count = 1
            with = ScreenUtils.getScreenWidth(AppUtils.getContext())
            height = 0
            userId = UserManager.instanceLazy().memberId
        })
        //搜索资源页 只会加载一个广告
        whiteList.add(PreAdInfo().apply {
            key = ADChannelInfo.adChannel?.resourceListFlowSlot
            count = 1
            with =
                ScreenUtils.getScreenWidth(AppUtils.getContext()) - 32.dp2pxInt()
            height = 0
            userId = UserManager.instanceLazy().memberId
        })
        // The list is cleared before the add, so repeated reads replace the entries rather than
        // stacking duplicates.
        feedList.clear()
        feedList.addAll(whiteList)
        return whiteList
    }


}
