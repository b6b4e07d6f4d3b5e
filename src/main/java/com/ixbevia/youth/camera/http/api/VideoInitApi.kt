package com.ixbevia.youth.camera.http.api

import com.ixbevia.youth.camera.http.HttpConstant
import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestServer
import com.hjq.http.model.BodyType

//视频初始化接口
class VideoInitApi(val businessType:Int) :IRequestServer, IRequestApi {

    override fun getHost(): String = HttpConstant.MAIN_TAB_HOST

    /**
     * Request parameters are sent as a JSON body, not as form fields.
     */
    override fun getBodyType(): BodyType = BodyType.JSON

    override fun getApi(): String = "/app/camera/v1/videoInit"

}
