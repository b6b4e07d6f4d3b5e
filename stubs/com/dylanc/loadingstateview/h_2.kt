// Stand-in for LoadingStateView (not served here), R8 name h_2: the reload listener that the error view's
// retry button calls (d = onReload).
package com.dylanc.loadingstateview

interface h_2 {
    fun d() {}
}
