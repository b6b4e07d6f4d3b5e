// Stand-in for ViewBindingKTX's ActivityBindingDelegate (not served here): an activity's binding delegate.
// setContentViewWithBinding inflates the binding named by the activity's type argument and sets its root as the
// content view; binding returns the binding.
package com.dylanc.viewbinding.base

import android.app.Activity
import android.view.LayoutInflater
import androidx.viewbinding.ViewBinding

class ActivityBindingDelegate<VB : ViewBinding> {

    private var _binding: VB? = null

    val binding: VB
        get() = _binding ?: throw IllegalStateException("The binding is created in onCreate; it is not there yet")

    @Suppress("UNCHECKED_CAST")
    fun setContentViewWithBinding(activity: Activity) {
        val inflate = bindingClassOf(activity.javaClass).getMethod("inflate", LayoutInflater::class.java)
        val created = inflate.invoke(null, activity.layoutInflater) as VB
        _binding = created
        activity.setContentView(created.root)
    }
}
