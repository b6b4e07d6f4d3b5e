/*
 * Serves the "common" namespace for the embedded page. It toggles the loading indicator, offers
 * route navigation through installed map apps, proxies GET, POST and image fetches, opens the
 * store listing and posts event-bus keys. Replies go through responseShare2Js with "0" on success
 * or "-1" with a message. Navigation is split in two: web_startNavigate saves its callback in
 * mHandler and asks for location permission, and startMap later answers through that saved
 * callback. HTTP requests are tagged with this instance so that onDestroy can cancel them.
 */
package com.ixbevia.youth.camera.web.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.ixbevia.lib.common.util.AppUtils;
import com.ixbevia.lib.common.util.PackageUtils;
import com.ixbevia.lib.common.util.ThreadUtils;
import com.ixbevia.lib.common.util.JsonUtils;
import com.ixbevia.lib.web.JsBridgeHandler;
import com.ixbevia.lib.web.dsbridge.DWebView;
import com.ixbevia.lib.web.dsbridge.ResultCallback;
import com.ixbevia.lib.web.BrowserView;
import com.ixbevia.magic.camera.R;
import com.ixbevia.youth.camera.http.api.AllUrlApi;
import com.ixbevia.youth.camera.util.QueryUtils;
import com.ixbevia.youth.camera.util.ImageUtils;
import com.ixbevia.youth.camera.util.Base64Util;
import com.ixbevia.youth.camera.util.MapNavigator;
import com.ixbevia.youth.camera.eventbus.EventBusPoster;
import com.ixbevia.youth.camera.web.bean.MapRouteBean;
import com.ixbevia.youth.camera.web.bean.GpsRouteInfo;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.hjq.http.EasyHttp;
import com.hjq.http.body.JsonBody;
import com.hjq.http.lifecycle.ApplicationLifecycle;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;

import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.alibaba.fastjson.JSONObject;

public class CommonBridge extends JsBridgeHandler {
    /**
     * Holds the callback of the latest web_startNavigate call, which startMap reads after the
     * permission result. Only one navigation reply can be pending, so a second call made before
     * the first is granted replaces it.
     */
    private ResultCallback<String> mHandler;

    public CommonBridge(BrowserView mView, DWebView webView) {
        super(mView, webView);
    }

    @Override
    public String getNameSpace() {
        return "common";
    }

    @JavascriptInterface
    public void uploadLog(Object data, ResultCallback<String> handler) {
        // The argument is ignored, and the call is only acknowledged. Nothing is replied once the
        // BrowserView reference returns null.
        if (getBrowserView().get() != null) {
            responseShare2Js(handler, "0", "", null);
        }
    }

    @JavascriptInterface
    public void showLoading(Object data, ResultCallback<String> handler) {
        if (getBrowserView().get() != null) {
            // The indicator change is posted to the main thread, but the reply is sent at once
            // from the JavaScript bridge thread. The page can therefore receive "0" before the
            // indicator actually changes.
            ThreadUtils.runOnMainThread(() -> {
                getBrowserView().get().setLoading(true);
            });
            responseShare2Js(handler, "0", "", null);
        }
    }


    @JavascriptInterface
    public void hideLoading(Object data, ResultCallback<String> handler) {
        if (getBrowserView().get() != null) {
            ThreadUtils.runOnMainThread(() -> {
                getBrowserView().get().setLoading(false);
            });
            responseShare2Js(handler, "0", "", null);
        }
    }


