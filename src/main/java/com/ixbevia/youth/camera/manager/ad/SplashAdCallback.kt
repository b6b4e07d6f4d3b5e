package com.ixbevia.youth.camera.manager.ad

import android.view.View

/**
 * 开屏广告回调
 */
interface SplashAdCallback {

    /**
     * 关闭广告 执行跳转操作
     */
    fun toMainAct()

    /**
     * 错误回调
     */
    fun onFail(errorCode: Int, subCode: Int, message: String?)

    /**
     * 添加开屏广告 的视图
     */
    fun addSplashAdView(adView: View?, adCode: String)
}
