// Stand-in for ARouter's utils.TextUtils (not served in a working form here).
package com.alibaba.android.arouter.utils;

public final class TextUtils {

    private TextUtils() {
    }

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
