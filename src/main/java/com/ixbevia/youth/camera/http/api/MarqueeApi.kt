/*
 * Fetches marquee content from MAIN_TAB_HOST with no parameters and the library's default body
 * type.
 */
package com.ixbevia.youth.camera.http.api

import com.ixbevia.youth.camera.http.HttpConstant
import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestServer

class MarqueeApi: IRequestServer, IRequestApi {

    override fun getHost(): String? = HttpConstant.MAIN_TAB_HOST

    override fun getApi(): String = HttpConstant.API_GET_MARQUEE
}
