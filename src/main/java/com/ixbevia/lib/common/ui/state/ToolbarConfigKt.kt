/*
 * Adds title bar settings to ToolbarConfig as extension properties whose storage is delegated to
 * toolbarExtras, since extension properties cannot hold fields of their own. All of them are
 * nullable, and only five are var: onMultiClickListener, backVisible, closeVisible,
 * expandStatusBar and visible.
 */
package com.ixbevia.lib.common.ui.state

import android.graphics.drawable.Drawable
import com.ixbevia.lib.common.widget.titlebar.TitleBar
import com.dylanc.loadingstateview.ToolbarConfig
import com.dylanc.loadingstateview.toolbarExtras

/**
 * [ToolbarConfig] 上的标题栏扩展属性，读写都委托给 toolbarExtras()
 */
val ToolbarConfig.rightTextColor: Int? by toolbarExtras<ToolbarConfig, Int?>()
/**
 * The providers in this package read this listener and hand it to the TitleBar before setting the
 * converted config.
 */
var ToolbarConfig.onMultiClickListener: TitleBar.OnMultiClickListener? by toolbarExtras<ToolbarConfig, TitleBar.OnMultiClickListener?>()
val ToolbarConfig.containerHeight: Int? by toolbarExtras<ToolbarConfig, Int?>()
val ToolbarConfig.iconSize: Int? by toolbarExtras<ToolbarConfig, Int?>()
val ToolbarConfig.titleTextSize: Float? by toolbarExtras<ToolbarConfig, Float?>()
val ToolbarConfig.rightDrawableSize: Int? by toolbarExtras<ToolbarConfig, Int?>()
val ToolbarConfig.rightTextSize: Float? by toolbarExtras<ToolbarConfig, Float?>()
val ToolbarConfig.titleTextColor: Int? by toolbarExtras<ToolbarConfig, Int?>()
/**
 * Icons can be given either as Int values or as Drawable objects through the separate properties
 * below.
 */
val ToolbarConfig.backIcon: Int? by toolbarExtras<ToolbarConfig, Int?>()
val ToolbarConfig.closeIcon: Int? by toolbarExtras<ToolbarConfig, Int?>()
val ToolbarConfig.backDrawable: Drawable? by toolbarExtras<ToolbarConfig, Drawable?>()
val ToolbarConfig.closeDrawable: Drawable? by toolbarExtras<ToolbarConfig, Drawable?>()
val ToolbarConfig.rightDrawable: Drawable? by toolbarExtras<ToolbarConfig, Drawable?>()
/**
 * These var flags can be assigned on a config through these declarations, while the val properties
 * here can only be read.
 */
var ToolbarConfig.backVisible: Boolean? by toolbarExtras<ToolbarConfig, Boolean?>()
var ToolbarConfig.closeVisible: Boolean? by toolbarExtras<ToolbarConfig, Boolean?>()
val ToolbarConfig.rightVisible: Boolean? by toolbarExtras<ToolbarConfig, Boolean?>()
val ToolbarConfig.titleBold: Boolean? by toolbarExtras<ToolbarConfig, Boolean?>()
var ToolbarConfig.expandStatusBar: Boolean? by toolbarExtras<ToolbarConfig, Boolean?>()
var ToolbarConfig.visible: Boolean? by toolbarExtras<ToolbarConfig, Boolean?>()
val ToolbarConfig.backgroundResource: Int? by toolbarExtras<ToolbarConfig, Int?>()
val ToolbarConfig.backgroundColor: Int? by toolbarExtras<ToolbarConfig, Int?>()
val ToolbarConfig.rightViewMarginRight: Int? by toolbarExtras<ToolbarConfig, Int?>()
