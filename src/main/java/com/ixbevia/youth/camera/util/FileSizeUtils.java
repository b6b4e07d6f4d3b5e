package com.ixbevia.youth.camera.util;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.ixbevia.lib.common.util.AppUtils;

import java.io.File;
import java.io.FileInputStream;
import java.util.Locale;

/**
 * 文件大小与文件复制
 */
public class FileSizeUtils {

    /**
     * The size with one decimal and the largest fitting unit: "512B", "3.4KB", "4.8MB", "1.2GB".
     */
    public static String getFormattedSize(File file) {
        long size = file == null ? 0 : file.length();
        if (size < 1024) {
            return size + "B";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        double value = size;
        int unit = -1;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.1f%s", value, units[unit]);
    }

    public static boolean copyFile(File source, File target) {
        try {
            return FileUtils.writeToFile(target.getAbsolutePath(), new FileInputStream(source));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * The image file as a drawable, or null when it is missing or not an image.
     */
    public static Drawable loadDrawable(File file) {
        if (file == null || !file.isFile()) {
            return null;
        }
        BitmapDrawable drawable = new BitmapDrawable(AppUtils.getContext().getResources(), file.getAbsolutePath());
        return drawable.getBitmap() == null ? null : drawable;
    }
}
