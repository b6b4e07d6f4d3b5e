/*
 * Describes a request to the member info path on the main tab host; the library joins host and
 * path into the URL.
 */
package com.ixbevia.youth.camera.http.api

import com.ixbevia.youth.camera.http.HttpConstant
import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestServer

class MemberDescApi : IRequestServer, IRequestApi {
    override fun getHost(): String {
        return HttpConstant.MAIN_TAB_HOST
    }

    override fun getApi(): String {
        return "/member/v1/info"
    }
}
