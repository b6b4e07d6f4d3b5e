package com.ixbevia.lib.common.ui.state

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ixbevia.lib.common.R
import com.dylanc.loadingstateview.f_2.h_2
import com.dylanc.loadingstateview.k

/**
 * 加载中状态的视图
 */
class LoadingStateProvider : h_2(k.LOADING) {
    /**
     * attachToRoot is false, so the returned view is not yet added to parent.
     */
    override fun c(inflater: LayoutInflater, parent: ViewGroup): View {
        return inflater.inflate(R.layout.layout_loading,parent,false)
    }
}