    @JavascriptInterface
    public void web_startNavigate(Object data, ResultCallback<String> handler) {
        // With no route data there is nothing to navigate to, so the call replies "-1" and stops
        // before any parsing or permission request.
        if (data == null) {
            responseShare2Js(handler, "-1", "导航信息为空", null);
            return;
        }
        // The callback is saved before parsing because startMap receives only the list, yet it
        // must still answer this call.
        this.mHandler = handler;
        MapRouteBean mapRouteBean = JsonUtils.fromJson(data.toString(), MapRouteBean.class);
        List<GpsRouteInfo> locationBeans = new ArrayList<>();
        GpsRouteInfo aMapbean = new GpsRouteInfo();
        // The per-app coordinate block is used only when it has both an end latitude and an end
        // longitude. Otherwise the shared top-level start and end values are copied in and
        // isTransLatLng is set. For example, an aMapGps block with endLat "" falls through to the
        // copy branch.
        if (mapRouteBean.aMapGps != null && !TextUtils.isEmpty(mapRouteBean.aMapGps.endLat) && !TextUtils.isEmpty(mapRouteBean.aMapGps.endLng)) {
            aMapbean = mapRouteBean.aMapGps;
        } else {
            aMapbean.isTransLatLng = true;
            aMapbean.startLat = mapRouteBean.startLat;
            aMapbean.startLng = mapRouteBean.startLng;
            aMapbean.endLat = mapRouteBean.endLat;
            aMapbean.endLng = mapRouteBean.endLng;
        }
        // Place names always come from the top level, overwriting any names that were inside the
        // per-app block.
        aMapbean.startPlace = mapRouteBean.startPlace;
        aMapbean.endPlace = mapRouteBean.endPlace;
        aMapbean.type = 0;
        // An entry is added only when the app with that package name is installed. The list may
        // therefore hold zero, one or two entries, with type 0 for this one and type 1 for the
        // next.
        if (PackageUtils.isInstalled("com.autonavi.minimap")) {
            aMapbean.menuText = AppUtils.getContext().getString(R.string.nav_gaode);
            ((List) locationBeans).add(aMapbean);
        }

        GpsRouteInfo baiduBean = new GpsRouteInfo();
        // The second entry is built by the same rule as the first, from baiduGps and the shared
        // coordinates.
        if (mapRouteBean.baiduGps != null && !TextUtils.isEmpty(mapRouteBean.baiduGps.endLat) && !TextUtils.isEmpty(mapRouteBean.baiduGps.endLng)) {
            baiduBean = mapRouteBean.baiduGps;
        } else {
            baiduBean.isTransLatLng = true;
            baiduBean.startLat = mapRouteBean.startLat;
            baiduBean.startLng = mapRouteBean.startLng;
            baiduBean.endLat = mapRouteBean.endLat;
            baiduBean.endLng = mapRouteBean.endLng;
        }
        baiduBean.startPlace = mapRouteBean.startPlace;
        baiduBean.endPlace = mapRouteBean.endPlace;
        baiduBean.type = 1;
        if (PackageUtils.isInstalled("com.baidu.BaiduMap")) {
            baiduBean.menuText = AppUtils.getContext().getString(R.string.nav_baidu);
            ((List) locationBeans).add(baiduBean);
        }

        // Permission is requested only when the view's context is an Activity; otherwise nothing
        // further happens for this call.
        Context context = getBrowserView().get().getContext();
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            XXPermissions.with(activity)
                    .permission(
                            Permission.ACCESS_FINE_LOCATION)
                    .request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            // The raw List cast only bridges the generic types; the list holds
                            // GpsRouteInfo entries.
                            startMap((List) locationBeans);
                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean never) {
                            // A denial answers through this call's own handler, not through
                            // mHandler.
                            responseShare2Js(handler, "-1", "定位出错:无定位权限", null);
                        }
                    });
        }
    }

    /**
     * Shows the app chooser for the collected entries. The reply code is always "0", and state is
     * 1 when showNavigationDialog returns true and 0 otherwise, so the page reads the outcome from
     * state.
     */
    private void startMap(List<GpsRouteInfo> locationBeans) {
        Context context = getBrowserView().get().getContext();
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            boolean isExsistMap = MapNavigator.showNavigationDialog(activity, locationBeans);
            JSONObject returnJo = new JSONObject();
            returnJo.put("state", isExsistMap ? 1 : 0);
            responseShare2Js(mHandler, "0", null, returnJo);
        }
    }

    @JavascriptInterface
    public void web_nativeRequest(Object data, ResultCallback<String> handler) {
        if (data != null) {
            // MapRouteBean is reused here for the url, the type ("get", "post" or "image") and
            // requestParam.
            MapRouteBean mapRouteBean =
                    JsonUtils.fromJson(data.toString(), MapRouteBean.class);
            if (mapRouteBean != null) {
                ArrayMap<String, String> requestParams = new ArrayMap<>();
                HashMap<String, String> requestParam = mapRouteBean.requestParam;
                // The page's parameters are copied into an ArrayMap. A null or empty map gives a
                // request with no parameters.
                if (requestParam != null && !requestParam.isEmpty()) {
                    for (Map.Entry<String, String> entrydata : mapRouteBean.requestParam.entrySet()) {
                        requestParams.put(entrydata.getKey(), entrydata.getValue());
                    }
                }
                OnHttpListener<String> onHttpListener = null;
                // A listener is built only for non-image types. The image branch replies through
                // Glide or a direct file read instead. A type other than get, post or image sends
                // nothing.
                if (!mapRouteBean.type.equals("image")) {
                    onHttpListener = new OnHttpListener<String>() {
                        @Override
                        public void onSucceed(String result) {
                            // The raw response text goes back as data, without any parsing.
                            JSONObject returnJo = new JSONObject();
                            returnJo.put("data", result);
                            responseShare2Js(handler, "0", null, returnJo);
                        }

                        @Override
                        public void onFail(Exception e) {
                            responseShare2Js(handler, "-1", "" + e.getMessage(), null);
                        }
                    };
                }
                if (mapRouteBean.type.equals("get")) {
                    EasyHttp.get(ApplicationLifecycle.getInstance())
                            .tag(this)
                            .api(new AllUrlApi(mapRouteBean.url).params(requestParams))
                            .request(onHttpListener);
                } else if (mapRouteBean.type.equals("post")) {
                    // POST passes the same parameters both to AllUrlApi and serialized as the JSON
                    // body.
                    EasyHttp.post(ApplicationLifecycle.getInstance())
                            .tag(this)
                            .api(new AllUrlApi(mapRouteBean.url).params(requestParams))
                            .body(new JsonBody(JsonUtils.toJson(requestParams)))
                            .request(onHttpListener);
                } else if (mapRouteBean.type.equals("image")) {
                    // QueryUtils normalizes the URL first. A missing scheme becomes "" so that
                    // isNetworkScheme can still decide the branch. A non-network value is treated
                    // as a local path.
                    String formatImgUrl = QueryUtils.formatImageUrl(mapRouteBean.url);
                    Uri uri = Uri.parse(formatImgUrl);
                    String scheme;
                    if (uri.getScheme() == null) {
                        scheme = "";
                    } else {
                        scheme = uri.getScheme();
                    }
                    if (QueryUtils.isNetworkScheme(scheme)) {
                        getImgBitmap(formatImgUrl, handler);
                    } else {
                        // The local branch checks the unformatted url. The file must resolve
                        // inside the app's external files folder and must exist.
                        if (isStorageFile(mapRouteBean.url)) {
                            if (new File(mapRouteBean.url).exists()) {
                                String base64Image = Base64Util.fileToBase64(mapRouteBean.url);
                                JSONObject returnJo = new JSONObject();
                                JSONObject dataJo = new JSONObject();
                                dataJo.put("data", base64Image);
                                // The base64 here is nested as data.data, while the network-image
                                // branch puts it directly under data.
                                returnJo.put("data", dataJo);
                                responseShare2Js(handler, "0", null, returnJo);
                            } else {
                                responseShare2Js(handler, "-1", "图片URL有误", null);
                            }
                        } else {
                            responseShare2Js(handler, "-1", "图片URL有误", null);
                        }
                    }
                }
            }
        }
    }

    /**
     * Canonicalizing resolves ".." segments and symbolic links before the prefix check. Requiring
     * the folder plus a separator excludes the folder itself and siblings such as "files2". For
     * example, "<appDir>/../x.jpg" becomes "<parent>/x.jpg" and fails. An IOException or a null
     * folder (external storage unavailable) gives false.
     */
    private static boolean isStorageFile(String path) {
        try {
            String canonicalPath = new File(path).getCanonicalPath();
            // Only the app's own folder on shared storage, where it keeps the pictures it makes.
            File appDir = AppUtils.getContext().getExternalFilesDir(null);
            return appDir != null && canonicalPath.startsWith(appDir.getCanonicalPath() + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Glide loads the URL as a bitmap using the view's context. Either callback answers the page
     * exactly once.
     */
    private void getImgBitmap(String imgUrl, ResultCallback<String> handler) {
        Glide.with(getBrowserView().get().getContext())
                .asBitmap()
                .load(imgUrl)
                .into(new SimpleTarget<Bitmap>() {

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        responseShare2Js(handler, "-1", "图片加载失败", null);
                    }


                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        int resHeight = resource.getHeight();
                        int resWidth = resource.getWidth();
                        Bitmap thumbBmp;
                        // Scaling happens only when both sides exceed 900. An image of 2000x800 is
                        // kept as it is.
                        if (resHeight > 900 && resWidth > 900) {
                            // 按比例计算缩放后的图片大小，较短边缩放为900
                            if (resHeight > resWidth) {
                                thumbBmp = Bitmap.createScaledBitmap(resource, 900,
                                        resHeight * 900 / resWidth, true);
                            } else {
                                // With integer arithmetic, a width of 1800 and a height of 1200
                                // becomes 1800*900/1200 = 1350 wide and 900 high.
                                thumbBmp = Bitmap.createScaledBitmap(resource,
                                        resWidth * 900 / resHeight, 900, true);
                            }
                        } else {
                            thumbBmp = resource;
                        }
                        if (thumbBmp != null) {
                            // The bitmap is always encoded as JPEG, whatever the source format
                            // was.
                            String base64String = ImageUtils.bitmapToBase64(thumbBmp, Bitmap.CompressFormat.JPEG);
                            JSONObject returnJo = new JSONObject();
                            returnJo.put("data", base64String);
                            responseShare2Js(handler, "0", null, returnJo);
                        } else {
                            responseShare2Js(handler, "-1", "转换异常", null);
                        }
                    }
                });
    }

    @JavascriptInterface
    public void requestReview(Object data, ResultCallback<String> handler) {
        try {
            // The market URI names this app's own package. FLAG_ACTIVITY_NEW_TASK lets the view's
            // context start it even when that context is not an Activity.
            String url = "market://details?id=" + getBrowserView().get().getContext().getPackageName();
            Uri uri = Uri.parse(url);
            Intent intentMarket = new Intent(Intent.ACTION_VIEW, uri);
            intentMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getBrowserView().get().getContext().startActivity(intentMarket);
            responseShare2Js(handler, "0", null, null);
        } catch (Exception e) {
            Toast.makeText(AppUtils.getContext(), "您的手机没有安装应用市场", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
            responseShare2Js(handler, "-1", "您的手机没有安装应用市场", null);
        }
    }

    @JavascriptInterface
    public void triggerEvent(Object data, ResultCallback<String> handler) {
        // The page sends a flat string map, and its "name" entry becomes the key passed to
        // EventBusPoster.postKey.
        Map<String,String> eventdata = JsonUtils.fromJsonGeneric(data.toString(),new TypeToken<Map<String,String>>(){}.getType());
        String key = eventdata.get("name");
        String value = eventdata.get("value");
        EventBusPoster.postKey(key);
        responseShare2Js(handler, "0", null, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This cancels every EasyHttp request that web_nativeRequest tagged with this bridge, so
        // their listeners do not reply to a page that is being destroyed.
        EasyHttp.cancel(this);
    }
}
