/*
 * Second step of the location chain: once the location-enabled check is granted, it binds a
 * LocationServiceListener under "REQ_LOCATION_JS"; if it is denied, it replies "-1" through the
 * DeviceApi and handler held by the wrapped LocationPermissionCallback.
 */
package com.ixbevia.lib.web.jsapi;

import com.ixbevia.lib.location.LocationManager;
import com.hjq.permissions.OnPermissionCallback;

import java.util.List;

class LocationGrantCallback implements OnPermissionCallback {
        final  LocationPermissionCallback permissionCallback;
        LocationGrantCallback(LocationPermissionCallback permissionCallback) {
            this.permissionCallback = permissionCallback;
        }

        @Override
        public void onGranted(List<String> list, boolean b) {
           // The listener keeps this object so it can reach deviceApi and handler through
           // permissionCallback.
           LocationManager.Companion.getInstance().bind("REQ_LOCATION_JS", new LocationServiceListener(this));
        }

        @Override
        public void onDenied(List<String> list, boolean b) {
            permissionCallback.deviceApi.respondToJs(permissionCallback.handler, "-1", "定位出错:未打开位置服务", null);
        }
    }
