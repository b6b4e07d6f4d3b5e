// Stand-in for LoadingStateView (com.dylanc.loadingstateview, not served here): the kinds of view a
// LoadingStateView shows; the code names it ViewType and, by its R8 name, k.
package com.dylanc.loadingstateview

enum class ViewType { TITLE, LOADING, CONTENT, ERROR, EMPTY }

typealias k = ViewType
