/*
 * Final step of the geolocation prompt chain: reports the location-service result to the WebView
 * callback for origin, allowing only on grant and never retaining the decision.
 */
package com.ixbevia.lib.web

import android.webkit.GeolocationPermissions
import com.hjq.permissions.OnPermissionCallback

class LocationPermissionCallback(private val callback: GeolocationPermissions.Callback?, private val origin: String?) : OnPermissionCallback {

    override fun onGranted(permissions: List<String>, all: Boolean) {
        callback!!.invoke(origin, true, false);

    }

    override fun onDenied(permissions: List<String>, never: Boolean) {
        callback!!.invoke(origin, false, false);

    }

}
