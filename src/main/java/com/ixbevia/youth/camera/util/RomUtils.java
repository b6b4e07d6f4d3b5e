/*
 * Detects MIUI by whether its version property is set, and Flyme by the build display string.
 * getSystemProperty reaches SystemProperties.get through reflection, and isMiui depends on it.
 */
package com.ixbevia.youth.camera.util;

import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;

/**
 * 判断系统 ROM（MIUI、Flyme）与读取系统属性
 */
public class RomUtils {

    public static boolean isMiui() {
        return !TextUtils.isEmpty(getSystemProperty("ro.miui.ui.version.name"));
    }

    public static boolean isFlyme() {
        String display = Build.DISPLAY;
        return display != null && display.toLowerCase().contains("flyme");
    }

    /**
     * The value of a system property (android.os.SystemProperties), or "" when unset or unreadable.
     */
    public static String getSystemProperty(String key) {
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method get = clazz.getMethod("get", String.class, String.class);
            // get is static, so the receiver is null. An unset key returns the "" default.
            return (String) get.invoke(null, key, "");
        } catch (Exception e) {
            // Any reflection failure reads as unset, so isMiui then returns false.
            return "";
        }
    }
}
