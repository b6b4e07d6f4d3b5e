/*
 * Switches status bar icons between dark and light on MIUI V5 to V8 through the ROM's own window
 * flag. The static block reads the MIUI version property once when the class loads and lower-cases
 * it; the version checks compare that stored value, and setStatusBarDarkMode uses them to decide
 * whether to attempt the reflective call at all. On other ROMs, or when the version could not be
 * read, every check is false and setStatusBarDarkMode returns false without touching the window.
 */
package com.ixbevia.youth.camera.util;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Window;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class StatusBarUtil {
    private static String miuiVersion;

    static {
        if (RomUtils.isMiui()) {
            try {
                miuiVersion = RomUtils.getSystemProperty("ro.miui.ui.version.name");
                if (!TextUtils.isEmpty(miuiVersion)) {
                    // Lower-casing lets the checks below match a property value of "V8" as well as
                    // "v8".
                    miuiVersion = miuiVersion.toLowerCase();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 设置MIUI V5~V8状态栏图标为深色
     *
     * @param activity   需要设置的页面
     * @param darkIcon   是否把状态栏图标改为深色的
     * @return boolean 成功执行返回true，否则返回false
     */
    public static boolean setStatusBarDarkMode(Activity activity, boolean darkIcon) {
        if (isMiuiV5() || isMiuiV6() || isMiuiV7() || isMiuiV8()) {
            Class<? extends Window> clazz = activity.getWindow().getClass();
            try {
                int darkModeFlag = 0;
                Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                // The flag is a static field, so the object passed to getInt is ignored.
                darkModeFlag = field.getInt(layoutParams);

                Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
                // The flag also serves as the mask, so darkIcon true sets it and false clears it;
                // a missing class, field or method is caught and returns false.
                extraFlagField.invoke(activity.getWindow(), darkIcon ? darkModeFlag : 0, darkModeFlag);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }

    public static boolean isMiuiV5() {
        return TextUtils.equals("v5", miuiVersion);
    }
    public static boolean isMiuiV6() {
        return TextUtils.equals("v6", miuiVersion);
    }
    public static boolean isMiuiV7() {
        return TextUtils.equals("v7", miuiVersion);
    }
    public static boolean isMiuiV8() {
        return TextUtils.equals("v8", miuiVersion);
    }
}
