/*
 * Fragment base that creates its presenter after super.onCreate, attaches itself as the
 * presenter's view and adds the presenter as a lifecycle observer. The presenter field is private
 * and stays null when no instance is produced.
 */
package com.ixbevia.lib.common.ui.mvp

import android.os.Bundle
import androidx.viewbinding.ViewBinding
import com.ixbevia.lib.common.ui.BaseLoadBindingFragment
import com.ixbevia.lib.common.util.TUtils

abstract class BaseLoadMvpFragment<V : ViewBinding, P : IPresenter<*, *>> :
    BaseLoadBindingFragment<V>(), MvpView {
    private var presenter: P? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Index 1 matches P, the second type argument.
        presenter = TUtils.newTypeInstance<P>(this, 1).apply {
            if (this != null) {
                attachView(this@BaseLoadMvpFragment)
                lifecycle.addObserver(this)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
