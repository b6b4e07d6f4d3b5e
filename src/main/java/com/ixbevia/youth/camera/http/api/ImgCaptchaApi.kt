/*
 * Sends requestId as JSON to HOST_USER at API_IMGCAPTCHA. requestId is its only field and can be
 * changed after construction.
 */
package com.ixbevia.youth.camera.http.api

import com.ixbevia.youth.camera.http.HttpConstant
import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestServer
import com.hjq.http.model.BodyType

/**
 *    desc   : 提交用户行为
 */
class ImgCaptchaApi(var requestId: String) : IRequestServer, IRequestApi {

    override fun getHost(): String? = HttpConstant.HOST_USER

    override fun getApi(): String = HttpConstant.API_IMGCAPTCHA

    override fun getBodyType(): BodyType? = BodyType.JSON
}
