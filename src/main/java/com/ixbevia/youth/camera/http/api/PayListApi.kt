/*
 * Asks the main tab host for the list of payment methods.
 */
package com.ixbevia.youth.camera.http.api

import com.ixbevia.youth.camera.http.HttpConstant
import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestServer

/**
 * Business and environment must be given, while supplier alias and app id default to null, so
 * callers may leave them out.
 */
class PayListApi(
    var business: String,
    var environment: String,
    var supplierAlias: String? = null,
    var appId: String? = null
) : IRequestServer, IRequestApi {
    override fun getHost(): String {
        return HttpConstant.MAIN_TAB_HOST
    }

    override fun getApi(): String {
        return "/system/payment-list"
    }
}
