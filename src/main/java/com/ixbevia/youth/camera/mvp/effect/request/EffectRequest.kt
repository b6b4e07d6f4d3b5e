/*
 * Holds the mutable settings of one effect request: type defaults to the IDEA constant, quality to
 * -1, and extras starts as an empty map.
 */
package com.ixbevia.youth.camera.mvp.effect.request

class EffectRequest {

    companion object {
        const val TYPE_IDEA = "IDEA"
    }

    var effectType: String = TYPE_IDEA

    var effectId: String? = null

    var previewPath: String? = null

    var resultPath: String? = null

    var quality: Int = -1

    var extras: HashMap<String, Any>? = HashMap()

}
