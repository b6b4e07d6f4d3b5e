package com.ixbevia.lib.common.ui

import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding
import com.ixbevia.lib.common.R
import com.gyf.immersionbar.ImmersionBar
import com.dylanc.loadingstateview.c_2
import com.dylanc.loadingstateview.d_2
import com.dylanc.loadingstateview.e_2
import com.dylanc.loadingstateview.g_2
import com.dylanc.loadingstateview.h_2
import com.dylanc.loadingstateview.k
import com.dylanc.viewbinding.base.ActivityBindingDelegate

abstract class BaseLoadBindingActivity<VB: ViewBinding> : AppCompatActivity(),
    d_2,
    h_2,
    c_2 {

    private val loadingStateDelegate = e_2()
    private val bindingDelegate = ActivityBindingDelegate<VB>()

    open val binding: VB
        get() = bindingDelegate.binding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentViewWithBinding()
        // Wraps binding.root with this activity as host and owner. The View returned by
        // initLoadingView is not kept.
        binding.root.initLoadingView(this, this)

        initNavigationBar()
        initView(savedInstanceState)
    }

    abstract fun initView(savedInstanceState: Bundle?)

    /**
     * Open so subclasses can change how the binding's view is wrapped. It returns the delegate's
     * view.
     */
    open fun View.initLoadingView(
        host: h_2,
        owner: c_2
    ): View = loadingStateDelegate.b(this, host, owner)


    fun initNavigationBar() {
        if (ImmersionBar.hasNavigationBar(this)) {
            ImmersionBar.with(this)
                .navigationBarColor(R.color.white)
                .navigationBarDarkIcon(true)
                .init()
        }
    }

    override fun Activity.j(
        title: String?,
        navBtnType: g_2,
        block: (com.dylanc.loadingstateview.i.() -> Unit)?
    ) {
        loadingStateDelegate.j(this, title, navBtnType, block)
    }

    /**
     * showState, hideState, resetState, configureLoading and reloadLoadingState only forward to
     * loadingStateDelegate.
     */
    open fun showState(viewType: k) {
        this@BaseLoadBindingActivity.loadingStateDelegate.d(viewType)
    }

    open fun resetState() {
        loadingStateDelegate.e()
    }

    open fun hideState(viewType: k) {
        loadingStateDelegate.g(viewType)
    }

    open fun configureLoading(block: com.dylanc.loadingstateview.i.() -> Unit) {
        loadingStateDelegate.h(block)
    }

    open fun reloadLoadingState() {
        loadingStateDelegate.f()
    }

    open fun Activity.setContentViewWithBinding() {
        bindingDelegate.setContentViewWithBinding(this)
    }
}
