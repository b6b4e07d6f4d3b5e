/*
 * Requests the tab list from the main tab host, with app version and market set through chained
 * setters.
 */
package com.ixbevia.youth.camera.http.api

import com.ixbevia.youth.camera.http.HttpConstant
import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestServer

class TabApi : IRequestApi, IRequestServer {
    override fun getApi(): String {
        return "/app/v1/tabs"
    }

    override fun getHost(): String {
        return HttpConstant.MAIN_TAB_HOST
    }

     /**
      * Both stay null until their setters run.
      */
     private var appVersion: String? = null
     private var appMarket: String? = null
    /**
     * Each setter returns this so both can be chained onto the constructor.
     */
    fun setAppVersion(appVersion: String): TabApi {
        this.appVersion = appVersion
        return this
    }

    fun setAppMarket(appMarket: String): TabApi {
        this.appMarket = appMarket
        return this
    }
}
