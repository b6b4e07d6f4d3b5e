/*
 * SMS login request to HOST_USER, sent as JSON. param defaults to null, so the no-argument
 * constructor leaves it unset until it is assigned.
 */
package com.ixbevia.youth.camera.http.api

import com.ixbevia.youth.camera.http.HttpConstant
import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestServer
import com.hjq.http.model.BodyType

class LoginBySmsApi(var param: String? = null) : IRequestServer, IRequestApi {

    override fun getHost(): String? = HttpConstant.HOST_USER

    override fun getApi(): String = HttpConstant.API_SMSLOGIN

    override fun getBodyType(): BodyType? = BodyType.JSON
}
