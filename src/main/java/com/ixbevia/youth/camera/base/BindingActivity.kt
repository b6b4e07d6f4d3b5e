/*
 * Base activity that inflates a subclass-supplied binding, sets its root as the content view,
 * registers itself as a lifecycle observer, styles the navigation bar and then calls initView. The
 * binding is kept in a private nullable field and cleared both in onDestroy and when ON_DESTROY
 * reaches the observer.
 */
package com.ixbevia.youth.camera.base

import android.os.Bundle
import android.view.LayoutInflater
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.viewbinding.ViewBinding
import com.ixbevia.magic.camera.R
import com.gyf.immersionbar.ImmersionBar

/**
 * 主要作用：
 * 提供 ViewBinding 自动绑定功能、沉浸式导航栏配置、生命周期感知的绑定管理
 */
abstract class BindingActivity<VB : ViewBinding> : AppCompatActivity(), LifecycleEventObserver {
    
    private var _binding: VB? = null
    
    /**
     * 创建 ViewBinding 实例
     * 子类必须实现此方法以提供具体的 ViewBinding 实例
     */
    abstract fun createBinding(inflater: LayoutInflater): VB
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflation comes before setContentView and initView so the views exist when initView
        // runs.
        _binding = createBinding(layoutInflater)
        setContentView(requireNotNull(_binding).root)
        // Registering itself lets onStateChanged drop the binding and unregister at ON_DESTROY.
        lifecycle.addObserver(this)
        initNavigationBar()
        initView(savedInstanceState)
    }
    
    /**
     * 初始化沉浸式导航栏
     * 使用白色配置
     */
    fun initNavigationBar() {
        // Only devices that report a navigation bar get the white bar with dark icons; otherwise
        // nothing is changed.
        if (ImmersionBar.hasNavigationBar(this)) {
            ImmersionBar.with(this)
                .navigationBarColor(R.color.white)
                .navigationBarDarkIcon(true)
                .init()
        }
    }
    
    /**
     * 初始化视图
     * 子类应该实现此方法来完成视图相关的初始化逻辑
     */
    abstract fun initView(savedInstanceState: Bundle?)
    
    override fun onDestroy() {
        _binding = null
        super.onDestroy()
    }
    
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            _binding = null
            lifecycle.removeObserver(this)
        }
    }
}
