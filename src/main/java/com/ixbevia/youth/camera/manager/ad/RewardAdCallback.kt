package com.ixbevia.youth.camera.manager.ad

/**
 * Reports the load result and reward delivery for a rewarded video ad.
 */
interface RewardAdCallback {
    fun onLoadSuccess() //load广告成功
    fun onLoadFail() //load 广告失败
    fun onRewardArrived() //奖励到账
}
