/*
 * Copies plain text to the system clipboard and reads it back, using the application context from
 * AppUtils. Setting and reading the clip go through PrivacyProxyCall.Proxy, not the
 * ClipboardManager methods. Only the first clip item is read back, converted to text.
 */
package com.ixbevia.lib.common.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.ixbevia.youth.camera.feature.privacy.call.PrivacyProxyCall;

public final class ClipboardUtils {

    public static void copy(CharSequence txt) {
        copyInternal(txt, null);
    }

    public static void copyWithToast(CharSequence txt, boolean showToast) {
        // showToast picks a fixed message; copy passes null, so no toast appears.
        copyInternal(txt, showToast ? "已复制到剪贴板" : null);
    }

    public static void copyInternal(CharSequence txt, String toast) {
        ClipboardManager clipboard = (ClipboardManager)
                AppUtils.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("com.ixbevia.elephent.data", txt);
        PrivacyProxyCall.Proxy.setPrimaryClip(clipboard,clip);
        // A null or empty toast text skips the toast.
        if (!TextUtils.isEmpty(toast))
            Toast.makeText(AppUtils.getContext(), toast, Toast.LENGTH_SHORT).show();
    }

    public static CharSequence paste() {
        ClipboardManager clipboard = (ClipboardManager)
                AppUtils.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = PrivacyProxyCall.Proxy.getPrimaryClip(clipboard);
        if (clip != null && clip.getItemCount() > 0) {
            // coerceToText turns a non-text item, such as a URI, into its text form.
            return clip.getItemAt(0).coerceToText(AppUtils.getContext());
        }
        return null;
    }
}
