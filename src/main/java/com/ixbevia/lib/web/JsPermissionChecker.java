/*
 * Decides, from a process-wide permission map of host to namespace to allowed method names,
 * whether a page URL may use the JavaScript bridge and which bridge methods it may call. The map
 * is set from JSON text or from an already parsed object. checkPermission and isUrlAllowed read it
 * through isHostRegistered. While allowAll is true every check passes, and one asset test page is
 * also always allowed.
 */
package com.ixbevia.lib.web;

import android.net.Uri;
import android.text.TextUtils;

import com.ixbevia.lib.web.bean.PermissionsBean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class JsPermissionChecker {

    /**
     * Holder idiom: the single instance is created when getInstance first touches this class.
     */
    private static class SingletonHolder {
        private static JsPermissionChecker INSTANCE = new JsPermissionChecker();
    }

    public static JsPermissionChecker getInstance() {
        return SingletonHolder.INSTANCE;
    }
    private static boolean allowAll;
    private JSONObject permissionMap;

    /**
     * @param permissions JSON: host -> namespace -> allowed methods
     */
    public void setPermissionsJson(String permissions) {
        permissionMap = JSON.parseObject(permissions);
    }

    public void setPermissionMap(JSONObject permissions) {
        this.permissionMap = permissions;
    }

    /**
     * With map {"a.com":{"ui":["toast"]}}, a page on a.com calling ui.toast passes, while ui.alert
     * or any method in namespace net fails. An empty host object allows every namespace, an empty
     * method array allows every method of that namespace, and _dsb.dsinit passes on any registered
     * host.
     */
    public boolean checkPermission(PermissionsBean permissionsBean) {
        if (allowAll) return true;

        if (permissionsBean == null || TextUtils.isEmpty(permissionsBean.getUrl())) {
            return false;
        }

        if (TextUtils.equals("file:///android_asset/pluginTest.html", permissionsBean.getUrl())) {
            return true;
        }

        String url = permissionsBean.getUrl();
        Uri uri = Uri.parse(url);
        String host = uri.getHost() == null ? "" : uri.getHost();
        try {
            if (isHostRegistered(host)) {
                String nameSpace = permissionsBean.getNameSpace();
                if (TextUtils.equals(nameSpace, "_dsb") && TextUtils.equals(permissionsBean.getMethod(), "dsinit")) {
                    return true;
                }
                JSONObject hostPermission = (JSONObject) permissionMap.get(host);
                if (hostPermission.isEmpty()) {
                    return true;
                }
                if (hostPermission.containsKey(nameSpace)) {
                    JSONArray nameSpaces = (JSONArray) hostPermission.get(nameSpace);
                    if (nameSpaces.isEmpty()) {
                        return true;
                    }
                    String method = permissionsBean.getMethod();

                    for (int i = 0; i < nameSpaces.size(); i++) {
                        if (TextUtils.equals(method, nameSpaces.getString(i))) {
                            return true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Wrong value types or null entries in the map end up here, and the call is denied.
            e.printStackTrace();
        }

        return false;
    }

    public boolean isUrlAllowed(String url) {
        if (allowAll) return true;

        if (TextUtils.equals("file:///android_asset/pluginTest.html", url)) {
            return true;
        }

        if(TextUtils.isEmpty(url)){
            return false;
        }

        Uri uri = Uri.parse(url);
        if(uri!=null){
            String host = uri.getHost() == null ? "" : uri.getHost();
            return isHostRegistered(host);
        }
        return false;
    }

    private boolean isHostRegistered(String host) {
        if (allowAll)return true;
        return !TextUtils.isEmpty(host) && permissionMap != null && permissionMap.containsKey(host);
    }
}
