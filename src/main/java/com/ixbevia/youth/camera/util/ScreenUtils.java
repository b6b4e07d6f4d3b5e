/*
 * Returns the display's pixel size in a new Point, using the application context's window manager.
 */
package com.ixbevia.youth.camera.util;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.view.WindowManager;

import com.ixbevia.lib.common.util.AppUtils;

public final class ScreenUtils {

    public static Point getScreenSize() {
        WindowManager manager = (WindowManager) AppUtils.getContext().getSystemService(Context.WINDOW_SERVICE);
        Point point = new Point();
        // From API 17 getRealSize includes system decoration areas; older versions fall back to
        // getSize, which may exclude them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            manager.getDefaultDisplay().getRealSize(point);
        } else {
            manager.getDefaultDisplay().getSize(point);
        }
        return point;
    }

}
