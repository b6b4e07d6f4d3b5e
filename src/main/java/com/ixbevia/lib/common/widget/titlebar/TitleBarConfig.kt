/*
 * Optional settings read by TitleBar.applyConfig. Every field starts null. For height, iconSize,
 * fitStatusBar, the two background fields and rightMargin, null leaves the bar as it is.
 */
package com.ixbevia.lib.common.widget.titlebar

import android.content.res.ColorStateList
import android.graphics.drawable.Drawable

/**
 * 标题栏配置
 */
class TitleBarConfig {
    var height: Int? = null  //不带状态栏高度
    var fitStatusBar: Boolean? = null //留出状态栏高
    var barVisible: Boolean? = null //标题栏总体可视化

    var titleText: String? = null
    var titleTextColor: ColorStateList? = null
    var titleTextAppearance: Int? = null
    var titleTextSize: Float? = null
    var titleBold: Boolean? = null
    var leftIcon: Drawable? = null
    /**
     * Passed to TitleBarHelper.setImageResource on the left image view after leftIcon is set.
     */
    var leftIconTint: Int? = null
    var leftVisible: Boolean? = null

    var closeIcon: Drawable? = null
    /**
     * Passed to TitleBarHelper.setImageResource on the close image view after closeIcon is set.
     */
    var closeIconTint: Int? = null
    var closeVisible: Boolean? = null

    var rightText: String? = null
    var rightTextColor: ColorStateList? = null
    var rightTextAppearance: Int? = null
    var rightTextSize: Float? = null
    /**
     * Bounded to an iconSize square and placed at the end of the right text.
     */
    var rightIcon: Drawable? = null
    /**
     * Right margin in pixels for the right text, set through its ConstraintLayout params.
     */
    var rightMargin: Int? = null
    var rightVisible: Boolean? = null

    /**
     * 图标最大尺寸
     */
    var iconWidth: Int? = null //宽高都一样
    /**
     * 图标缩放尺寸
     */
    var iconSize: Int? = null

    /**
     * Applied after backgroundColor, so it wins when both are set.
     */
    var backgroundRes: Int? = null
    var backgroundColor: Int? = null
}
