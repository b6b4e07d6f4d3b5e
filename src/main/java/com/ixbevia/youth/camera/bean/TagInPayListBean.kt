package com.ixbevia.youth.camera.bean

//endTime: 结束时间
//sort: 排序字段
//startTime: 开始时间
//type: 类型
//url: url
data class TagInPayListBean(
        val content: String?,
        val endTime: String?,
        val sort: String?,
        val startTime: String?,
        val type: String?,
        val url: String?
)
