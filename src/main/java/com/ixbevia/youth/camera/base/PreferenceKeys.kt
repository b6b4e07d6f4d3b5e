/*
 * Two preference key names, publicly readable, reassignable only inside the companion.
 */
package com.ixbevia.youth.camera.base

interface PreferenceKeys {
    
    companion object Keys {
        var registerIdKey = "registerId"
            private set
        
        var isBananaKey = "isBanana"
            private set
    }
}
