/*
 * Configures the analytics SDK and sends custom events through it. init should run before track or
 * trackClick, which use the context-free shared instance. It sets the collection endpoint, the
 * gzip posting hook, batching and logging, fixed root fields and default super properties, and
 * turns on app start and end auto-tracking. trackClick adds object id and type to its properties
 * and hands them to track, which stamps the platform and the current member id on each event. One
 * instance is created lazily through a holder class.
 */
package com.ixbevia.youth.camera.analytics;

import android.content.Context;
import android.text.TextUtils;

import com.ixbevia.lib.common.util.AppUtils;
import com.ixbevia.youth.camera.core.HostPrefixManager;
import com.ixbevia.youth.camera.core.UserManager;
import com.ixbevia.youth.camera.util.DeviceInfo;
import com.sensorsdata.analytics.android.sdk.SALog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SensorsTracker {
    private static final String trackUrl;
    private static final String configUrl = null;

    static {
        // Chosen once when the class loads: a host prefix containing "test" sends events to the
        // test collector, and any other prefix sends them to the live one.
        trackUrl = ((HostPrefixManager.Companion.getHostPrefix().contains("test") ? "http://track.example/za_test.gif" : "http://track.example/za.gif"));
    }

    private int pendingCount = -1;
    private long lastTrackTime = -1;
    private final SensorsDataAPI.DebugMode debugMode = SensorsDataAPI.DebugMode.DEBUG_OFF;

    private SensorsTracker() {
    }

    public static SensorsTracker getInstance() {
        return TrackerHolder.instance;
    }

    private static class TrackerHolder {
        private static SensorsTracker instance = new SensorsTracker();
    }

    private boolean initialized = false;

    public void init(Context context) {
        // 初始化 SDK：数据接收地址、配置地址、调试模式、gzip 上报的 HttpPostHooker
        SensorsDataAPI.sharedInstance(
                context,
                trackUrl,
                configUrl,
                debugMode,
                new GzipHttpPoster()
        );
        int default_bulk_size = 50;
        // In debug builds each event is flushed on its own, with a bulk size of 1. Otherwise
        // events are batched 50 at a time, with the 30,000 ms interval as the other flush trigger.
        SensorsDataAPI.sharedInstance(context).setFlushBulkSize(AppUtils.isDebugMode() ? 1 : default_bulk_size);
        SensorsDataAPI.sharedInstance(context).setFlushInterval(30 * 1000);
        SensorsDataAPI.sharedInstance(context).enableLog(AppUtils.isDebugMode());

        //设置事件公共属性
        try {
            // Removes any stored super properties before the new set is registered.
            SensorsDataAPI.sharedInstance().clearSuperProperties();
            JSONObject p = new JSONObject();
            p.putOpt("project", "jsj");
            p.putOpt("product", "black_unique");
            p.putOpt("type", "track");
            // Root fields carry the fixed project, product and type values; the fresh object below
            // holds the super properties attached to every event.
            SensorsDataAPI.sharedInstance(context).registerRootFields(p);
            p = new JSONObject();
            p.putOpt("muid", DeviceInfo.getDeviceId(context));
            // login_id is captured once, at init. track adds sa_login_id to each event from the
            // current member instead.
            p.putOpt("login_id", UserManager.Companion.instanceLazy().getMemberId());
            // Item, location, page-source and depth fields start empty, with both sort values set
            // to "1".
            p.putOpt("item_id", "");
            p.putOpt("item_name", "");
            p.putOpt("item_sort", "1");
            p.putOpt("location", "");
            p.putOpt("location_id", "");
            p.putOpt("location_sort", "1");
            p.putOpt("page_source_type", "");
            p.putOpt("depth", "");
            CallbackRegistry.getInstance().registerCallback(new ContextCallback(context));
            SensorsDataAPI.sharedInstance(context).registerSuperProperties(p);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // 自动采集事件
        List<SensorsDataAPI.AutoTrackEventType> eventTypeList = new ArrayList<>();
        eventTypeList.add(SensorsDataAPI.AutoTrackEventType.APP_START);
        eventTypeList.add(SensorsDataAPI.AutoTrackEventType.APP_END);
        SensorsDataAPI.sharedInstance(context).enableAutoTrack(eventTypeList);

        initialized = true;
    }

    /**
     * A null props gets a new object; a given one is changed in place, with obj_id and obj_type
     * overwriting existing keys. Every click is sent under the event name "syslog", and failures
     * are only logged.
     */
    public void trackClick(String obj_id, String obj_type, JSONObject props) {
        try {
            if (props == null) {
                props = new JSONObject();
            }
            props.put("obj_id", obj_id);
            props.put("obj_type", obj_type);
            track("syslog", props);
        } catch (Exception e) {
            SALog.i("SA.SensorsDataAPI", "trackClick:" + e);
        }
    }

    /**
     * properties must not be null: the first put would throw, the exception is caught, and the
     * event is dropped. The caller's object is modified in place.
     */
    public void track(String eventName, final JSONObject properties) {
        try {
            properties.put("report_type", "android");
            final String memberId = UserManager.Companion.instanceLazy().getMemberId();
            // The member id is read on every call, so each event reflects the member logged in
            // now; with no member the value is an empty string.
            properties.put("sa_login_id", TextUtils.isEmpty(memberId) ? "" : memberId);
            SensorsDataAPI.sharedInstance().track(eventName, properties);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
