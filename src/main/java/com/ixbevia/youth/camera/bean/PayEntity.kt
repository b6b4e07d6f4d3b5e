/*
 * Mutable payment record in which every property defaults to null or 0, so it can be built with no
 * arguments.
 */
package com.ixbevia.youth.camera.bean

data class PayEntity(
    var business: String? = null,
    var orderId: String? = null,
    var method: String? = null,
    var appId: String? = null,
    var payType: String? = null,
    var payState: Int = 0,
    var payResult: Int = 0,
    var payRemark: String? = null
)
