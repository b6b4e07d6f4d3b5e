/*
 * Fetches a dynamic config by code and id, reusing the parent's version, type and uid fields and
 * setters and adding its own for code, id and configs.
 */
package com.ixbevia.youth.camera.http.api

import android.text.TextUtils
import com.ixbevia.youth.camera.core.HostPrefixManager
import com.ixbevia.youth.camera.http.HttpConstant
import com.hjq.http.model.BodyType

class SwitchIdApi : SwitchVersionApi() {
    override fun getApi(): String {
        return "/dynamic/config/getDynamicConfigByCodeAndId"
    }

    override fun getHost(): String {
        // An empty host prefix selects the regular switch host; any non-empty prefix selects the
        // test host.
        return if (TextUtils.isEmpty(HostPrefixManager.getHostPrefix())) HttpConstant.HOST_SWITCH else HttpConstant.HOST_SWITCH_TEST
    }

    /**
     * These stay null until the matching setter runs.
     */
    private var switchCode: String? = null
    private var switchId: String? = null
    private var configs: String? = null

    /**
     * Each setter returns this for chaining; the inherited setters return SwitchVersionApi, so
     * call these before the parent's ones, or the chain loses access to them.
     */
    fun setSwitchCode(switchCode: String): SwitchIdApi {
        this.switchCode = switchCode
        return this
    }

    fun setSwitchId(switchId: String): SwitchIdApi {
        this.switchId = switchId
        return this
    }

    fun setConfigs(configs: String): SwitchIdApi {
        this.configs = configs
        return this
    }

    override fun getBodyType(): BodyType {
        return BodyType.JSON
    }
}
