/*
 * Receives an effect's start, its success with result and preview paths plus optional extras, or
 * its failure.
 */
package com.ixbevia.youth.camera.mvp.effect.request

interface EffectCallback {
    fun onSuccess(resultPath: String, previewPath: String, extras: HashMap<String, Any>? = null)
    fun onFail(code: Int, message: String?)
    fun onStart()
}
