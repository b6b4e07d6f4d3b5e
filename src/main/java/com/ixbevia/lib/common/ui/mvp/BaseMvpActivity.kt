/*
 * Activity base that creates P, attaches itself as P's view and adds the presenter to its
 * lifecycle, all before super.onCreate runs.
 */
package com.ixbevia.lib.common.ui.mvp

import android.content.Context
import android.os.Bundle
import androidx.viewbinding.ViewBinding
import com.ixbevia.lib.common.ui.BaseBindingActivity
import com.ixbevia.lib.common.util.TUtils

abstract class BaseMvpActivity<VB : ViewBinding, P : IPresenter<*, *>> :
    BaseBindingActivity<VB>(), MvpView {
    private var presenter: P? = null

    abstract override fun getContext(): Context

    override fun onCreate(savedInstanceState: Bundle?) {
        // let runs only on a non-null result, so presenter stays null otherwise.
        TUtils.newTypeInstance<P>(this, 1)?.let {
            this.presenter = it
            it.attachView(this)
            lifecycle.addObserver(it)
        }
        super.onCreate(savedInstanceState)
    }
}
