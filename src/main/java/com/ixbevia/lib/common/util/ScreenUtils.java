/*
 * Caches display size and density in static fields and converts between dp and pixels with them.
 * initScreenMetrics must run after AppUtils.init and before dpToPx or pxToDp; until then density
 * is 0, so dpToPx returns 0. The getScreen methods read fresh values from a given context instead
 * of the cache.
 */
package com.ixbevia.lib.common.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.View;

public class ScreenUtils {

    /**
     * The screen's width
     */
    public static int screenWidth;

    /**
     * The screen's height
     */
    public static int screenHeight;

    public static float densityDpi = 0;
    public static float density = 0;

    /**
     * 初始化屏幕尺寸信息
     */
    public static void initScreenMetrics() {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        if(displayMetrics == null){
            return;
        }
        densityDpi = displayMetrics.densityDpi;
        // Density is dpi over the 160 baseline, so 480 dpi gives 3.0.
        density = densityDpi / 160.0f;
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
    }

    /**
     * 获取屏幕高度
     */
    public static int getScreenHeight(Context context) {

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    public static float getDimension(int dimenRes) {
        return getResources().getDimension(dimenRes);
    }


    /**
     * 获取屏幕宽度
     */
    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static Resources getResources() {
        return AppUtils.getContext().getResources();
    }

    public static int dpToPx(float dp) {
        // Adding 0.5 before truncation rounds to the nearest value: 10 dp at density 2.75 is 27.5
        // + 0.5, which gives 28 px.
        return (int) (dp * density + 0.5f);
    }

    public static int pxToDp(float px) {
        return (int) (px / density + 0.5f);
    }

    public static int getColor(int id) {
        return getResources().getColor(id);
    }

    public static void setVisibility(int visibility, View... views) {
        if (views != null) {
            for (View v : views) {
                // Skips null entries and views already at the requested visibility.
                if (v != null && visibility != v.getVisibility()) {
                    v.setVisibility(visibility);
                }
            }
        }
    }

    /**
     * 解析颜色
     */
    public static int parseColor(String c) {
        try {
            // Accepts colors with or without a leading #. Any parse failure, including a null
            // string, falls back to white.
            return c.startsWith("#") ? Color.parseColor(c) : Color.parseColor("#" + c);
        } catch (Exception e) {

        }
        return Color.WHITE;
    }

}
