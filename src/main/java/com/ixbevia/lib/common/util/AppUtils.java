/*
 * Holds the Application passed to init as a static context for other helpers and reads app
 * metadata from it. init must run before getContext, getVersionName or getVersionCode, because the
 * context is null until then. Debug mode is true when the app is flagged debuggable, or when the
 * checker from StateHolder reports true.
 */
package com.ixbevia.lib.common.util;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

public class AppUtils {

    private static Application application;

    private static Boolean debugFlag = null;

    public static void init(Application app) {
        application = app;
        initDebugFlag(app);
    }

    public static Context getContext() {
        return application;
    }

    public static Application getApplication() {
        return application;
    }

    public static boolean isDebugMode() {
        return (debugFlag != null && debugFlag) || (StateHolder.Companion.getChecker() != null && StateHolder.Companion.getChecker().check());
    }

    private static void initDebugFlag(Context context) {
        if (debugFlag == null) {
            // Computed only once, so later init calls keep the first result.
            debugFlag = context.getApplicationInfo() != null &&
                    (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        }
    }
    /**
     * 获取应用版本名
     */
    public static String getVersionName() {
        String pkName = getContext().getPackageName();
        if (TextUtils.isEmpty(pkName))  {
            return "";
        }
        try {
            PackageInfo pi = getContext().getPackageManager().getPackageInfo(pkName, 0);
            // Returns null when no package info comes back. An empty name or a failed lookup gives
            // an empty string instead.
            return pi == null ? null : pi.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 获取应用版本号
     */
    public static int getVersionCode() {
        String pkName = getContext().getPackageName();
        if (TextUtils.isEmpty(pkName))  {
            return -1;
        }
        try {
            PackageInfo pi = getContext().getPackageManager().getPackageInfo(pkName, 0);
            return pi == null ? -1 : pi.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }
}
