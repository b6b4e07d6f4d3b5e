/*
 * Asks the user host to send an SMS captcha, as a JSON body built from the constructor fields.
 */
package com.ixbevia.youth.camera.http.api

import com.ixbevia.youth.camera.http.HttpConstant
import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestServer
import com.hjq.http.model.BodyType

/**
 * Every field is nullable and defaults to an empty string rather than null, so a caller sets only
 * the ones its flow needs and the rest go out empty.
 */
class SendCaptchaApi(
    var captchaCode: String? = "",
    var gtChallenge: String? = "",
    var gtSeccode: String? = "",
    var gtValidate: String? = "",
    var phone: String? = "",
    var requestId: String? = ""
) : IRequestApi,IRequestServer {

    override fun getApi(): String {
        return "/sms/v1/sendCaptcha"
    }

    override fun getHost(): String {
        return HttpConstant.HOST_USER
    }

    override fun getBodyType(): BodyType {
        return BodyType.JSON
    }

}
