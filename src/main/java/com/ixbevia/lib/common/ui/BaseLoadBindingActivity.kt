/*
 * Base activity that combines view binding with loading-state decoration. onCreate sets the
 * content from an ActivityBindingDelegate and decorates binding.root through a
 * LoadingStateDelegate. It then styles the navigation bar and finally calls initView. The open
 * state methods each make a single call on that same delegate, so subclasses can replace any of
 * them one at a time.
 */
package com.ixbevia.lib.common.ui

import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding
import com.ixbevia.lib.common.R
import com.gyf.immersionbar.ImmersionBar
import com.dylanc.loadingstateview.Decorative
import com.dylanc.loadingstateview.LoadingState
import com.dylanc.loadingstateview.LoadingStateDelegate
import com.dylanc.loadingstateview.NavBtnType
import com.dylanc.loadingstateview.OnReloadListener
import com.dylanc.loadingstateview.ViewType
import com.dylanc.viewbinding.base.ActivityBindingDelegate

abstract class BaseLoadBindingActivity<VB: ViewBinding> : AppCompatActivity(),
    LoadingState,
    OnReloadListener,
    Decorative {

    /**
     * One delegate instance serves decoration, toolbar and every state method, so they all act on
     * the same decorated view.
     */
    private val loadingStateDelegate = LoadingStateDelegate()
    private val bindingDelegate = ActivityBindingDelegate<VB>()

    open val binding: VB
        get() = bindingDelegate.binding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before binding.root is read on the next line; the binding exists only after
        // this call.
        setContentViewWithBinding()
        // Wraps binding.root with this activity as host and owner. The View returned by
        // initLoadingView is not kept.
        binding.root.initLoadingView(this, this)

        initNavigationBar()
        initView(savedInstanceState)
    }

    abstract fun initView(savedInstanceState: Bundle?)

    /**
     * Open extension that returns whatever the delegate produces for this view; subclasses can
     * override it to decorate differently.
     */
    open fun View.initLoadingView(
        host: OnReloadListener,
        owner: Decorative
    ): View = loadingStateDelegate.decorate(this, host, owner)


    fun initNavigationBar() {
        if (ImmersionBar.hasNavigationBar(this)) {
            ImmersionBar.with(this)
                .navigationBarColor(R.color.white)
                .navigationBarDarkIcon(true)
                .init()
        }
    }

    override fun Activity.setToolbar(
        title: String?,
        navBtnType: NavBtnType,
        block: (com.dylanc.loadingstateview.ToolbarConfig.() -> Unit)?
    ) {
        loadingStateDelegate.setToolbar(this, title, navBtnType, block)
    }

    /**
     * Forwards viewType to the delegate's showView.
     */
    open fun showState(viewType: ViewType) {
        this@BaseLoadBindingActivity.loadingStateDelegate.showView(viewType)
    }

    /**
     * Returns the screen to its content view through the delegate.
     */
    open fun resetState() {
        loadingStateDelegate.showContentView()
    }

    open fun hideState(viewType: ViewType) {
        loadingStateDelegate.g(viewType)
    }

    open fun configureLoading(block: com.dylanc.loadingstateview.ToolbarConfig.() -> Unit) {
        loadingStateDelegate.updateToolbar(block)
    }

    /**
     * Calls the delegate's showErrorView and nothing else.
     */
    open fun reloadLoadingState() {
        loadingStateDelegate.showErrorView()
    }

    open fun Activity.setContentViewWithBinding() {
        bindingDelegate.setContentViewWithBinding(this)
    }
}
