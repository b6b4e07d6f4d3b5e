/*
 * Age-change effect request to MAIN_TAB_HOST. traceId and age are fixed at construction, while
 * imageFile starts empty and is assigned afterwards.
 */
package com.ixbevia.youth.camera.http.api

import com.ixbevia.youth.camera.http.HttpConstant
import com.hjq.http.config.IRequestServer
import com.hjq.http.model.BodyType

class FaceAgeChangeApi(val traceId: Long, val age: Int) : IRequestServer, IEffectApi {

    override var imageFile: String = ""

    override fun getHost(): String = HttpConstant.MAIN_TAB_HOST

    override fun getApi(): String = "/app/camera/v1/faceAgeChange"

    override fun getBodyType(): BodyType? = BodyType.JSON
}
