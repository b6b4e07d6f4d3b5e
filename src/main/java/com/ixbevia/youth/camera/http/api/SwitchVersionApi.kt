/*
 * Fetches a dynamic config by type and version from the switch host as a JSON body; it is open so
 * SwitchIdApi can reuse its fields and setters with another path and host.
 */
package com.ixbevia.youth.camera.http.api

import com.ixbevia.youth.camera.http.HttpConstant
import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestServer
import com.hjq.http.model.BodyType

open class SwitchVersionApi : IRequestApi, IRequestServer {
    override fun getHost(): String {
        return HttpConstant.HOST_SWITCH
    }

    override fun getApi(): String {
        return "/dynamic/config/getDynamicConfigByTypeAndVersion"
    }

    private var endPointVersion: String? = null
    private var endPointType: String? = null
    private var uid: String? = null
    /**
     * Each setter stores its value and returns this so calls can be chained.
     */
    fun setEndPointVersion(endPointVersion: String): SwitchVersionApi {
        this.endPointVersion = endPointVersion
        return this
    }

    fun setEndPointType(endPointType: String): SwitchVersionApi {
        this.endPointType = endPointType
        return this
    }

    /**
     * A null uid is stored as an empty string, so once this runs the field is never null.
     */
    fun setUid(uid: String?): SwitchVersionApi {
        this.uid = uid ?: ""
        return this
    }

    override fun getBodyType(): BodyType {
        return BodyType.JSON
    }
}
