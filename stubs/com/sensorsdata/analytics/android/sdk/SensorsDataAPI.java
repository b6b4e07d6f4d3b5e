// Stand-in for the SensorsData analytics SDK: takes the app's settings and events and sends nothing (no
// analytics service is reached here), so the app's HttpPostHooker is never called.
package com.sensorsdata.analytics.android.sdk;

import android.content.Context;

import org.json.JSONObject;

import java.util.List;

public final class SensorsDataAPI {
    private static final SensorsDataAPI INSTANCE = new SensorsDataAPI();

    private SensorsDataAPI() {
    }

    public static SensorsDataAPI sharedInstance(Context context, String serverUrl, String configUrl,
                                                DebugMode debugMode, HttpPostHooker hooker) {
        return INSTANCE;
    }

    public static SensorsDataAPI sharedInstance(Context context) {
        return INSTANCE;
    }

    public static SensorsDataAPI sharedInstance() {
        return INSTANCE;
    }

    public void setFlushBulkSize(int size) {
    }

    public void setFlushInterval(int intervalMs) {
    }

    public void enableLog(boolean enable) {
    }

    public void clearSuperProperties() {
    }

    public void registerRootFields(JSONObject fields) {
    }

    public void registerSuperProperties(JSONObject properties) {
    }

    public void enableAutoTrack(List<AutoTrackEventType> types) {
    }

    public void track(String eventName, JSONObject properties) {
    }

    public enum DebugMode {
        DEBUG_OFF
    }

    public enum AutoTrackEventType {
        APP_START, APP_END
    }

    public interface HttpPostHooker {
        void post(String serverUrl, String rawMessage) throws Exception;
    }
}
