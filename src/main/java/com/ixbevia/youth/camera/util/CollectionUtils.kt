/*
 * Null-safe emptiness check that Java callers can use as a static method.
 */
package com.ixbevia.youth.camera.util

object CollectionUtils {

    @JvmStatic
    fun isNullOrEmpty(xs: Collection<*>?) = xs == null || xs.isEmpty()
}
