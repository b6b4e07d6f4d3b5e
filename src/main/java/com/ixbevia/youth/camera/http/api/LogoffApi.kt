/*
 * Account cancellation request to HOST_USER. It has no fields, so it carries no parameters of its
 * own.
 */
package com.ixbevia.youth.camera.http.api

import com.ixbevia.youth.camera.http.HttpConstant
import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestServer

class LogoffApi : IRequestServer, IRequestApi {

    override fun getHost(): String? = HttpConstant.HOST_USER

    override fun getApi(): String = HttpConstant.API_LOG_OFF
}
