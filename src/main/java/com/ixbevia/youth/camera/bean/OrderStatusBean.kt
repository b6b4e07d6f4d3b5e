/*
 * Immutable holder of one integer order status, which defaults to 0 when not supplied.
 */
package com.ixbevia.youth.camera.bean

data class OrderStatusBean(
        val orderStatus: Int = 0
)
