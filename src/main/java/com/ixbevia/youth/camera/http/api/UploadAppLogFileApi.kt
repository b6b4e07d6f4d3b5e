/*
 * Uploads an app log file to the main tab host.
 */
package com.ixbevia.youth.camera.http.api

import com.ixbevia.youth.camera.http.HttpConstant
import com.hjq.http.config.IRequestServer
import com.hjq.http.config.IRequestApi
import com.hjq.http.model.BodyType
import java.io.File

class UploadAppLogFileApi(var file: File) : IRequestServer, IRequestApi {
    override fun getHost(): String {
        return HttpConstant.MAIN_TAB_HOST
    }

    override fun getApi(): String {
        return "/common/v1/uploadAppLogFile"
    }

    /**
     * A form body is used so the File field can be sent as form data rather than being serialized
     * into JSON.
     */
    override fun getBodyType(): BodyType {
        return BodyType.FORM
    }

}
