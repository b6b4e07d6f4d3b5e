package com.ixbevia.lib.common.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import com.dylanc.loadingstateview.f_2

abstract class BaseLoadFragment : Fragment() {

    @get:LayoutRes
    abstract val layoutId: Int

    abstract fun initView(savedInstanceState: Bundle?)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val bindingPage = inflater.inflate(layoutId, container, false)
        // Assigned before setupLoadingState so overrides can configure it. The returned root is
        // loadingStateView.h(), not the inflated layout.
        loadingStateView = f_2(bindingPage)
        setupLoadingState()
        mRootView = loadingStateView.h()
        return mRootView
    }

    /**
     * Both are set in onCreateView. Reading either earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mRootView: View
    lateinit var loadingStateView: f_2

    /**
     * 在这里配置加载状态View
     */
    open fun setupLoadingState() {

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(savedInstanceState)
    }
}
