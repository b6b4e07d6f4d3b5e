/*
 * Base fragment that builds its view through a FragmentBindingDelegate typed by VB. onCreateView
 * returns the view from createBindingView. onViewCreated then calls initView, so binding is ready
 * when subclass setup runs.
 */
package com.ixbevia.lib.common.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import com.dylanc.viewbinding.base.FragmentBindingDelegate

abstract class BaseBindingFragment<VB: ViewBinding> : Fragment() {

    private val bindingDelegate = FragmentBindingDelegate<VB>()

    open val binding: VB
        get() = bindingDelegate.binding

    /**
     * Open Fragment extension; onCreateView calls it with this fragment as receiver, and the
     * delegate does the inflation.
     */
    open fun Fragment.createBindingView(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): View {
        return bindingDelegate.createViewWithBinding(this, inflater, container)
    }

    abstract fun initView(savedInstanceState: Bundle?)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return createBindingView(inflater, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after the view from onCreateView exists, so binding is ready here.
        initView(savedInstanceState)
    }
}
