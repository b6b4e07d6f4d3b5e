/*
 * Implements the library's toolbar delegate with a TitleBar, splitting the work into creating the
 * view and binding a config to it. onCreateToolbar inflates the layout and keeps the TitleBar, and
 * onBindToolbar converts the config with TitleBarHelper and applies it, setting the multi-click
 * listener first when one is present.
 */
package com.ixbevia.lib.common.ui.state

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ixbevia.lib.common.R
import com.ixbevia.lib.common.widget.titlebar.TitleBar
import com.ixbevia.lib.common.widget.titlebar.TitleBarHelper
import com.dylanc.loadingstateview.ToolbarConfig
import com.dylanc.loadingstateview.BaseToolbarViewDelegate

/**
 * 使用 [TitleBar] 作为标题栏的状态视图
 */
class ToolbarStateProvider : BaseToolbarViewDelegate() {

    /**
     * Assigned only in onCreateToolbar(), so calling onBindToolbar() before onCreateToolbar() throws on this lateinit field.
     */
    private lateinit var mTitleBar: TitleBar

    override fun onCreateToolbar(inflater: LayoutInflater, parent: ViewGroup): View {
        return inflater.inflate(R.layout.layout_toolbar, parent, false).also {
            mTitleBar = it.findViewById(R.id.titleBar)
        }
    }

    override fun onBindToolbar(config: ToolbarConfig) {
        val titleBarConfig = TitleBarHelper.fromConfig(config)
        // A null listener skips this call, so any listener set by an earlier bind stays on the
        // TitleBar.
        config.onMultiClickListener?.run {
            mTitleBar.setOnMultiClickListener(this)
        }
        mTitleBar.setConfig(titleBarConfig)
    }
}
