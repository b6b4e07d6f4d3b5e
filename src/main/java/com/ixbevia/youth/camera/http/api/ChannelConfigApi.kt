/*
 * Requests channel config from MAIN_TAB_HOST. It has no fields of its own and no body type
 * override, so the library default applies.
 */
package com.ixbevia.youth.camera.http.api

import com.ixbevia.youth.camera.http.HttpConstant
import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestServer

class ChannelConfigApi : IRequestServer, IRequestApi {

    override fun getHost(): String? = HttpConstant.MAIN_TAB_HOST

    override fun getApi(): String = HttpConstant.API_CHANNEL_CONFIG
}
