/*
 * LocationManager.bind calls stop before reattaching a callback; unbind calls onDestroy, then
 * drops it.
 */
package com.ixbevia.lib.location

interface LocationHandler {

    fun stop()

    fun attach(callback: LocationCallback)

    fun onDestroy()

}
