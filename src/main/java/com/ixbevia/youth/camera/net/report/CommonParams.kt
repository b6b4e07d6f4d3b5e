/*
 * Builds the fields added to every log report: fixed project and platform names, the app version,
 * the member id, a millisecond time string from TimeSync's current time, and the user agent.
 */
package com.ixbevia.youth.camera.net.report

import android.net.Uri
import com.ixbevia.lib.common.util.AppUtils
import com.ixbevia.lib.sls.GlobalInfoProvider
import com.ixbevia.youth.camera.core.UserAgentCache
import com.ixbevia.youth.camera.core.UserManager
import com.ixbevia.youth.camera.util.TimeFormatter
import com.ixbevia.youth.camera.util.TimeSync
import java.util.HashMap

class CommonParams: GlobalInfoProvider {
    override fun getGlobalInfo(): HashMap<String, String> {
        val map = HashMap<String, String>()
        map["projectName"] = "mofangcamera"
        val version = AppUtils.getVersionName()
        map["appVersion"] = version
        map["platform"] = "Android"
        val userId = UserManager.instanceLazy().memberId
        // A missing member id is sent as the literal text "null".
        map["userId"] = userId ?: "null"

        map["triggerTime"] = TimeFormatter.getTimeStringSSS(
            TimeSync
                .getInstance()
                .getCurrentTime()
        )
        // Percent-encodes the user agent so characters such as spaces and slashes fit in one
        // value.
        val ua = Uri.encode(UserAgentCache.getUserAgent(), "UTF-8")
        map["UA"] = ua
        return map
    }
}
