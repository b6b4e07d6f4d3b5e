package com.ixbevia.youth.camera.util;

import android.text.TextUtils;
import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.MediaType;

public final class Base64Util {

    private static final Pattern DATA_URI_PREFIX = Pattern.compile("^data:([\\w.+-]+/[\\w.+-]+);base64,");

    public static String encodeBase64(byte[] data) {
        // NO_WRAP keeps the output on a single line with no line breaks.
        return Base64.encodeToString(data,Base64.NO_WRAP);
    }

    public static byte[] decodeBase64(String data) {
        return Base64.decode(data, Base64.DEFAULT);
    }

    /**
     * The file's bytes as one line of Base64, or null when it cannot be read.
     */
    public static String fileToBase64(File file) {
        if (file == null || !file.isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            return encodeBase64(StreamUtils.readBytes(in));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String fileToBase64(String path) {
        return TextUtils.isEmpty(path) ? null : fileToBase64(new File(path));
    }

    /**
     * The "data:<type>;base64," head of a data URI (e.g. "data:image/png;base64,"), or null when
     * the text has none.
     */
    public static String getDataUriPrefix(String data) {
        if (data == null) {
            return null;
        }
        Matcher matcher = DATA_URI_PREFIX.matcher(data);
        return matcher.find() ? matcher.group() : null;
    }

    /**
     * The media type named in a data URI head, or null.
     */
    public static MediaType parseMediaType(String dataUriPrefix) {
        if (dataUriPrefix == null) {
            return null;
        }
        Matcher matcher = DATA_URI_PREFIX.matcher(dataUriPrefix);
        return matcher.find() ? MediaType.parse(matcher.group(1)) : null;
    }
}
