/*
 * First step of the location chain, holding the DeviceApi and page handler that the later steps
 * reach through it. A grant moves on to the location-enabled check via LocationGrantCallback,
 * while a denial replies "-1" with a no-permission message.
 */
package com.ixbevia.lib.web.jsapi;

import com.ixbevia.lib.web.dsbridge.ResultCallback;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;

import java.util.List;

class LocationPermissionCallback implements OnPermissionCallback {
    final DeviceApi deviceApi;
    final ResultCallback<String> handler;

    LocationPermissionCallback(DeviceApi deviceApi, ResultCallback<String> handler) {
        this.deviceApi = deviceApi;
        this.handler = handler;
    }

    @Override
    public void onGranted(List<String> list, boolean b) {
        // The flag is true only when every requested location permission was granted; a partial
        // grant sends nothing to the page.
        if (b)
            XXPermissions.with(deviceApi.getBrowserView().get().getContext())
                    .permission("android.permission.LOCATION_ENABLED").request(new LocationGrantCallback(this));
    }

    @Override
    public void onDenied(List<String> list, boolean b) {
        deviceApi.respondToJs(handler, "-1", "定位出错:无定位权限", null);
    }
}
