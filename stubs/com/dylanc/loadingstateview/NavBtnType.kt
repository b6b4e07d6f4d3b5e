// Stand-in for LoadingStateView (not served here), NavBtnType: which navigation button a title bar shows.
package com.dylanc.loadingstateview

enum class NavBtnType { NORMAL, ICON, NONE }
