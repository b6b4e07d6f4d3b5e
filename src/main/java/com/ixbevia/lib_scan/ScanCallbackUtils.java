/*
 * Helpers for ScanCallback implementations: handleUrl opens a non-empty URL through UrlRouter, and
 * handleImage routes an image URL the same way.
 */
package com.ixbevia.lib_scan;

import android.text.TextUtils;

import com.ixbevia.youth.camera.util.UrlRouter;

public final class ScanCallbackUtils {

    public static void handleUrl(ScanActivity.ScanCallback callback,String url){
        if (!TextUtils.isEmpty(url)) {
            UrlRouter.openUrl(url);
        }
    }

    public static void handleImage(ScanActivity.ScanCallback callback,String imgUrl){
        handleUrl(callback, imgUrl);
    }

}
