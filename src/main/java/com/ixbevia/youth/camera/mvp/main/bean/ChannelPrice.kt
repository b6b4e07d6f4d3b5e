/*
 * Holds one membership price option: SKU, type (-1 until set), original, current and debit prices,
 * description, corner image URL and a selection flag.
 */
package com.ixbevia.youth.camera.mvp.main.bean

class ChannelPrice {
    var skuId: String? = null
    var type = -1
    var memberOriginalPrice = 0f // 原价
    var memberPrice = 0f        // 现价
    var desc: String? = null                  // 描述
    var cornerUrl: String? = null
    var isSelect = false
    var memberDebitPrice
            = 0f
}
