/*
 * Plain mutable holder; both strings stay null until assigned.
 */
package com.ixbevia.youth.camera.mvp.main.bean

/**
 * 首页轮播图一项：图片地址和点击跳转地址
 */
class IndexBanner {
    var img: String? = null
    var url: String? = null
}
