// Stand-in for LoadingStateView (not served here), R8 name e_2: the delegate a screen forwards its loading
// states to. c decorates an activity's content view, b decorates a view; j sets the title bar, d/g show and
// hide a state view, e shows the content, f shows the error (reload) view, h updates the title bar settings.
package com.dylanc.loadingstateview

import android.app.Activity
import android.view.View
import android.view.ViewGroup

class e_2 {

    private var loadingStateView: f_2? = null
    private var toolbar: b_2? = null

    fun c(activity: Activity, host: h_2, owner: c_2) {
        val content = activity.findViewById<ViewGroup>(android.R.id.content)
        val view = content.getChildAt(0) ?: return
        b(view, host, owner)
    }

    fun b(view: View, host: h_2, owner: c_2): View {
        val stateView = f_2(view)
        stateView.o(host)
        loadingStateView = stateView
        return stateView.h()
    }

    fun j(activity: Activity, title: String?, navBtnType: g_2, block: (i.() -> Unit)?) {
        val stateView = loadingStateView ?: return
        val delegate = stateView.delegate(ViewType.TITLE) as? b_2 ?: return
        delegate.config = i(title, navBtnType).apply { block?.invoke(this) }
        toolbar = delegate
        stateView.n(delegate)
    }

    fun d(viewType: ViewType) {
        loadingStateView?.show(viewType)
    }

    fun g(viewType: ViewType) {
        loadingStateView?.hide(viewType)
    }

    fun e() {
        loadingStateView?.show(ViewType.CONTENT)
    }

    fun f() {
        loadingStateView?.s()
    }

    fun h(block: i.() -> Unit) {
        val delegate = toolbar ?: return
        delegate.config.block()
        delegate.rebind()
    }
}
