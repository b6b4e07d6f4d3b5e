/*
 * Names the member info endpoint on the user host; with no fields, the request carries no
 * parameters of its own.
 */
package com.ixbevia.youth.camera.http.api

import com.ixbevia.youth.camera.http.HttpConstant
import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestServer

class MemberInfoApi : IRequestServer, IRequestApi {
    override fun getHost(): String {
        return HttpConstant.HOST_USER
    }

    override fun getApi(): String {
        return "/user/v1/getMemberInfo"
    }

}
