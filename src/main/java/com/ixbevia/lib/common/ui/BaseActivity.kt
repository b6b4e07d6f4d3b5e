package com.ixbevia.lib.common.ui

import android.os.Bundle
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import com.ixbevia.lib.common.R
import com.gyf.immersionbar.i

/**
 * onCreate sets layoutId as the content view and styles the bars. It then calls initView, so views
 * exist when initView runs.
 */
abstract class BaseActivity : AppCompatActivity() {

    @get:LayoutRes
    abstract val layoutId: Int

    abstract fun initView(savedInstanceState: Bundle?)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layoutId)

        initNavigationBar()
        initView(savedInstanceState)
    }

    fun initNavigationBar() {
        if (i.D(this)) {
            i.t0(this).O(R.color.white).Q(true).G()
        }
    }
}
