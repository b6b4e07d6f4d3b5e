/*
 * Base activity for MVP screens that creates its presenter by reflection, attaches itself as the
 * presenter's view and adds the presenter to its lifecycle so the presenter is told about destroy.
 * All of this is done before super.onCreate runs.
 */
package com.ixbevia.lib.common.ui.mvp

import android.content.Context
import android.os.Bundle
import androidx.viewbinding.ViewBinding
import com.ixbevia.lib.common.ui.BaseLoadBindingActivity
import com.ixbevia.lib.common.util.TUtils

abstract class BaseLoadMvpActivity<VB : ViewBinding, P : IPresenter<*, *>> :
    BaseLoadBindingActivity<VB>(), MvpView {
    var presenter: P? = null
        private set

    abstract override fun getContext(): Context

    override fun onCreate(savedInstanceState: Bundle?) {
        // Index 1 is the position of P among this class's type arguments. apply returns its
        // receiver, so presenter stays null when no instance comes back.
        presenter = TUtils.newTypeInstance<P>(this, 1).apply {
            if (this != null) {
                attachView(this@BaseLoadMvpActivity)
                lifecycle.addObserver(this)
            }
        }
        super.onCreate(savedInstanceState)
    }
}
