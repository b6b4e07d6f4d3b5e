/*
 * Wraps the default EventBus so that register and unregister first check the current state, which
 * makes repeated calls harmless; posting forwards directly.
 */
package com.ixbevia.youth.camera.base.event

import org.greenrobot.eventbus.EventBus

object EventBusHelper {

    fun register(subscriber: Any?) {
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber)
        }
    }

    fun unregister(subscriber: Any?) {
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber)
        }
    }

    fun <T> post(event: T) {
        EventBus.getDefault().post(event)
    }

    /**
     * EventBus keeps the latest sticky event of each type, so subscribers that register later
     * still receive it.
     */
    fun postSticky(event: Any?) {
        EventBus.getDefault().postSticky(event)
    }


}
