/*
 * Supplies the error view, whose retry button forwards clicks to the reload listener held by the
 * delegate.
 */
package com.ixbevia.lib.common.ui.state

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ixbevia.lib.common.R
import com.dylanc.loadingstateview.LoadingStateView.ViewDelegate
import com.dylanc.loadingstateview.ViewType

/**
 * 错误状态的视图，点击页面按钮时回调已设置的监听
 */
class ErrorStateProvider : ViewDelegate(ViewType.ERROR) {
    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup): View {
        return inflater.inflate(R.layout.layout_error,parent,false).also {
            // The click handler reads onReloadListener on each click, so a listener set after the
            // view is built still takes effect.
            it.findViewById<View>(R.id.appbase_page_bt).setOnClickListener {
                // When onReloadListener is null, the click does nothing.
                onReloadListener?.onReload()
            }
        }
    }
}
