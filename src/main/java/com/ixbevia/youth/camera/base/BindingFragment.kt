/*
 * Base fragment that inflates a subclass-supplied binding in onCreateView and exposes it through a
 * throwing getter. Once the view exists it observes the view lifecycle and calls initView. The
 * binding is cleared in onDestroyView and again when the view lifecycle reports ON_DESTROY.
 */
package com.ixbevia.youth.camera.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.viewbinding.ViewBinding

/**
 * 主要作用：
 * 为 Fragment 提供 ViewBinding 支持和生命周期感知
 */
abstract class BindingFragment<VB : ViewBinding> : Fragment(), LifecycleEventObserver {
    
    private var _binding: VB? = null
    /**
     * Valid only while the view exists; reading it before onCreateView or after onDestroyView
     * throws IllegalArgumentException.
     */
    protected val binding: VB
        get() = _binding ?: throw IllegalArgumentException("Required value was null.")
    
    /**
     * 创建 ViewBinding 实例
     */
    abstract fun createBinding(inflater: LayoutInflater, container: ViewGroup?): VB
    
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = createBinding(inflater, container)
        return binding.root
    }
    
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observing the view lifecycle ties cleanup to each view instance, so a recreated view
        // registers again in its next onViewCreated.
        viewLifecycleOwner.lifecycle.addObserver(this)
        initView(savedInstanceState)
    }
    
    /**
     * 初始化视图
     * 子类应该实现此方法来完成视图相关的初始化逻辑
     */
    abstract fun initView(savedInstanceState: Bundle?)
    
    override fun onDestroyView() {
        _binding = null
        super.onDestroyView()
    }
    
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            _binding = null
            // Unregistering here stops a destroyed view's lifecycle from calling back into this
            // fragment.
            viewLifecycleOwner.lifecycle.removeObserver(this)
        }
    }
}
