// Stand-in for ViewBindingKTX's FragmentBindingDelegate (not served here): c inflates the binding named by the
// fragment's type argument into the container (not attached) and returns its root; d returns the binding,
// which is dropped again when the fragment's view is destroyed.
package com.dylanc.viewbinding.base

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.viewbinding.ViewBinding

class FragmentBindingDelegate<VB : ViewBinding> {

    private var binding: VB? = null

    fun d(): VB = binding ?: throw IllegalStateException("The binding exists only while the fragment's view does")

    @Suppress("UNCHECKED_CAST")
    fun c(fragment: Fragment, inflater: LayoutInflater, container: ViewGroup?): View {
        val inflate = bindingClassOf(fragment.javaClass).getMethod(
            "inflate", LayoutInflater::class.java, ViewGroup::class.java, Boolean::class.javaPrimitiveType
        )
        val created = inflate.invoke(null, inflater, container, false) as VB
        binding = created
        fragment.viewLifecycleOwner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) binding = null
        })
        return created.root
    }
}
