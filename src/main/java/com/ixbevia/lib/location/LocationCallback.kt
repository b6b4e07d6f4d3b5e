package com.ixbevia.lib.location

/**
 * Passed to LocationHandler.attach; declares no members, so any implementation fits.
 */
interface LocationCallback {
}
