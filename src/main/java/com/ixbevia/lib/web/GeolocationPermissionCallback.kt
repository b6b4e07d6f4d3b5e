/*
 * Middle step of the WebView geolocation prompt chain: after the location permissions are granted,
 * it requests the location service from the top activity; a denial answers origin with allow and
 * retain both false.
 */
package com.ixbevia.lib.web

import android.webkit.GeolocationPermissions
import com.ixbevia.lib.common.util.ActivityStack
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions

class GeolocationPermissionCallback(private val callback: GeolocationPermissions.Callback?, private val origin: String?) : OnPermissionCallback {
    override fun onGranted(permissions: List<String>, all: Boolean) {
        //再请求定位服务
        XXPermissions.with(ActivityStack.getInstance().topActivity)
                .permission("android.permission.LOCATION_ENABLED")
                .request(LocationPermissionCallback(callback, origin))
    }

    override fun onDenied(permissions: List<String>, never: Boolean) {
        callback!!.invoke(origin, false, false);

    }
}
