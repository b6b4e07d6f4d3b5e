// Stand-in for ViewBindingKTX's FragmentBindingDelegate (not served here): createViewWithBinding inflates the
// binding named by the fragment's type argument into the container (not attached) and returns its root; binding
// returns the binding, which is dropped again when the fragment's view is destroyed.
package com.dylanc.viewbinding.base

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.viewbinding.ViewBinding

class FragmentBindingDelegate<VB : ViewBinding> {

    private var _binding: VB? = null

    val binding: VB
        get() = _binding ?: throw IllegalStateException("The binding exists only while the fragment's view does")

    @Suppress("UNCHECKED_CAST")
    fun createViewWithBinding(fragment: Fragment, inflater: LayoutInflater, container: ViewGroup?): View {
        val inflate = bindingClassOf(fragment.javaClass).getMethod(
            "inflate", LayoutInflater::class.java, ViewGroup::class.java, Boolean::class.javaPrimitiveType
        )
        val created = inflate.invoke(null, inflater, container, false) as VB
        _binding = created
        fragment.viewLifecycleOwner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) _binding = null
        })
        return created.root
    }
}
