package com.ixbevia.lib.common.ui

import android.app.Activity
import android.os.Bundle
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import com.ixbevia.lib.common.R
import com.dylanc.loadingstateview.c_2
import com.dylanc.loadingstateview.d_2
import com.dylanc.loadingstateview.e_2
import com.dylanc.loadingstateview.g_2
import com.dylanc.loadingstateview.h_2
import com.gyf.immersionbar.ImmersionBar

/**
 * The activity acts as its own host and owner when loadingStateDelegate is set up.
 */
abstract class BaseLoadActivity : AppCompatActivity(),
    d_2,
    h_2,
    c_2
{

    private val loadingStateDelegate = e_2()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Order matters: the content view comes first, then the loading state is attached.
        // initView runs last, so it can rely on both.
        setContentView(layoutId)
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

    open fun Activity.initLoadingState(
        host: h_2,
        owner: c_2
    ) {
        loadingStateDelegate.c(this, host, owner)
    }

    // Forwards to loadingStateDelegate with this activity as receiver.
    override fun Activity.j(
        title: String?,
        navBtnType: g_2,
        block: (com.dylanc.loadingstateview.i.() -> Unit)?
    ) {
        loadingStateDelegate.j(this, title, navBtnType, block)
    }
}
