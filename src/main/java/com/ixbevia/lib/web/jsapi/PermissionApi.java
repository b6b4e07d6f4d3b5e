/*
 * Serves the "permission" bridge namespace, letting a page check and request runtime permissions
 * by their short name without the "android.permission." prefix. NOTIFICATION is handled separately
 * through NotificationManagerCompat, and every other name goes through XXPermissions. Results go
 * back as a JSON object keyed by the page's own name with a boolean value, and settings opens the
 * app's permission screen.
 */
package com.ixbevia.lib.web.jsapi;

import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;

import androidx.core.app.NotificationManagerCompat;

import com.ixbevia.lib.common.util.InstalledAppFinder;
import com.ixbevia.lib.web.BrowserView;
import com.ixbevia.lib.web.JsBridgeHandler;
import com.ixbevia.lib.web.bean.JsPermissionsBean;
import com.ixbevia.lib.web.dsbridge.DWebView;
import com.ixbevia.lib.web.dsbridge.ResultCallback;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;

import java.util.List;
import java.util.Locale;

/**
 * 运行权限管理
 */
public class PermissionApi extends JsBridgeHandler {
    /**
     * Builds the full name from the short one, for example "CAMERA" becomes
     * "android.permission.CAMERA".
     */
    public static final String PERMISSION_PREFIX = "android.permission.%s";
    /**
     * Short name the page uses for notifications; it is checked through the notification manager,
     * not as a runtime permission.
     */
    private static final String PERMISSION_NOTIFICATION = "NOTIFICATION";

    public PermissionApi(BrowserView mView, DWebView webView) {
        super(mView, webView);
    }

    @Override
    public String getNameSpace() {
        return "permission";
    }

    @JavascriptInterface
    public void native_hasPermissions(Object obj, final ResultCallback<String> handler) {
        Log.d("jsApi-->", "hasPermissions()   " + obj.toString());
        JsPermissionsBean permissionBean = new Gson().fromJson(obj.toString(), JsPermissionsBean.class);
        List<String> permissions = permissionBean.permissions;
        JSONObject returnJo = new JSONObject();
        // Each name becomes one key in the reply, so a duplicated name yields a single entry.
        for (String permission : permissions) {
            boolean hasPermission;
            if (TextUtils.equals(PERMISSION_NOTIFICATION, permission)) {
                hasPermission = NotificationManagerCompat.from(getBrowserView().get().getContext()).areNotificationsEnabled();
            } else {
                hasPermission = XXPermissions.isGranted(getBrowserView().get().getContext(), String.format(Locale.CHINA, PERMISSION_PREFIX, permission));
            }
            returnJo.put(permission, hasPermission);
        }
        responseShare2Js(handler, "0", null, returnJo);
    }

    @JavascriptInterface
    public void native_requestPermissions(Object obj, final ResultCallback<String> handler) {
        Log.d("jsApi-->", "requestPermissions()  " + obj.toString());
        JsPermissionsBean permissionBean = new Gson().fromJson(obj.toString(), JsPermissionsBean.class);
        final String permission = permissionBean.permission;
        if (TextUtils.equals(PERMISSION_NOTIFICATION, permission)) {
            // If notifications are already on, the reply is true at once; otherwise the system
            // settings screen opens and false is returned immediately, without waiting for the
            // user's choice.
            boolean hasPermission = NotificationManagerCompat.from(getBrowserView().get().getContext()).areNotificationsEnabled();
            if (hasPermission){
                JSONObject returnJo = new JSONObject();
                returnJo.put(permission, hasPermission);
                responseShare2Js(handler, "0", null, returnJo);
            }else{
                getBrowserView().get().getContext().startActivity(InstalledAppFinder.getNotificationSettingsIntent(getBrowserView().get().getContext()));
                JSONObject returnJo = new JSONObject();
                returnJo.put(permission, false);
                responseShare2Js(handler, "0", null, returnJo);
            }
        } else{
        // An empty or missing permission name gets no reply.
        if (!TextUtils.isEmpty(permission)) {
            //先校验权限
            XXPermissions.with(getBrowserView().get().getContext())
                    .permission(String.format(Locale.CHINA, PERMISSION_PREFIX, permission))
                    .request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(List<String> list, boolean b) {
                            JSONObject returnJo = new JSONObject();
                            returnJo.put(permission, true);
                            responseShare2Js(handler, "0", null, returnJo);
                        }

                        @Override
                        public void onDenied(List<String> list, boolean b) {
                            JSONObject returnJo = new JSONObject();
                            returnJo.put(permission, false);
                            // A denial still uses code "0"; the outcome is carried only by the
                            // false value.
                            responseShare2Js(handler, "0", null, returnJo);
                        }
                    });
        }
        }
    }

    @JavascriptInterface
    public void settings(Object obj, final ResultCallback<String> handler) {
        // The reply is sent as soon as the settings screen is launched and says nothing about what
        // the user changes there.
        XXPermissions.startPermissionActivity(getBrowserView().get().getContext());
        responseShare2Js(handler, "0", "打开权限设置成功", null);
    }
}
