// Stand-in for ViewBindingKTX (not served here), R8 name b_2: an activity's binding delegate. b inflates the
// binding named by the activity's type argument and sets its root as the content view; a returns the binding.
package com.dylanc.viewbinding.base

import android.app.Activity
import android.view.LayoutInflater
import androidx.viewbinding.ViewBinding

class b_2<VB : ViewBinding> {

    private var binding: VB? = null

    fun a(): VB = binding ?: throw IllegalStateException("The binding is created in onCreate; it is not there yet")

    @Suppress("UNCHECKED_CAST")
    fun b(activity: Activity) {
        val inflate = bindingClassOf(activity.javaClass).getMethod("inflate", LayoutInflater::class.java)
        val created = inflate.invoke(null, activity.layoutInflater) as VB
        binding = created
        activity.setContentView(created.root)
    }
}
