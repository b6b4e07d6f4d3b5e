/*
 * Contract for a title bar that exposes its child views and takes a TitleBarConfig; TitleBar
 * implements it.
 */
package com.ixbevia.lib.common.widget.titlebar

import android.view.View
import android.widget.TextView

interface TitleBarView {
    val titleView: TextView
    val rightView: View
    val container: View
    val leftView: View
    fun setConfig(config: TitleBarConfig)
}
