/*
 * Presenter base that is also a lifecycle observer. attachView stores the view and builds the
 * model, and onDestroy passes the destroy on to the model.
 */
package com.ixbevia.lib.common.ui.mvp

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.ixbevia.lib.common.util.TUtils

abstract class IPresenter<V : MvpView, M : Model> : DefaultLifecycleObserver {
    lateinit var view: V
    var model: M? = null
        private set

    /**
     * Must run before view is read, because view is lateinit.
     */
    fun attachView(view: Any) {
        this.view = view as V
        // The model type is the second type argument
        this.model = TUtils.newTypeInstance(this, 1)
    }

    /**
     * Does nothing when no model was created.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        model?.onDestroy()
    }
}
