// Stand-in for LoadingStateView (not served here), R8 name f_2: wraps a content view in a decor view with a
// header area (title bars) on top and, over the content, one state view at a time (loading, error, empty),
// each built on first use by the view delegate registered for its type.
// R8 names used by the code: companion a.a(pool setup), g_2 = the delegate pool (a = register), h_2 = a view
// delegate (c = create its view, a = its reload listener), h() = decor view, n = add a header,
// w = update the delegate of a type, o = set the reload listener, s = show the error (reload) view,
// q = show the content.
package com.dylanc.loadingstateview

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout

class f_2(private val contentView: View) {

    companion object a {
        private var poolSetup: ((g_2) -> Unit)? = null

        /** Sets how each new LoadingStateView fills its delegate pool. */
        fun a(setup: (g_2) -> Unit) {
            poolSetup = setup
        }
    }

    /** The delegate pool; a registers delegates by their view type. */
    class g_2 internal constructor(private val delegates: MutableMap<Any, h_2>) {
        fun a(vararg viewDelegates: h_2) {
            viewDelegates.forEach { delegates[it.viewType] = it }
        }
    }

    /** A view delegate: builds the view shown for its view type. */
    abstract class h_2(val viewType: Any) {
        internal var reloadListener: com.dylanc.loadingstateview.h_2? = null
        internal var view: View? = null

        abstract fun c(inflater: LayoutInflater, parent: ViewGroup): View

        /** The reload listener, or null when none is set. */
        fun a(): com.dylanc.loadingstateview.h_2? = reloadListener
    }

    private val delegates = LinkedHashMap<Any, h_2>()
    private val inflater = LayoutInflater.from(contentView.context)
    private val decorView = LinearLayout(contentView.context).apply { orientation = LinearLayout.VERTICAL }
    private val headerArea = LinearLayout(contentView.context).apply { orientation = LinearLayout.VERTICAL }
    private val stateArea = FrameLayout(contentView.context)
    private var reloadListener: com.dylanc.loadingstateview.h_2? = null
    private var currentType: Any = ViewType.CONTENT

    init {
        poolSetup?.invoke(g_2(delegates))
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

    /** The decor view that takes the content view's place. */
    fun h(): View = decorView

    /** Adds a header (such as a title bar) above the content; it replaces a header of the same type. */
    fun n(delegate: h_2) {
        delegates[delegate.viewType]?.view?.let { headerArea.removeView(it) }
        delegates[delegate.viewType] = delegate
        delegate.reloadListener = reloadListener
        val view = delegate.c(inflater, headerArea)
        delegate.view = view
        headerArea.addView(view)
    }

    /** Runs block on the delegate registered for viewType, if there is one. */
    @Suppress("UNCHECKED_CAST")
    fun <T : h_2> w(viewType: Any, block: T.() -> Unit) {
        (delegates[viewType] as? T)?.block()
    }

    /** Sets the listener that the delegates' retry actions call. */
    fun o(listener: com.dylanc.loadingstateview.h_2?) {
        reloadListener = listener
        delegates.values.forEach { it.reloadListener = listener }
    }

    /** Shows the error view, whose retry action reloads. */
    fun s() = show(ViewType.ERROR)

    /** Shows the content view. */
    fun q() = show(ViewType.CONTENT)

    internal fun delegate(viewType: Any): h_2? = delegates[viewType]

    /** Shows the view of viewType over the content; CONTENT (or a type with no delegate) shows the content. */
    internal fun show(viewType: Any) {
        val delegate = if (viewType == ViewType.CONTENT || viewType == ViewType.TITLE) null else delegates[viewType]
        currentType = if (delegate == null) ViewType.CONTENT else viewType
        for (d in delegates.values) {
            if (d.viewType != ViewType.TITLE && d !== delegate) d.view?.visibility = View.GONE
        }
        if (delegate != null) {
            delegate.reloadListener = reloadListener
            val view = delegate.view ?: delegate.c(inflater, stateArea).also {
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
