// Stand-in for LoadingStateView (not served here), BaseToolbarViewDelegate: a title bar view delegate.
// onCreateToolbar builds the bar, onBindToolbar binds a configuration to it; the configuration is the one
// setToolbar gave.
package com.dylanc.loadingstateview

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

abstract class BaseToolbarViewDelegate : LoadingStateView.ViewDelegate(ViewType.TITLE) {

    internal var config: ToolbarConfig = ToolbarConfig()

    abstract fun onCreateToolbar(inflater: LayoutInflater, parent: ViewGroup): View

    abstract fun onBindToolbar(config: ToolbarConfig)

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup): View =
        onCreateToolbar(inflater, parent).also { onBindToolbar(config) }

    internal fun rebind() {
        if (view != null) onBindToolbar(config)
    }
}
