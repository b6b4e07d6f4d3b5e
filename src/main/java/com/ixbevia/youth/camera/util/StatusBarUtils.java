/*
 * Reads the status bar height and switches status bar icons between dark and light.
 * setStatusBarDarkMode tries ROM-specific handling first, then rules out certain devices and API
 * levels, and only then sets the standard light-status-bar flag on the decor view.
 */
package com.ixbevia.youth.camera.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import com.ixbevia.magic.camera.R;

public class StatusBarUtils {

    public static int getStatusBarHeight(Context context) {
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int statusHeight = context.getResources().getDimensionPixelSize(resId);

        // A zero or negative system value falls back to the app's own app_status_height dimension.
        if (statusHeight <= 0) {
            statusHeight = context.getResources().getDimensionPixelOffset(R.dimen.app_status_height);
        }

        return statusHeight;
    }

    public static boolean setStatusBarDarkMode(Activity activity, boolean isDarkMode) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return false;
        }

        boolean changeSuccess = false;
        // Both ROM checks go through StatusBarUtil; only its success ends the method early,
        // otherwise the generic checks follow.
        if (RomUtils.isMiui()) {
            changeSuccess = StatusBarUtil.setStatusBarDarkMode(activity, isDarkMode);
        } else if (RomUtils.isFlyme()) {
            changeSuccess = StatusBarUtil.setStatusBarDarkMode(activity, isDarkMode);
        }

        if (changeSuccess) {
            return true;
        }

        String MANUFACTURER = Build.MANUFACTURER;
        // The listed manufacturer reports success without any flag being changed.
        if (!TextUtils.isEmpty(MANUFACTURER) && MANUFACTURER.equalsIgnoreCase("smartisan")) {
            return true;
        }

        String MODEL = Build.MODEL;
        if (TextUtils.isEmpty(MODEL)) {
            return false;
        }
        MODEL = MODEL.toLowerCase();
        // These model names report failure and are left unchanged.
        if (MODEL.contains("zuk") || MODEL.contains("zte c2016")) {
            return false;
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }

        // 6.0标准设置字体图标为黑色
        View decorView = activity.getWindow().getDecorView();
        int systemUiVisibility = decorView.getSystemUiVisibility();
        int flag = systemUiVisibility;
        // Only the light-status-bar bit is toggled, so the other visibility bits stay as they
        // were.
        if (isDarkMode) {
            flag |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flag &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }

        // The decor view is written only when the flag actually changed.
        if (flag != systemUiVisibility) {
            activity.getWindow().getDecorView().setSystemUiVisibility(flag);
        }
        return true;
    }

}
