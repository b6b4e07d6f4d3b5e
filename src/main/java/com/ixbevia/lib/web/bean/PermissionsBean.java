/*
 * Immutable triple checked by JsPermissionChecker. DWebView builds one per page call; the address
 * can be null before setPermission.
 */
package com.ixbevia.lib.web.bean;

/**
 * 一次桥调用的权限校验参数：页面地址、命名空间、方法名
 */
public class PermissionsBean {

    private final String url;
    private final String nameSpace;
    private final String method;

    public PermissionsBean(String url, String nameSpace, String method) {
        this.url = url;
        this.nameSpace = nameSpace;
        this.method = method;
    }

    public String getUrl() {
        return url;
    }

    public String getNameSpace() {
        return nameSpace;
    }

    public String getMethod() {
        return method;
    }
}
