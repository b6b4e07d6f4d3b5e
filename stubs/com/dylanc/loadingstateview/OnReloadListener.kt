// Stand-in for LoadingStateView (not served here), OnReloadListener: the reload listener that the error view's
// retry button calls.
package com.dylanc.loadingstateview

interface OnReloadListener {
    fun onReload() {}
}
