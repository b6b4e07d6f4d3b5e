/*
 * Base activity that inflates its content through an ActivityBindingDelegate typed by VB. onCreate
 * sets the content with the binding, styles the navigation bar, and then calls initView. Because
 * of this order, binding can be used inside initView. The binding getter always reads from the
 * private delegate.
 */
package com.ixbevia.lib.common.ui

import android.app.Activity
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding
import com.ixbevia.lib.common.R
import com.gyf.immersionbar.ImmersionBar
import com.dylanc.viewbinding.base.ActivityBindingDelegate

abstract class BaseBindingActivity<VB: ViewBinding> : AppCompatActivity() {

    private val bindingDelegate = ActivityBindingDelegate<VB>()

    /**
     * Open so subclasses can override the getter, but by default every access goes through
     * bindingDelegate.
     */
    open val binding: VB
        get() = bindingDelegate.binding

    abstract fun initView(savedInstanceState: Bundle?)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before initView, which may read binding.
        setContentViewWithBinding()

        initNavigationBar()
        initView(savedInstanceState)
    }

    fun initNavigationBar() {
        if (ImmersionBar.hasNavigationBar(this)) {
            ImmersionBar.with(this)
                .navigationBarColor(R.color.white)
                .navigationBarDarkIcon(true)
                .init()
        }
    }

    /**
     * An extension on Activity called with this activity as its receiver; subclasses can override
     * it to change how the content view is set.
     */
    open fun Activity.setContentViewWithBinding() {
        bindingDelegate.setContentViewWithBinding(this)
    }
}
