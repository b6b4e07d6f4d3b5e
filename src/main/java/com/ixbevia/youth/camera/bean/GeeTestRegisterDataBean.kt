/*
 * Serializable, mutable GeeTest registration data, where all fields default to null except
 * success, which defaults to 0.
 */
package com.ixbevia.youth.camera.bean

import java.io.Serializable

data class GeeTestRegisterDataBean(
    var success: Int? = 0,
    var challenge: String? = null,
    var requestId: String? = null,
    var newCaptcha: Boolean? = null,
    var userId: String? = null,
    var imgCaptcha: String? = null,
    var gt: String? = null
) : Serializable
