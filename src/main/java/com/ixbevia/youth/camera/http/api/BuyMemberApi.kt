/*
 * Sends skuId as JSON to MAIN_TAB_HOST at API_BUY_MEMBER. The host is read from HttpConstant on
 * each getHost call.
 */
package com.ixbevia.youth.camera.http.api

import com.ixbevia.youth.camera.http.HttpConstant
import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestServer
import com.hjq.http.model.BodyType

class BuyMemberApi(var skuId: String) : IRequestServer, IRequestApi {

    override fun getHost(): String = HttpConstant.MAIN_TAB_HOST

    override fun getApi(): String = HttpConstant.API_BUY_MEMBER

    override fun getBodyType(): BodyType? = BodyType.JSON
}
