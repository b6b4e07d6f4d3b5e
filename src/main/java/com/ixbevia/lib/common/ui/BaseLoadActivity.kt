/*
 * Base activity that combines a layout resource with a LoadingStateDelegate. onCreate sets the
 * content from layoutId and hands the activity to the delegate, with itself as both reload
 * listener and Decorative owner. It then styles the navigation bar and calls initView last.
 * setToolbar forwards its arguments to the same delegate instance, so toolbar changes and content
 * decoration share one delegate.
 */
package com.ixbevia.lib.common.ui

import android.app.Activity
import android.os.Bundle
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import com.ixbevia.lib.common.R
import com.dylanc.loadingstateview.Decorative
import com.dylanc.loadingstateview.LoadingState
import com.dylanc.loadingstateview.LoadingStateDelegate
import com.dylanc.loadingstateview.NavBtnType
import com.dylanc.loadingstateview.OnReloadListener
import com.gyf.immersionbar.ImmersionBar

abstract class BaseLoadActivity : AppCompatActivity(),
    LoadingState,
    OnReloadListener,
    Decorative
{

    private val loadingStateDelegate = LoadingStateDelegate()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layoutId)
        // Runs after setContentView, so the delegate receives the activity with its layout already
        // in place. It also runs before initView, so subclasses start with decoration done.
        this@BaseLoadActivity.initLoadingState(this, this)

        initNavigationBar()
        initView(savedInstanceState)
    }

    @get:LayoutRes
    abstract val layoutId: Int

    abstract fun initView(savedInstanceState: Bundle?)

    fun initNavigationBar() {
        if (ImmersionBar.hasNavigationBar(this)) {
            ImmersionBar.with(this).navigationBarColor(R.color.white).navigationBarDarkIcon(true)
                .init()
        }
    }

    // Open so subclasses can change how the delegate decorates the activity; it is called with
    // this activity as receiver.
    open fun Activity.initLoadingState(
        host: OnReloadListener,
        owner: Decorative
    ) {
        loadingStateDelegate.decorateContentView(this, host, owner)
    }

    // Implements the Decorative or LoadingState toolbar hook by forwarding title, navigation
    // button type and the optional config block to the delegate.
    override fun Activity.setToolbar(
        title: String?,
        navBtnType: NavBtnType,
        block: (com.dylanc.loadingstateview.ToolbarConfig.() -> Unit)?
    ) {
        loadingStateDelegate.setToolbar(this, title, navBtnType, block)
    }
}
