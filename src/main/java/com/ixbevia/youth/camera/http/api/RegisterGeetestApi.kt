/*
 * Calls the register path under the gt prefix on the user host as JSON; the class has no fields,
 * so the body carries no values of its own.
 */
package com.ixbevia.youth.camera.http.api

import com.ixbevia.youth.camera.http.HttpConstant
import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestServer
import com.hjq.http.model.BodyType

class RegisterGeetestApi : IRequestServer, IRequestApi {

    override fun getHost(): String {
        return HttpConstant.HOST_USER
    }

    override fun getApi(): String {
        return "/gt/v1/register"
    }

    override fun getBodyType(): BodyType {
        return BodyType.JSON
    }

}
