/*
 * Plain mutable holder whose two fields stay null until a caller sets them.
 */
package com.ixbevia.youth.camera.mvp.member

/**
 * 会员页订阅示例：封面图和标题
 */
class SubscribeInfo {
    var cover: String? = null
    var title: String? = null
}
