/*
 * Names the current process so that code running in several processes can tell the main one.
 * getProcessName uses the platform call on Android 9 and later. On older versions it matches this
 * pid against the running app processes. isMainProcess compares the result with the package name.
 */
package com.ixbevia.youth.camera.util;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.util.List;

/**
 * 进程判断：应用可能运行在多个进程中（推送、WebView 等）
 */
public class ProcessUtils {

    public static String getProcessName(Context context) {
        // From API 28 the name comes straight from Application, with no system service lookup.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName();
        }
        int pid = android.os.Process.myPid();
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null) {
            List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
            // The running list can be null. In that case, or when no entry has this pid, the name
            // is null.
            if (processes != null) {
                for (ActivityManager.RunningAppProcessInfo info : processes) {
                    if (info.pid == pid) {
                        return info.processName;
                    }
                }
            }
        }
        return null;
    }

    /**
     * The main process carries the package name; an unknown name counts as main.
     */
    public static boolean isMainProcess(Context context) {
        String name = getProcessName(context);
        // For package "a.b", the process "a.b" is the main process and "a.b:push" is not.
        return TextUtils.isEmpty(name) || TextUtils.equals(name, context.getPackageName());
    }
}
