/*
 * Queries the package manager for installed apps and launches other apps by package name.
 * getInstalledApps lists apps without the system flag, filling an AppInfo from each package's
 * info. The package list comes from PrivacyProxyCall.Proxy, and any exception returns the apps
 * collected so far. The launch helpers do nothing when the package has no launch intent or
 * launcher activity.
 */
package com.ixbevia.lib.common.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.ixbevia.lib.common.model.AppInfo;
import com.ixbevia.youth.camera.feature.privacy.call.PrivacyProxyCall;

import java.util.ArrayList;
import java.util.List;

public class PackageUtils {

    public static ArrayList<AppInfo> getInstalledApps(Context application) {
        ArrayList<AppInfo> apps = new ArrayList<>();
        PackageManager pckMan = application.getPackageManager();
        //过滤掉系统应用
        try {
            List<PackageInfo> pckList = PrivacyProxyCall.Proxy.getInstalledPackages(pckMan, 0);
            if (!pckList.isEmpty()) {
                for (PackageInfo packageInfo : pckList) {
                    // The bitwise test against FLAG_SYSTEM keeps user-installed apps; updated
                    // system apps still carry the flag and are dropped.
                    if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                        AppInfo appBean = new AppInfo();
                        // id is left unset here.
                        appBean.packageName = packageInfo.applicationInfo.packageName;
                        appBean.name = packageInfo.applicationInfo.loadLabel(pckMan).toString();
                        appBean.versionName = packageInfo.versionName;
                        appBean.versionCode = packageInfo.versionCode;
                        apps.add(appBean);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return apps;
    }

    public static boolean isInstalled(String pkName) {
        // An empty name is false without a lookup; a null from InstalledAppFinder.getPackageInfo
        // means not installed.
        return !TextUtils.isEmpty(pkName) && InstalledAppFinder.getPackageInfo(pkName) != null;
    }



    public static void startActivity(Context mActivity, String packgename){
        PackageManager pm = mActivity.getPackageManager();
        // getLaunchIntentForPackage gives null for a missing package or one without a launcher
        // entry, so nothing starts.
        Intent intent = pm.getLaunchIntentForPackage(packgename);
        if (intent == null) return;
        mActivity.startActivity(intent);
    }

    public static void startActivity(Activity mActivity, String packgename, Uri uri){
        PackageManager pm = mActivity.getPackageManager();
        Intent intent = pm.getLaunchIntentForPackage(packgename);
        if (intent == null) return;
        // The Uri is set as the launch intent's data, so the target's launcher activity receives
        // it.
        intent.setData(uri);
        mActivity.startActivity(intent);
    }

    public static void startMainActivity(Context context, String mPackageName) {
        PackageInfo pi = null;
        try {
            // A missing package is logged and leaves pi null, which ends the call.
            pi = context.getPackageManager().getPackageInfo(mPackageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if(pi == null) return;

        // Looks up launcher activities in that package explicitly, then starts the first one by
        // component name.
        Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
        resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        resolveIntent.setPackage(pi.packageName);

        List<ResolveInfo> resolveinfoList = PrivacyProxyCall.Proxy.queryIntentActivities(context.getPackageManager(), resolveIntent, 0);
        // 没有LAUNCHER Activity时直接返回
        if (resolveinfoList == null || resolveinfoList.isEmpty()) return;

        ResolveInfo resolveinfo = resolveinfoList.iterator().next();
        if (resolveinfo != null) {
            //packagename = 参数packname
            String packageName = resolveinfo.activityInfo.packageName;
            //这个就是我们要找的该APP的LAUNCHER的Activity[组织形式：packagename.mainActivityname]
            String className = resolveinfo.activityInfo.name;
            Intent intent2 = new Intent(Intent.ACTION_MAIN);
            intent2.addCategory(Intent.CATEGORY_LAUNCHER);
            // A new task is needed because context may not be an Activity.
            intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ComponentName cn = new ComponentName(packageName, className);
            intent2.setComponent(cn);
            context.startActivity(intent2);
        }
    }
}
