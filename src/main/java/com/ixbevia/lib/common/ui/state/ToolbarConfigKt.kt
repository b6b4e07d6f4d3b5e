package com.ixbevia.lib.common.ui.state

import android.graphics.drawable.Drawable
import com.ixbevia.lib.common.widget.titlebar.TitleBar
import com.dylanc.loadingstateview.i
import com.dylanc.loadingstateview.j

/**
 * 标题栏配置，即 LoadingStateView 的 ToolbarConfig
 */
typealias ToolbarConfig = i

/**
 * [ToolbarConfig] 上的标题栏扩展属性，读写都委托给 j.a()
 */
val ToolbarConfig.rightTextColor: Int? by j.a<ToolbarConfig, Int?>()
/**
 * Writable here, as are backVisible, closeVisible, expandStatusBar and visible. The other
 * extensions are val and can only be read. A null value makes applyConfig skip setting a listener.
 */
var ToolbarConfig.onMultiClickListener: TitleBar.OnMultiClickListener? by j.a<ToolbarConfig, TitleBar.OnMultiClickListener?>()
val ToolbarConfig.containerHeight: Int? by j.a<ToolbarConfig, Int?>()
val ToolbarConfig.iconSize: Int? by j.a<ToolbarConfig, Int?>()
val ToolbarConfig.titleTextSize: Float? by j.a<ToolbarConfig, Float?>()
val ToolbarConfig.rightDrawableSize: Int? by j.a<ToolbarConfig, Int?>()
val ToolbarConfig.rightTextSize: Float? by j.a<ToolbarConfig, Float?>()
val ToolbarConfig.titleTextColor: Int? by j.a<ToolbarConfig, Int?>()
val ToolbarConfig.backIcon: Int? by j.a<ToolbarConfig, Int?>()
val ToolbarConfig.closeIcon: Int? by j.a<ToolbarConfig, Int?>()
val ToolbarConfig.backDrawable: Drawable? by j.a<ToolbarConfig, Drawable?>()
val ToolbarConfig.closeDrawable: Drawable? by j.a<ToolbarConfig, Drawable?>()
val ToolbarConfig.rightDrawable: Drawable? by j.a<ToolbarConfig, Drawable?>()
var ToolbarConfig.backVisible: Boolean? by j.a<ToolbarConfig, Boolean?>()
var ToolbarConfig.closeVisible: Boolean? by j.a<ToolbarConfig, Boolean?>()
val ToolbarConfig.rightVisible: Boolean? by j.a<ToolbarConfig, Boolean?>()
val ToolbarConfig.titleBold: Boolean? by j.a<ToolbarConfig, Boolean?>()
var ToolbarConfig.expandStatusBar: Boolean? by j.a<ToolbarConfig, Boolean?>()
var ToolbarConfig.visible: Boolean? by j.a<ToolbarConfig, Boolean?>()
val ToolbarConfig.backgroundResource: Int? by j.a<ToolbarConfig, Int?>()
val ToolbarConfig.backgroundColor: Int? by j.a<ToolbarConfig, Int?>()
val ToolbarConfig.rightViewMarginRight: Int? by j.a<ToolbarConfig, Int?>()
