// Stand-in for LoadingStateView (not served here), ToolbarConfig: the title bar's configuration. title is read
// and set, rightText is read; further settings live in extras through the toolbarExtras() delegates.
package com.dylanc.loadingstateview

class ToolbarConfig @JvmOverloads constructor(
    var title: String? = null,
    val navBtnType: NavBtnType = NavBtnType.ICON,
    val rightText: String? = null
) {
    internal val extras = HashMap<String, Any?>()
}
