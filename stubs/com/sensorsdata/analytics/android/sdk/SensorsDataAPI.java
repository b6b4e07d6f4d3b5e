// Stand-in for the SensorsData analytics SDK (not served here): no analytics service of the maker is
// reached. It keeps the app's settings, and queues tracked events (root fields, event name, time, super
// properties and the event's own properties, and the login id while logged in); a full batch (the flush bulk size) or the flush interval
// hands the batch as a JSON array to the app's HttpPostHooker, on a background thread, which posts it to
// the app's own track URL. No auto-tracked events are made up; a failed post drops the batch.
package com.sensorsdata.analytics.android.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class SensorsDataAPI {
    private static final SensorsDataAPI INSTANCE = new SensorsDataAPI();

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Runnable flushTask = this::flush;
    private final ExecutorService sender = Executors.newSingleThreadExecutor();
    private final JSONObject rootFields = new JSONObject();
    private final JSONObject superProperties = new JSONObject();
    private JSONArray queue = new JSONArray();
    private String serverUrl;
    private String loginId;
    private HttpPostHooker hooker;
    private int bulkSize = 100;
    private int intervalMs = 15_000;

    private SensorsDataAPI() {
    }

    public static SensorsDataAPI sharedInstance(Context context, String serverUrl, String configUrl,
                                                DebugMode debugMode, HttpPostHooker hooker) {
        synchronized (INSTANCE) {
            INSTANCE.serverUrl = serverUrl;
            INSTANCE.hooker = hooker;
        }
        return INSTANCE;
    }

    public static SensorsDataAPI sharedInstance(Context context) {
        return INSTANCE;
    }

    public static SensorsDataAPI sharedInstance() {
        return INSTANCE;
    }

    public synchronized void setFlushBulkSize(int size) {
        bulkSize = Math.max(1, size);
    }

    public synchronized void setFlushInterval(int intervalMs) {
        this.intervalMs = intervalMs;
    }

    public void enableLog(boolean enable) {
    }

    public synchronized void clearSuperProperties() {
        for (Iterator<String> keys = superProperties.keys(); keys.hasNext(); ) {
            keys.next();
            keys.remove();
        }
    }

    public synchronized void registerRootFields(JSONObject fields) {
        copy(fields, rootFields);
    }

    public synchronized void registerSuperProperties(JSONObject properties) {
        copy(properties, superProperties);
    }

    public void enableAutoTrack(List<AutoTrackEventType> types) {
    }

    public synchronized void track(String eventName, JSONObject properties) {
        try {
            JSONObject event = new JSONObject();
            copy(rootFields, event);
            if (loginId != null) event.put("login_id", loginId);
            event.put("event", eventName);
            event.put("time", System.currentTimeMillis());
            JSONObject props = new JSONObject();
            copy(superProperties, props);
            copy(properties, props);
            event.put("properties", props);
            queue.put(event);
        } catch (JSONException e) {
            SALog.i("SA.SensorsDataAPI", "track: " + e);
            return;
        }
        if (queue.length() >= bulkSize) {
            flush();
        } else if (!main.hasCallbacks(flushTask)) {
            main.postDelayed(flushTask, intervalMs);
        }
    }

    private synchronized void flush() {
        main.removeCallbacks(flushTask);
        if (queue.length() == 0 || hooker == null || serverUrl == null) return;
        final String batch = queue.toString();
        final String url = serverUrl;
        final HttpPostHooker post = hooker;
        queue = new JSONArray();
        sender.execute(() -> {
            try {
                post.post(url, batch);
            } catch (Exception e) {
                SALog.i("SA.SensorsDataAPI", "flush failed, batch dropped: " + e);
            }
        });
    }

    private static void copy(JSONObject from, JSONObject to) {
        if (from == null) return;
        for (Iterator<String> keys = from.keys(); keys.hasNext(); ) {
            String key = keys.next();
            try {
                to.put(key, from.opt(key));
            } catch (JSONException ignored) {
            }
        }
    }

    public synchronized void login(String loginId) {
        this.loginId = loginId;
    }

    public synchronized void logout() {
        loginId = null;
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
