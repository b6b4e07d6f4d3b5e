/*
 * Supplies LocationManager.bind with a new LocationHandler when a tag has none stored.
 */
package com.ixbevia.lib.location

interface HandlerProvider {

    fun getHandler(): LocationHandler

}
