/*
 * Returns the channel read by WalleChannelReader for the app context, or "mofang_default" when the
 * reader returns null.
 */
package com.ixbevia.youth.camera.util

import com.ixbevia.lib.common.util.AppUtils
import com.meituan.android.walle.WalleChannelReader

class ChannelUtils {
    companion object {
        fun getChannel() : String = WalleChannelReader.getChannel(AppUtils.getContext()) ?: "mofang_default"
    }
}
