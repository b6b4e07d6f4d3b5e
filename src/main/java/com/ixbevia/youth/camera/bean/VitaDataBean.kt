/*
 * Serializable holder of one card id; its null default allows a no-argument constructor.
 */
package com.ixbevia.youth.camera.bean

import java.io.Serializable

data class VitaDataBean(
    var cardId: String? = null
) : Serializable
