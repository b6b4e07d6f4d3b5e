/*
 * Plain mutable holder for one style option; flags start false and lookAdTime at 0.
 */
package com.ixbevia.youth.camera.mvp.effect.bean

/**
 * 照片变动画风格
 */
class HumanAnimStyle {
    var logo: String? = null
    var title: String? = null
    var type: String? = null
    var isSelect = false
    var isRewardVerify: Boolean = false
    var lookAdTime: Int = 0
}
