// Stand-in for LoadingStateView (com.dylanc.loadingstateview, not served here): the kinds of view a
// LoadingStateView shows.
package com.dylanc.loadingstateview

enum class ViewType { TITLE, LOADING, CONTENT, ERROR, EMPTY }
