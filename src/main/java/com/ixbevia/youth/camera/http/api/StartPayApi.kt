/*
 * Starts a payment on the main tab host through the v2 call-pay path, sent as a JSON body.
 */
package com.ixbevia.youth.camera.http.api

import com.ixbevia.youth.camera.http.HttpConstant
import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestServer
import com.hjq.http.model.BodyType

/**
 * Business, method and order id are required; app id may be left null when the payment does not
 * need it.
 */
class StartPayApi(
    var business: String,
    var method: String,
    var orderId: String,
    var appId: String? = null
) : IRequestServer, IRequestApi {
    override fun getHost(): String {
        return HttpConstant.MAIN_TAB_HOST
    }

    override fun getApi(): String {
        return "/system/v2/call-pay"
    }

    override fun getBodyType(): BodyType {
        return BodyType.JSON
    }

}
