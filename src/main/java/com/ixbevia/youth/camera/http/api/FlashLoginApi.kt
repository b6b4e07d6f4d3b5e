/*
 * Login request to HOST_USER at API_FLASHLOGIN. Its single param string is sent in a JSON body,
 * and param can be reassigned after construction.
 */
package com.ixbevia.youth.camera.http.api

import com.ixbevia.youth.camera.http.HttpConstant
import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestServer
import com.hjq.http.model.BodyType

class FlashLoginApi(var param: String) : IRequestServer, IRequestApi {

    override fun getHost(): String? = HttpConstant.HOST_USER

    override fun getApi(): String = HttpConstant.API_FLASHLOGIN

    override fun getBodyType(): BodyType? = BodyType.JSON
}
