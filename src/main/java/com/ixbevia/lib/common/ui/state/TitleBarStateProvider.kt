/*
 * Builds a TitleBar-based title view and pushes the inherited config into it. onCreateView first
 * inflates the layout, which stores the TitleBar, then applies config, so the config field must be
 * assigned before the library asks for the view.
 */
package com.ixbevia.lib.common.ui.state

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ixbevia.lib.common.R
import com.ixbevia.lib.common.widget.titlebar.TitleBar
import com.ixbevia.lib.common.widget.titlebar.TitleBarHelper
import com.dylanc.loadingstateview.ToolbarConfig

/**
 * 使用 [TitleBar] 作为标题栏的状态视图，创建视图后立即应用当前配置
 */
class TitleBarStateProvider : BaseToolbarStateProvider() {

    private lateinit var mTitleBar: TitleBar

    fun inflateToolbar(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): View {
        return inflater.inflate(R.layout.layout_toolbar, parent, false).also {
            mTitleBar = it.findViewById(R.id.titleBar)
        }
    }

    override fun applyConfig(config: ToolbarConfig) {
        val titleBarConfig = TitleBarHelper.fromConfig(config)
        // A multi-click listener is set only when present; a null one leaves any earlier listener
        // on the TitleBar in place.
        config.onMultiClickListener?.run {
            mTitleBar.setOnMultiClickListener(this)
        }
        mTitleBar.setConfig(titleBarConfig)
    }

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup): View {
        val view = inflateToolbar(inflater, parent)
        // This must follow inflateToolbar, because applyConfig uses mTitleBar, which is assigned
        // only there.
        applyConfig(config)
        return view
    }
}
