package com.ixbevia.lib.common.ui.state

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ixbevia.lib.common.R
import com.dylanc.loadingstateview.f_2.h_2
import com.dylanc.loadingstateview.k

/**
 * 空数据状态的视图
 */
class EmptyStateProvider : h_2(k.EMPTY) {
    /**
     * attachToRoot is false, so parent only supplies layout params and the caller adds the
     * returned view.
     */
    override fun c(inflater: LayoutInflater, parent: ViewGroup): View {
        return inflater.inflate(R.layout.layout_empty,parent,false)
    }
}
