/*
 * Describes the old photo fix call on the main tab host, sent as a JSON body with the trace id.
 */
package com.ixbevia.youth.camera.http.api

import com.ixbevia.youth.camera.http.HttpConstant
import com.hjq.http.config.IRequestServer
import com.hjq.http.model.BodyType

class OldPhotoFixApi(val traceId: Long) : IRequestServer, IEffectApi {
    override fun getHost(): String {
        return HttpConstant.MAIN_TAB_HOST
    }

    override fun getApi(): String {
        return "/app/camera/v1/oldPhotoFix"
    }

    /**
     * Starts empty until the caller sets the image; the override is required by IEffectApi.
     */
    override var imageFile: String = ""

    override fun getBodyType(): BodyType {
        return BodyType.JSON
    }
}
