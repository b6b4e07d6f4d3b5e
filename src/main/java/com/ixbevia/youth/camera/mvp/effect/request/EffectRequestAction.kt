/*
 * Lets a caller fill in the settings of a supplied EffectRequest.
 */
package com.ixbevia.youth.camera.mvp.effect.request

interface EffectRequestAction {
    fun configure(config: EffectRequest)
}
