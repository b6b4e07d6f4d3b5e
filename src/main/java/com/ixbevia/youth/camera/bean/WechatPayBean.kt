/*
 * Carries a payment's channel, an untyped jump URL value and its WxPayParams signing parameters.
 */
package com.ixbevia.youth.camera.bean

import com.ixbevia.youth.camera.module.pay.model.WxPayParams

data class WechatPayBean(
    val jumpPayUrl: Any?,
    val payChannel: String?,
    val paySign: WxPayParams
)
