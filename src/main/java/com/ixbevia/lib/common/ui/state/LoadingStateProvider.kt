/*
 * Supplies the loading view for the loading state view library by inflating one fixed layout.
 */
package com.ixbevia.lib.common.ui.state

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ixbevia.lib.common.R
import com.dylanc.loadingstateview.LoadingStateView.ViewDelegate
import com.dylanc.loadingstateview.ViewType

/**
 * 加载中状态的视图
 */
class LoadingStateProvider : ViewDelegate(ViewType.LOADING) {
    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup): View {
        // Passing false returns the view unattached, while parent still supplies its layout
        // params.
        return inflater.inflate(R.layout.layout_loading,parent,false)
    }
}
