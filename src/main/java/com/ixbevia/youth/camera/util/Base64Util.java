package com.ixbevia.youth.camera.util;

import android.util.Base64;

public final class Base64Util {
    public static String encodeBase64(byte[] data) {
        // NO_WRAP keeps the output on a single line with no line breaks.
        return Base64.encodeToString(data,Base64.NO_WRAP);
    }
}
