// Stand-in for LoadingStateView (not served here), R8 name d_2: the screen-side face of the loading states;
// j = setToolbar(title, navigation button, config block).
package com.dylanc.loadingstateview

import android.app.Activity

interface d_2 {
    fun Activity.j(title: String?, navBtnType: g_2, block: (i.() -> Unit)?)
}
