/*
 * Static wrappers that start the tracking SDK with the manifest app key and the channel, and
 * forward events, payments and orders to it.
 */
package com.ixbevia.youth.camera.util;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.ixbevia.youth.camera.core.AppMetaData;
import com.reyun.tracking.sdk.Tracking;

import java.util.Map;

public class TrackingUtils {
    public static void init(Context context) {
        // The context is cast to Application, so passing an Activity or any other context throws
        // ClassCastException.
        Tracking.initWithKeyAndChannelId((Application) context, AppMetaData.Companion.getMetaData("TRACKING_APPKEY"), ChannelUtils.Companion.getChannel());
        // Debug mode is switched on each time init runs.
        Tracking.setDebugMode(true);
    }

    public static void trackEvent(String id, Map map) {
        Tracking.setEvent(id, map);
    }

    /**
     * Only the id is logged; the amount and currency go solely to Tracking.setPayment.
     */
    public static void trackTransactionWithPayment(String orderId, String iapid, String currencyType, float currencyAmount) {
        Tracking.setPayment(orderId, iapid, currencyType, currencyAmount);
        Log.d("TrackingUtils","OK, id:"+orderId);
    }

    public static void trackTransaction(String iapid, String currencyType, float currencyAmount) {
        // Records an order without an order id; the log line shows only the iapid.
        Tracking.setOrder(iapid, currencyType, currencyAmount);
        Log.d("TrackingUtils","OK, id:"+iapid);
    }
}
