/*
 * Collects app, user, device and network identifiers into one JSON object and posts it to a
 * device-data endpoint without acting on the result. getDeviceId supplies a single identifier by
 * falling back through three DeviceInfo sources.
 */
package com.ixbevia.youth.camera.util;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.ixbevia.lib.common.util.AppUtils;
import com.ixbevia.youth.camera.base.UrlConstants;
import com.ixbevia.youth.camera.core.HostPrefixManager;
import com.ixbevia.youth.camera.core.UserManager;
import com.ixbevia.youth.camera.http.api.AllUrlApi;
import com.hjq.http.EasyHttp;
import com.hjq.http.body.JsonBody;
import com.hjq.http.lifecycle.ApplicationLifecycle;
import com.hjq.http.listener.OnHttpListener;

public class DeviceInfoReporter {

    // 上报设备信息
    public static void reportDeviceInfo(Context context) {
        com.google.gson.JsonObject jsonObject = new com.google.gson.JsonObject();
        jsonObject.addProperty("appCode", "app_code_wmflb");
        jsonObject.addProperty("appVersion", AppUtils.getVersionName());
        jsonObject.addProperty("userId", UserManager.Companion.instanceLazy().getMemberId());
        // Unlike imei below, this field uses the fallback chain of getDeviceId, so it may hold the
        // UUID or the Android ID.
        jsonObject.addProperty("deviceId", getDeviceId(context));
        // A null value becomes an empty string rather than a JSON null.
        jsonObject.addProperty("imei", DeviceInfo.getDeviceId(context) != null ? DeviceInfo.getDeviceId(context) : "");
        jsonObject.addProperty("oaid", DeviceInfo.getUuid() != null ? DeviceInfo.getUuid() : "");
        jsonObject.addProperty("androidId", DeviceInfo.getAndroidId(context));
        jsonObject.addProperty("mac", DeviceInfo.getMacAddress(context));
        jsonObject.addProperty("ip", NetworkUtils.getIpAddress());
        jsonObject.addProperty("ipv6", NetworkUtils.getIpv6Address());
        jsonObject.addProperty("os", "Android");
        jsonObject.addProperty("osVersion", Build.VERSION.RELEASE);
        jsonObject.addProperty("phoneModel", Build.MODEL);
        jsonObject.addProperty("channel", ChannelUtils.Companion.getChannel());

        // An empty or null host prefix selects getSaveMobileEquipDataUrl; any other prefix selects
        // the test URL.
        final String url = TextUtils.isEmpty(HostPrefixManager.Companion.getHostPrefix()) ?
                UrlConstants.ApiUrls.getSaveMobileEquipDataUrl() : UrlConstants.ApiUrls.getTestSaveMobileEquipDataUrl();

        // Bound to the application lifecycle, so the request is not cancelled when a screen
        // closes; success and failure are both ignored and nothing is retried.
        EasyHttp.post(ApplicationLifecycle.getInstance())
                .api(new AllUrlApi(url))
                .body(new JsonBody(jsonObject.toString()))
                .request(new OnHttpListener<String>() {
                    @Override
                    public void onSucceed(String result) {
                    }

                    @Override
                    public void onFail(Exception e) {
                    }
                });
    }

    // 获取设备ID
    public static String getDeviceId(Context context) {
        // Example: an empty device ID and a null UUID fall through to the Android ID; if that is
        // empty too the result is an empty string, never null.
        String deviceId = DeviceInfo.getDeviceId(context);
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = DeviceInfo.getUuid();
        }
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = DeviceInfo.getAndroidId(context);
        }

        if (TextUtils.isEmpty(deviceId)) {
            return "";
        }

        return deviceId;
    }
}
