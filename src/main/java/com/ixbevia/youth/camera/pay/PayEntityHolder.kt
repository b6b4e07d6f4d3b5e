/*
 * Holds at most one PayEntity as the single in-flight payment and starts status polling for it.
 */
package com.ixbevia.youth.camera.pay

import com.ixbevia.youth.camera.bean.PayEntity

object PayEntityHolder {
    @Volatile
    private var payEntity: PayEntity? = null

    fun getPayEntity(): PayEntity? {
        return payEntity
    }

    /**
     * Returns a new entity only to the caller that creates it. While one is held every caller gets
     * null, so another purchase cannot start until clear runs.
     */
    fun ensurePayEntity(): PayEntity? {
        if (payEntity != null) {
            return null
        }
        synchronized(this) {
            if (payEntity == null) {
                payEntity = PayEntity()
                return payEntity
            }
            return null
        }
    }

    fun clear() {
        if (payEntity == null) {
            return
        }
        synchronized(this) { payEntity = null }
    }


    fun startOrderQuery() {
        PayEntityHolder.getPayEntity()?.let { payEntity ->
            OrderStatusPoller(
                payEntity
            ).poll()
        }
    }
}
