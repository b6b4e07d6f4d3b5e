/*
 * Payment method codes, kept as strings: "0" and "1".
 */
package com.ixbevia.youth.camera.mvp.member

object PayType {
    const val aliPay = "0"
    const val weChatPay = "1"
}
