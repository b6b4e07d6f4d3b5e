package com.ixbevia.lib_scan;

public final class ScanCallbackUtils {

    public static void handleUrl(ScanActivity.ScanCallback callback,String url){

    }

    public static void handleImage(ScanActivity.ScanCallback callback,String imgUrl){

    }

}
