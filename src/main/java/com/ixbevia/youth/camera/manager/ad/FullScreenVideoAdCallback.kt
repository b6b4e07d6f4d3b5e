package com.ixbevia.youth.camera.manager.ad

import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd

/**
 * Lets the caller display a loaded full-screen video and react when it closes.
 */
interface FullScreenVideoAdCallback {
    fun showVideo(ad: TTFullScreenVideoAd)
    fun onAdClose() //关闭全屏视频
}
