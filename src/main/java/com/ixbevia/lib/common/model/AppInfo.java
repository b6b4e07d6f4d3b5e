/*
 * Serializable record of one app: label, package name, version code and name, plus an id field.
 */
package com.ixbevia.lib.common.model;

import java.io.Serializable;

public class AppInfo implements Serializable {
    private static final long serialVersionUID = 3294063170147114227L;
    public String name;//软件名字
    public String packageName;//包名
    public int versionCode;//版本号
    public String versionName;
    public String id;
}
