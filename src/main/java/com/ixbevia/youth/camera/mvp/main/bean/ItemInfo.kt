/*
 * Plain holder; bannerList starts empty rather than null, and isValid just returns valid, which is
 * false until set.
 */
package com.ixbevia.youth.camera.mvp.main.bean

/**
 * 首页列表一项。首项只带轮播图列表，其余为功能卡片
 */
class ItemInfo {
    var bannerList: List<IndexBanner> = emptyList()
    var img: String? = null
    var titleColor: String? = null
    var bgColor: String? = null
    var arrow: String? = null
    var title: String? = null
    var url: String? = null
    var valid: Boolean = false

    fun isValid(): Boolean = valid
}
