// Stand-in for LoadingStateView (not served here), R8 name g_2: which navigation button a title bar shows.
package com.dylanc.loadingstateview

enum class g_2 { NORMAL, ICON, NONE }
