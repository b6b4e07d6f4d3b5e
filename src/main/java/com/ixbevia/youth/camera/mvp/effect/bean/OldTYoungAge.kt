/*
 * Mutable holder for one age option: label, age, image URL, selection flag and reward-ad state.
 */
package com.ixbevia.youth.camera.mvp.effect.bean

/**
 * 老照片年龄变换
 */
class OldTYoungAge {
    var ageStr : String? = null
    var age :Int = 0
    var imageUrl : String? = null
    var isSelect = false
    var isRewardVerify : Boolean = false
    var lookAdTime : Int = 0
}
