/*
 * Declares a title-type view delegate that holds a toolbar config for subclasses to apply to their
 * title view.
 */
package com.ixbevia.lib.common.ui.state

import com.dylanc.loadingstateview.ToolbarConfig
import com.dylanc.loadingstateview.LoadingStateView.ViewDelegate
import com.dylanc.loadingstateview.ViewType

/**
 * 标题栏状态的基类，子类通过 [applyConfig] 把 [config] 应用到标题栏上
 */
abstract class BaseToolbarStateProvider : ViewDelegate(ViewType.TITLE) {

    /**
     * Reading this lateinit field before it is assigned throws.
     */
    lateinit var config: ToolbarConfig

    abstract fun applyConfig(config: ToolbarConfig)

}
