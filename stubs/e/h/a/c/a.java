// Stand-in for the Reyun TrackingIO install/pay attribution SDK, under the short names the app calls:
// r = initWithKeyAndChannelId, A = setDebugMode, B = setEvent, E = setPayment, D = setOrder. No tracking
// service is reached here, so every call does nothing.
package e.h.a.c;

import android.app.Application;

import java.util.Map;

public final class a {
    private a() {
    }

    public static void r(Application application, String appKey, String channelId) {
    }

    public static void A(boolean debug) {
    }

    public static void B(String eventName, Map params) {
    }

    public static void E(String transactionId, String paymentType, String currencyType, float currencyAmount) {
    }

    public static void D(String transactionId, String currencyType, float currencyAmount) {
    }
}
