package com.ixbevia.youth.camera.bean

/**
 *
 * Description:支付方式
 *
 */
//bubble: 气泡
//check: 是否选中
//iconUrl: 支付图标
//method: 支付方式
//sort: 排序字段
//subIconUrl: 副图标
//tag: TagInPayListBean
data class PayListBean(
        val bubble: String?,
        val check: Boolean?,
        val iconUrl: String?,
        val isFold: Int?,
        val method: String?,
        val payCode: String?,
        val sort: Int?,
        val subIconUrl: String?,
        val tag: List<TagInPayListBean>?,
        val text: String?,
        val title: String?
)
