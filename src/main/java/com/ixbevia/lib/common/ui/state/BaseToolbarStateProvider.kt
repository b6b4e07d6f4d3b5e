package com.ixbevia.lib.common.ui.state

import com.ixbevia.lib.common.ui.state.ToolbarConfig
import com.dylanc.loadingstateview.f_2.h_2
import com.dylanc.loadingstateview.k

/**
 * 标题栏状态的基类，子类通过 [applyConfig] 把 [config] 应用到标题栏上
 */
abstract class BaseToolbarStateProvider : h_2(k.TITLE) {

    /**
     * Must be assigned before a subclass reads it; reading it unset throws
     * UninitializedPropertyAccessException.
     */
    lateinit var config: ToolbarConfig

    abstract fun applyConfig(config: ToolbarConfig)

}
