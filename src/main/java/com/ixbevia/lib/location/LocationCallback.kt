package com.ixbevia.lib.location

/**
 * Passed to LocationHandler.attach; receives each location fix.
 */
interface LocationCallback {

    fun onLocation(latitude: Double, longitude: Double, altitude: Double, accuracy: Float, bearing: Float, speed: Float, time: Long)
}
