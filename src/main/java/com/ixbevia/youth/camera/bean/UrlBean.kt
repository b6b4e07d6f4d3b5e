/*
 * Immutable holder of a single url string, which may be null.
 */
package com.ixbevia.youth.camera.bean

data class UrlBean(
        val url: String?
)
