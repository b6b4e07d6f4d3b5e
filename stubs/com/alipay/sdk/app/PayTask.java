// Stand-in for the Alipay payment SDK. No payment service is reached here: payV2 answers at once that the
// payment was cancelled (resultStatus "6001"), never paid.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    public static final String CANCELLED = "6001";

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", CANCELLED);
        result.put("result", "");
        result.put("memo", "payment unavailable: cancelled");
        return result;
    }
}
