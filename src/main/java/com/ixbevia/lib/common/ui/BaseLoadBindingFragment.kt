package com.ixbevia.lib.common.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import com.ixbevia.lib.common.ui.state.BaseToolbarStateProvider
import com.ixbevia.lib.common.ui.state.TitleBarStateProvider
import com.dylanc.loadingstateview.LoadingStateView
import com.dylanc.loadingstateview.ToolbarConfig
import com.dylanc.loadingstateview.ViewType
import com.dylanc.viewbinding.base.FragmentBindingDelegate

abstract class BaseLoadBindingFragment<VB: ViewBinding> : Fragment() {

    private val bindingDelegate = FragmentBindingDelegate<VB>()

    lateinit var mRootView: View
    lateinit var loadingStateView: LoadingStateView

    open val binding: VB
        get() = bindingDelegate.binding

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
        val bindingPage = createBindingView(inflater, container)
        // loadingStateView is assigned before setupLoadingState, so overrides of it can use it.
        // The fragment's root is loadingStateView.decorView, not the raw binding view.
        loadingStateView = LoadingStateView(bindingPage)
        setupLoadingState()
        mRootView = loadingStateView.decorView
        return mRootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(savedInstanceState)
    }

    /**
     * 在这里配置加载状态View
     */
    open fun setupLoadingState() {

    }

    /**
     * block may be null. The title bar then gets a freshly created ToolbarConfig with nothing applied.
     */
    fun setToolbar(block: (ToolbarConfig.() -> Unit)?) {
        loadingStateView.setHeaders(
            TitleBarStateProvider().apply {
                val info = ToolbarConfig().apply { block?.invoke(this) }
                config = info
            }
        )
    }

    /**
     * Applies block to a new ToolbarConfig and passes it to the TITLE view through applyConfig.
     */
    fun setTitle(block: ToolbarConfig.() -> Unit) {
        loadingStateView.updateViewDelegate<BaseToolbarStateProvider>(ViewType.TITLE) {
            val info = ToolbarConfig().apply { block.invoke(this) }
            this.applyConfig(info)
        }
    }
}
