/*
 * Uploads an avatar image file to the user host.
 */
package com.ixbevia.youth.camera.http.api

import com.ixbevia.youth.camera.http.HttpConstant
import com.hjq.http.config.IRequestServer
import com.hjq.http.config.IRequestApi
import com.hjq.http.model.BodyType
import java.io.File

class UploadAvatarApi(var file: File) : IRequestServer, IRequestApi {

    override fun getHost(): String {
        return HttpConstant.HOST_USER
    }

    override fun getApi(): String {
        return "/user/v1/uploadAvatar"
    }

    /**
     * A form body is used so the File field can be sent as form data rather than being serialized
     * into JSON.
     */
    override fun getBodyType(): BodyType {
        return BodyType.FORM
    }
}
