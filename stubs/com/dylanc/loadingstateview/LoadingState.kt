// Stand-in for LoadingStateView (not served here), LoadingState: the screen-side face of the loading states;
// setToolbar(title, navigation button, config block).
package com.dylanc.loadingstateview

import android.app.Activity

interface LoadingState {
    fun Activity.setToolbar(title: String?, navBtnType: NavBtnType, block: (ToolbarConfig.() -> Unit)?)
}
