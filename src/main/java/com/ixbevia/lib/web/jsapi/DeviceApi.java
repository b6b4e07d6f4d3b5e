/*
 * Serves the "device" bridge namespace: installed-app checks, screen area heights in dp, code
 * scanning via ScanActivity, and location. Location runs as a chain. getLocation asks
 * XXPermissions for coarse and fine location with a LocationPermissionCallback. That callback
 * requests the location-enabled permission through a LocationGrantCallback, which binds a
 * LocationServiceListener to LocationManager under "REQ_LOCATION_JS", and the listener finally
 * calls handleLocation. respondToJs lets those package classes reply through the inherited
 * responseShare2Js, and onDestroy unbinds the same key.
 */
package com.ixbevia.lib.web.jsapi;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.ixbevia.lib.common.util.JsonUtils;
import com.ixbevia.lib.common.util.PackageUtils;
import com.ixbevia.lib.common.util.ScreenUtils;
import com.ixbevia.lib.location.LocationManager;
import com.ixbevia.lib.web.BrowserView;
import com.ixbevia.lib.web.JsBridgeHandler;
import com.ixbevia.lib.web.bean.JsDeviceBean;
import com.ixbevia.lib.web.bean.JsScanBean;
import com.ixbevia.lib.web.dsbridge.DWebView;
import com.ixbevia.lib.web.dsbridge.ResultCallback;
import com.ixbevia.lib_scan.ScanActivity;
import com.ixbevia.lib_scan.ScanCallbackUtils;
import com.ixbevia.lib_scan.ScanParams;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * 设备相关的api
 */
public class DeviceApi extends JsBridgeHandler {
    /**
     * Must equal the literal that LocationGrantCallback binds with, or the unbind in onDestroy
     * would not match that binding.
     */
    private static final String REQ_LOCATION_JS = "REQ_LOCATION_JS";
    public DeviceApi(BrowserView mView, DWebView webView) {
        super(mView, webView);
    }

    @Override
    public String getNameSpace() {
        return "device";
    }

    /**
     * 获取app列表，返回是否安装
     */
    @JavascriptInterface
    public void phoneIsExistApp(Object obj, final ResultCallback<String> handler) {
        // A null argument gets no reply at all.
        if (obj != null) {
            JsDeviceBean bean = JsonUtils.fromJson(obj.toString(), JsDeviceBean.class);
            JSONObject returnJo = new JSONObject();
            JSONArray ja = new JSONArray();
            // Each requested name becomes one {appName, installed} entry in request order, so
            // duplicates are listed twice; the array is returned under "appNamesIsInstall".
            for (int i = 0; i < bean.appNames.size(); i++) {
                String appName = bean.appNames.get(i);
                JSONObject jo = new JSONObject();
                jo.put("appName", appName);
                jo.put("installed", PackageUtils.isInstalled(appName));
                ja.add(jo);
            }
            returnJo.put("appNamesIsInstall", ja);
            responseShare2Js(handler, "0", null, returnJo);
        }
    }

    /**
     * 获取状态栏高度及顶部、底部区域高度
     */
    @JavascriptInterface
    public void getDeviceInfo(Object obj, final ResultCallback<String> handler) {
        JSONObject returnJo = new JSONObject();
        int statusBarHeight = ImmersionBar.getStatusBarHeight(getBrowserView().get().getContext());
        returnJo.put("topStatusBarHeight", ScreenUtils.pxToDp(statusBarHeight));
        // Status bar plus a 44dp bar: with a 24dp status bar the page gets about 68, up to
        // rounding in the px conversions.
        returnJo.put("topAreaHeight", ScreenUtils.pxToDp(statusBarHeight+ScreenUtils.dpToPx(44)));
        // Converts 50dp to px and back, so the value is 50 apart from rounding.
        returnJo.put("bottomAreaHeight", ScreenUtils.pxToDp(ScreenUtils.dpToPx(50)));
        responseShare2Js(handler, "0", null, returnJo);
    }

    @JavascriptInterface
    public void scan(Object obj, final ResultCallback<String> callback){
        // A missing or unparseable argument returns without answering the page.
        if (obj==null) return;
        JsScanBean bean = JsonUtils.fromJson(obj.toString(), JsScanBean.class);
        if (bean==null) return;
        ScanParams scanData = new ScanParams();
        scanData.setImageData(bean.imageData);
        scanData.setJumpUrl(bean.jumpUrl);
        Context context = getBrowserView().get().getContext();
        // Scanning needs an Activity context; for any other context nothing starts and no reply is
        // sent.
        if (context instanceof Activity){
            Activity activity = (Activity) context;
            ScanActivity.startScan(activity, scanData, new ScanActivity.ScanCallback() {
                @Override
                public void onResult(String result) {
                    JSONObject returnJo = new JSONObject();
                    // An empty result is reported as state 1003 with code "-1"; otherwise state
                    // 1000 carries the scanned text.
                    if(TextUtils.isEmpty(result)){
                        returnJo.put("state", 1003);
                        returnJo.put("data", "");
                        responseShare2Js(callback, "-1", "扫码失败", returnJo);
                    }else{
                        returnJo.put("state", 1000);
                        returnJo.put("data", result);
                        responseShare2Js(callback, "0", "扫码成功", returnJo);
                    }
                }

                @Override
                public void onPermissionDenied(int code) {
                    JSONObject returnJo = new JSONObject();
                    returnJo.put("state", code);
                    returnJo.put("data", "");
                    // The code is passed through as state; 1001 maps to the "enable permission"
                    // message, every other code to "cancelled".
                    responseShare2Js(callback, "-1", code==1001?"请开启扫码权限":"已取消", returnJo);
                }

                @Override
                public void onJump(String imageData) {
                    // Image and right-button actions are handed to ScanCallbackUtils together with
                    // this callback.
                    ScanCallbackUtils.handleImage(this, imageData);
                }

                @Override
                public void onRightButtonClick(String action) {
                    ScanCallbackUtils.handleUrl(this, action);
                }
            });
        }
    }

    /**
     * 根据当前权限来判断是否可以获取定位，弹窗提醒用户打开定位服务
     */
    @JavascriptInterface
    public void getLocation(Object obj, final ResultCallback<String> handler) {
        Log.d("jsApi-->", "获取高德定位");
        // The reply is not sent here; it arrives later from the permission and location callbacks.
        XXPermissions.with(getBrowserView().get().getContext())
                .permission(Permission.ACCESS_COARSE_LOCATION, Permission.ACCESS_FINE_LOCATION)
                .request(new LocationPermissionCallback(this, handler));
    }

    /**
     * 根据高德地图回调值解析设备的地理坐标系信息
     *
     * @param handler
     */
    void handleLocation(double lat, double lng, final ResultCallback<String> handler) {
        JSONObject returnJo = new JSONObject();                //需要返回的json数据
        returnJo.put("latitude", lat);
        returnJo.put("longitude", lng);
        // Only latitude and longitude are forwarded; the page receives {latitude, longitude} with
        // code "0".
        responseShare2Js(handler, "0", null, returnJo);
    }

    /**
     * 供同包的定位回调把结果回传给页面
     */
    void respondToJs(ResultCallback<String> handler, String code, String msg, JSONObject data) {
        responseShare2Js(handler, code, msg, data);
    }

    //解绑定位回调
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the listener bound by LocationGrantCallback, so location updates stop reaching
        // this bridge after the page is destroyed.
        LocationManager.Companion.getInstance().unbind(REQ_LOCATION_JS);
    }
}
