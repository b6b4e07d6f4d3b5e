/*
 * Body-segmentation effect request to MAIN_TAB_HOST. traceId and imageFile go out as JSON fields,
 * and imageFile stays empty until the caller sets it.
 */
package com.ixbevia.youth.camera.http.api

import com.ixbevia.youth.camera.http.HttpConstant
import com.hjq.http.config.IRequestServer
import com.hjq.http.model.BodyType

/**
 *    desc   :图片抠图
 */
class BodySegmentApi(val traceId: Long) : IRequestServer, IEffectApi {

    override var imageFile: String = ""

    override fun getHost(): String = HttpConstant.MAIN_TAB_HOST

    override fun getApi(): String = "/app/camera/v1/bodySegment"

    override fun getBodyType() = BodyType.JSON
}
