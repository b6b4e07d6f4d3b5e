// Stand-in for Walle (com.meituan.android.walle, not served here). Walle's packaging step writes the channel
// into the APK's signing block; this build has no such step, so there is no channel and the caller's default
// applies.
package com.meituan.android.walle;

import android.content.Context;

public final class WalleChannelReader {

    private WalleChannelReader() {
    }

    public static String getChannel(Context context) {
        return null;
    }
}
