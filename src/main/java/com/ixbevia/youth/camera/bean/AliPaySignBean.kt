/*
 * Holds an Alipay signing result, where only payChannel and paySign lack defaults.
 */
package com.ixbevia.youth.camera.bean

data class AliPaySignBean(
        val isDeduct: String? = null,
        val isDeductFail: String? = null,
        val jumpPayUrl:String? = null,
        val payChannel: String?,
        val paySign: String?
)
