/*
 * Plain mutable holder; numbers default to 0 and strings to null until assigned.
 */
package com.ixbevia.youth.camera.bean

/**
 * 预加载广告的参数：广告位、数量、尺寸（宽 with、高 height，单位 px）以及激励视频的用户和业务类型
 */
class PreAdInfo {
    var key: String? = null
    var count: Int = 0
    var with: Int = 0
    var height: Int = 0
    var userId: String? = null
    var businessType: Int = 0
}
