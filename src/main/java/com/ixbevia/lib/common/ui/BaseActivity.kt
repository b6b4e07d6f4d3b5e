/*
 * Base activity for screens built from a layout resource. onCreate sets the content from layoutId,
 * styles the navigation bar, and then calls initView. Because of this order, views from the layout
 * can be looked up inside initView.
 */
package com.ixbevia.lib.common.ui

import android.os.Bundle
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import com.ixbevia.lib.common.R
import com.gyf.immersionbar.ImmersionBar

abstract class BaseActivity : AppCompatActivity() {

    @get:LayoutRes
    abstract val layoutId: Int

    abstract fun initView(savedInstanceState: Bundle?)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // layoutId is read here, so overrides must return a valid layout before any subclass setup
        // has run.
        setContentView(layoutId)

        initNavigationBar()
        initView(savedInstanceState)
    }

    /**
     * Styles the bar only when ImmersionBar reports that the device has a navigation bar, giving
     * it a white background and dark icons.
     */
    fun initNavigationBar() {
        if (ImmersionBar.hasNavigationBar(this)) {
            ImmersionBar.with(this).navigationBarColor(R.color.white).navigationBarDarkIcon(true).init()
        }
    }
}
