/*
 * Immutable holder of a single id string, which may be null.
 */
package com.ixbevia.youth.camera.bean

data class SkuBean(
        val id: String?
)
