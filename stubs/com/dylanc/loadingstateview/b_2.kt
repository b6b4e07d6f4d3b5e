// Stand-in for LoadingStateView (not served here), R8 name b_2: a title bar view delegate. g builds the bar,
// f binds a configuration to it; the configuration is the one setToolbar gave.
package com.dylanc.loadingstateview

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

abstract class b_2 : f_2.h_2(ViewType.TITLE) {

    internal var config: i = i()

    abstract fun g(inflater: LayoutInflater, parent: ViewGroup): View

    abstract fun f(config: i)

    override fun c(inflater: LayoutInflater, parent: ViewGroup): View = g(inflater, parent).also { f(config) }

    internal fun rebind() {
        if (view != null) f(config)
    }
}
