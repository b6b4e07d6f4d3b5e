/*
 * Process-wide holder for the default ImageEngine: install stores the engine, then sets enabled to
 * true.
 */
package com.ixbevia.lib.common.image

class GlobalImageConfig {
    companion object {

        var enabled = false
        /**
         * Reading this before install throws UninitializedPropertyAccessException, and only the
         * companion can assign it.
         */
        lateinit var globalImageEngine: ImageEngine
            private set

        fun install(globalImageEngine: ImageEngine) {
            this.globalImageEngine = globalImageEngine
            enabled = true
        }
    }
}
