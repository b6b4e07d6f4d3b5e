package com.ixbevia.youth.camera.util;

import com.ixbevia.lib.common.util.AppUtils;
import com.ixbevia.lib.data.KeyValueProxy;
import com.ixbevia.magic.camera.R;

/**
 * 隐私协议同意状态：与隐私弹窗一样，以已同意的协议版本号记录在 privacy_dialog_version 中
 */
public class PrivacyUtils {

    /**
     * Agreed stores the current privacy_tips_version, as the privacy dialog's OK does; not agreed
     * removes it, so the dialog shows again.
     */
    public static void setPrivacyAgreed(boolean agreed) {
        if (agreed) {
            String version = AppUtils.getContext().getResources().getString(R.string.privacy_tips_version);
            KeyValueProxy.Companion.getInstance().putString("privacy_dialog_version", version);
        } else {
            KeyValueProxy.Companion.getInstance().remove("privacy_dialog_version");
        }
    }
}
