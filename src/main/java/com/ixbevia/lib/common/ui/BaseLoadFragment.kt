/*
 * Base fragment that wraps an inflated layoutId in a LoadingStateView. onCreateView inflates the
 * layout, builds the LoadingStateView, runs the setupLoadingState hook, and returns the decorated
 * view. onViewCreated then calls initView, so both lateinit fields are assigned before subclass
 * setup runs.
 */
package com.ixbevia.lib.common.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import com.dylanc.loadingstateview.LoadingStateView

abstract class BaseLoadFragment : Fragment() {

    @get:LayoutRes
    abstract val layoutId: Int

    abstract fun initView(savedInstanceState: Bundle?)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false; the container only provides layout parameters, because the
        // fragment manager attaches the returned view.
        val bindingPage = inflater.inflate(layoutId, container, false)
        // Assigned before setupLoadingState so overrides can configure it. The returned root is
        // loadingStateView.decorView, not the inflated layout.
        loadingStateView = LoadingStateView(bindingPage)
        setupLoadingState()
        mRootView = loadingStateView.decorView
        return mRootView
    }

    /**
     * Both lateinit fields are assigned only in onCreateView; reading either earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mRootView: View
    lateinit var loadingStateView: LoadingStateView

    /**
     * 在这里配置加载状态View
     */
    open fun setupLoadingState() {

    }

    /**
     * The view passed here is loadingStateView.decorView, the value onCreateView returned.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(savedInstanceState)
    }
}
