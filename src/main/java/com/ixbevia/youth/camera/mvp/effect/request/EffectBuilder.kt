/*
 * Declares a chainable builder that collects a listener and key-value parameters, then ends with
 * start.
 */
package com.ixbevia.youth.camera.mvp.effect.request

interface EffectBuilder {

    fun withListener(listener: EffectRequestAction): EffectBuilder

    fun withParam(key: String, value: Any): EffectBuilder

    fun start()

}
