/*
 * Immutable holder of a level label, a minute count and a phone string.
 */
package com.ixbevia.youth.camera.bean

data class MarqueeBean(
    val levelChinese: String?,
    val minute: Int,
    val phone: String?
)
