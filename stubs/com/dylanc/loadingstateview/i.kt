// Stand-in for LoadingStateView (not served here), R8 name i: the title bar's configuration. c/f read and set
// the title, b reads the right-hand text; further settings live in extras through the j.a() delegates.
package com.dylanc.loadingstateview

class i @JvmOverloads constructor(
    private var title: String? = null,
    val navBtnType: g_2 = g_2.ICON,
    private val rightText: String? = null
) {
    internal val extras = HashMap<String, Any?>()

    fun c(): String? = title

    fun f(title: String?) {
        this.title = title
    }

    fun b(): String? = rightText
}
