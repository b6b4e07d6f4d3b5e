/*
 * Queries an order's state on the main tab host, sending the business and order id fields as
 * request parameters.
 */
package com.ixbevia.youth.camera.http.api

import com.ixbevia.youth.camera.http.HttpConstant
import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestServer

class OrderStateApi(var business: String, var orderId: String) : IRequestServer, IRequestApi {
    override fun getHost(): String {
        return HttpConstant.MAIN_TAB_HOST
    }

    override fun getApi(): String {
        return "/system/query-order"
    }
}
