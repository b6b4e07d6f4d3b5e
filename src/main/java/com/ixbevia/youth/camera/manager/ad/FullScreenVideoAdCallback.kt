package com.ixbevia.youth.camera.manager.ad

import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd

/**
 * Lets the caller display a loaded full-screen video and react when it closes, or when none could
 * be loaded.
 */
abstract class FullScreenVideoAdCallback {
    abstract fun showVideo(ad: TTFullScreenVideoAd?)
    abstract fun onAdClose() //关闭全屏视频
}
