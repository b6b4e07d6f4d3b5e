// Stand-in for the Reyun TrackingIO install/pay attribution SDK (not served here). No tracking service is
// reached here, so every call does nothing.
package com.reyun.tracking.sdk;

import android.app.Application;

import java.util.Map;

public final class Tracking {
    private Tracking() {
    }

    public static void initWithKeyAndChannelId(Application application, String appKey, String channelId) {
    }

    public static void setDebugMode(boolean debug) {
    }

    public static void setEvent(String eventName, Map params) {
    }

    public static void setPayment(String transactionId, String paymentType, String currencyType, float currencyAmount) {
    }

    public static void setOrder(String transactionId, String currencyType, float currencyAmount) {
    }
}
