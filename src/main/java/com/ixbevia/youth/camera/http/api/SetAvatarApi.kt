/*
 * Sets the user's avatar through the user host, sent as a JSON body.
 */
package com.ixbevia.youth.camera.http.api

import com.ixbevia.youth.camera.http.HttpConstant
import com.hjq.http.config.IRequestServer
import com.hjq.http.config.IRequestApi
import com.hjq.http.model.BodyType

/**
 * The single param field is the request's only value, and it may be null.
 */
class SetAvatarApi(var param: String?) : IRequestServer, IRequestApi {

    override fun getHost(): String {
        return HttpConstant.HOST_USER
    }

    override fun getApi(): String {
        return "/user/v1/setAvatar"
    }

    override fun getBodyType(): BodyType {
        return BodyType.JSON
    }
}
