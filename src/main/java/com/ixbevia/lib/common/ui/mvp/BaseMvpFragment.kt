/*
 * Fragment counterpart of the activity base. After super.onCreate it creates P, attaches this
 * fragment as the view and adds the presenter to the fragment's lifecycle, whose destroy releases
 * the presenter's model.
 */
package com.ixbevia.lib.common.ui.mvp

import android.os.Bundle
import androidx.viewbinding.ViewBinding
import com.ixbevia.lib.common.ui.BaseBindingFragment
import com.ixbevia.lib.common.util.TUtils

abstract class BaseMvpFragment<V : ViewBinding, P : IPresenter<*, *>> :
    BaseBindingFragment<V>(), MvpView {
    private var presenter: P? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        TUtils.newTypeInstance<P>(this, 1)?.let {
            presenter = it
            it.attachView(this)
            lifecycle.addObserver(it)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
