// Stand-in for ARouter's TextUtils under its R8 name f.e_2: b = isEmpty. Hands on to utils.TextUtils.
package com.alibaba.android.arouter.f;

import com.alibaba.android.arouter.utils.TextUtils;

public final class e_2 {

    private e_2() {
    }

    public static boolean b(CharSequence text) {
        return TextUtils.isEmpty(text);
    }
}
