package com.ixbevia.youth.camera.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

import okhttp3.MediaType;

/**
 * 图片与 Base64 文本互转
 */
public class ImageUtils {

    /**
     * Decodes Base64 image data (without a data URI head); null when it is not an image.
     */
    public static Bitmap base64ToBitmap(String base64) {
        try {
            byte[] bytes = Base64Util.decodeBase64(base64);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String bitmapToBase64(Bitmap bitmap, Bitmap.CompressFormat format) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(format, 100, out);
        return Base64Util.encodeBase64(out.toByteArray());
    }

    /**
     * name plus the extension of the media type ("image/jpeg" gives ".jpg"); ".png" when the type
     * is unknown.
     */
    public static String buildFileName(String name, MediaType mediaType) {
        if (mediaType == null) {
            return name + ".png";
        }
        String subtype = mediaType.subtype();
        return name + "." + ("jpeg".equalsIgnoreCase(subtype) ? "jpg" : subtype);
    }
}
