// Stand-in for LoadingStateView (not served here), LoadingStateDelegate: the delegate a screen forwards its
// loading states to. decorateContentView decorates an activity's content view, decorate decorates a view;
// setToolbar sets the title bar, showView/g show and hide a state view, showContentView shows the content,
// showErrorView shows the error (reload) view, updateToolbar updates the title bar settings.
package com.dylanc.loadingstateview

import android.app.Activity
import android.view.View
import android.view.ViewGroup

class LoadingStateDelegate {

    private var loadingStateView: LoadingStateView? = null
    private var toolbar: BaseToolbarViewDelegate? = null

    fun decorateContentView(activity: Activity, host: OnReloadListener, owner: Decorative) {
        val content = activity.findViewById<ViewGroup>(android.R.id.content)
        val view = content.getChildAt(0) ?: return
        decorate(view, host, owner)
    }

    fun decorate(view: View, host: OnReloadListener, owner: Decorative): View {
        val stateView = LoadingStateView(view)
        stateView.setOnReloadListener(host)
        loadingStateView = stateView
        return stateView.decorView
    }

    fun setToolbar(activity: Activity, title: String?, navBtnType: NavBtnType, block: (ToolbarConfig.() -> Unit)?) {
        val stateView = loadingStateView ?: return
        val delegate = stateView.delegate(ViewType.TITLE) as? BaseToolbarViewDelegate ?: return
        delegate.config = ToolbarConfig(title, navBtnType).apply { block?.invoke(this) }
        toolbar = delegate
        stateView.setHeaders(delegate)
    }

    fun showView(viewType: ViewType) {
        loadingStateView?.show(viewType)
    }

    fun g(viewType: ViewType) {
        loadingStateView?.hide(viewType)
    }

    fun showContentView() {
        loadingStateView?.show(ViewType.CONTENT)
    }

    fun showErrorView() {
        loadingStateView?.showErrorView()
    }

    fun updateToolbar(block: ToolbarConfig.() -> Unit) {
        val delegate = toolbar ?: return
        delegate.config.block()
        delegate.rebind()
    }
}
