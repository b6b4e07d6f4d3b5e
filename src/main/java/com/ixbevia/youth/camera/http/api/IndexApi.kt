/*
 * Fetches ads from ADVERTISE_LIST at API_ADV_LIST and passes positions. There is no body type
 * override, so the library default sets the encoding.
 */
package com.ixbevia.youth.camera.http.api

import com.ixbevia.youth.camera.http.HttpConstant
import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestServer

class IndexApi(var positions: String) : IRequestServer, IRequestApi {

    override fun getHost(): String? = HttpConstant.ADVERTISE_LIST

    override fun getApi(): String = HttpConstant.API_ADV_LIST
}
