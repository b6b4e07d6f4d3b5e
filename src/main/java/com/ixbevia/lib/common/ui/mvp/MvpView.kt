/*
 * View side of the MVP contract; it only exposes a Context that may be null.
 */
package com.ixbevia.lib.common.ui.mvp

import android.content.Context

interface MvpView {
    fun getContext(): Context?
}
