/*
 * Takes an effect type and parameter map, with an EffectCallback for the outcome.
 */
package com.ixbevia.youth.camera.mvp.effect.request

interface EffectRequestListener {
    fun requestEffect(effectType: String, params: HashMap<String, Any>, callback: EffectCallback)
}
