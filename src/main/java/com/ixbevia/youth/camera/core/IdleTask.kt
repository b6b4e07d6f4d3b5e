/*
 * Runs a callback once, when the main thread's message queue next goes idle: posting first moves
 * onto the main thread, and returning false drops the idle handler after one call.
 */
package com.ixbevia.youth.camera.core

import android.os.Looper
import com.ixbevia.lib.common.util.ThreadUtils

class IdleTask {
    interface IdleCallback {
        fun onIdle()
    }

    companion object {
        fun post(idleHandlerCallBack: IdleCallback?) {
            if (idleHandlerCallBack != null) {
                ThreadUtils.getMainHandler().post { Looper.myQueue().addIdleHandler {
                    idleHandlerCallBack.onIdle()
                    false
                } }
            }
        }
    }

}
