// Stand-in for LoadingStateView (not served here): wraps a content view in a decor view with a
// header area (title bars) on top and, over the content, one state view at a time (loading, error, empty),
// each built on first use by the view delegate registered for its type.
// Names used by the code: setViewDelegatePool (pool setup), ViewDelegatePool (register), ViewDelegate
// (onCreateView = create its view, onReloadListener = its reload listener), decorView, setHeaders = add a
// header, updateViewDelegate = update the delegate of a type, setOnReloadListener, showErrorView = show the
// error (reload) view, showContentView = show the content.
package com.dylanc.loadingstateview

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout

class LoadingStateView(private val contentView: View) {

    companion object {
        private var poolSetup: ((ViewDelegatePool) -> Unit)? = null

        /** Sets how each new LoadingStateView fills its delegate pool. */
        fun setViewDelegatePool(setup: (ViewDelegatePool) -> Unit) {
            poolSetup = setup
        }
    }

    /** The delegate pool; register registers delegates by their view type. */
    class ViewDelegatePool internal constructor(private val delegates: MutableMap<Any, ViewDelegate>) {
        fun register(vararg viewDelegates: ViewDelegate) {
            viewDelegates.forEach { delegates[it.viewType] = it }
        }
    }

    /** A view delegate: builds the view shown for its view type. */
    abstract class ViewDelegate(val viewType: Any) {
        /** The reload listener, or null when none is set. */
        var onReloadListener: OnReloadListener? = null
            internal set
        internal var view: View? = null

        abstract fun onCreateView(inflater: LayoutInflater, parent: ViewGroup): View
    }

    private val delegates = LinkedHashMap<Any, ViewDelegate>()
    private val inflater = LayoutInflater.from(contentView.context)
    /** The decor view that takes the content view's place. */
    val decorView = LinearLayout(contentView.context).apply { orientation = LinearLayout.VERTICAL }
    private val headerArea = LinearLayout(contentView.context).apply { orientation = LinearLayout.VERTICAL }
    private val stateArea = FrameLayout(contentView.context)
    private var reloadListener: OnReloadListener? = null
    private var currentType: Any = ViewType.CONTENT

    init {
        poolSetup?.invoke(ViewDelegatePool(delegates))
        val parent = contentView.parent as? ViewGroup
        val params = contentView.layoutParams
        if (parent != null) {
            val index = parent.indexOfChild(contentView)
            parent.removeViewAt(index)
            if (params != null) parent.addView(decorView, index, params) else parent.addView(decorView, index)
        } else if (params != null) {
            decorView.layoutParams = params
        }
        decorView.addView(headerArea, LinearLayout.LayoutParams(MATCH, ViewGroup.LayoutParams.WRAP_CONTENT))
        decorView.addView(stateArea, LinearLayout.LayoutParams(MATCH, 0, 1f))
        stateArea.addView(contentView, FrameLayout.LayoutParams(MATCH, MATCH))
    }

    /** Adds a header (such as a title bar) above the content; it replaces a header of the same type. */
    fun setHeaders(delegate: ViewDelegate) {
        delegates[delegate.viewType]?.view?.let { headerArea.removeView(it) }
        delegates[delegate.viewType] = delegate
        delegate.onReloadListener = reloadListener
        val view = delegate.onCreateView(inflater, headerArea)
        delegate.view = view
        headerArea.addView(view)
    }

    /** Runs block on the delegate registered for viewType, if there is one. */
    @Suppress("UNCHECKED_CAST")
    fun <T : ViewDelegate> updateViewDelegate(viewType: Any, block: T.() -> Unit) {
        (delegates[viewType] as? T)?.block()
    }

    /** Sets the listener that the delegates' retry actions call. */
    fun setOnReloadListener(listener: OnReloadListener?) {
        reloadListener = listener
        delegates.values.forEach { it.onReloadListener = listener }
    }

    /** Shows the error view, whose retry action reloads. */
    fun showErrorView() = show(ViewType.ERROR)

    /** Shows the content view. */
    fun showContentView() = show(ViewType.CONTENT)

    internal fun delegate(viewType: Any): ViewDelegate? = delegates[viewType]

    /** Shows the view of viewType over the content; CONTENT (or a type with no delegate) shows the content. */
    internal fun show(viewType: Any) {
        val delegate = if (viewType == ViewType.CONTENT || viewType == ViewType.TITLE) null else delegates[viewType]
        currentType = if (delegate == null) ViewType.CONTENT else viewType
        for (d in delegates.values) {
            if (d.viewType != ViewType.TITLE && d !== delegate) d.view?.visibility = View.GONE
        }
        if (delegate != null) {
            delegate.onReloadListener = reloadListener
            val view = delegate.view ?: delegate.onCreateView(inflater, stateArea).also {
                delegate.view = it
                stateArea.addView(it, FrameLayout.LayoutParams(MATCH, MATCH))
            }
            view.visibility = View.VISIBLE
            view.bringToFront()
        }
        contentView.visibility = if (delegate == null) View.VISIBLE else View.INVISIBLE
    }

    /** Hides the view of viewType if it is the one showing, which brings the content back. */
    internal fun hide(viewType: Any) {
        if (currentType == viewType) show(ViewType.CONTENT)
    }
}

private const val MATCH = ViewGroup.LayoutParams.MATCH_PARENT
