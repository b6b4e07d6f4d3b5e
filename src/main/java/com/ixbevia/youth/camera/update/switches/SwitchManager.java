/*
 * Singleton that queries the remote switch service for one switch and passes the result to a
 * SwitchListener. querySwitch posts a request built from the switch code, the switch id, a version
 * and the current member id, tied to the application lifecycle. A success status from HttpDataUtil
 * forwards the returned config. Any other status is forwarded as an error code. A transport
 * exception is reported as 404. The app version sent by default is cut to its leading x.y.z form
 * and cached after the first lookup.
 */
package com.ixbevia.youth.camera.update.switches;

import android.text.TextUtils;

import com.ixbevia.lib.common.util.AppUtils;
import com.ixbevia.youth.camera.core.UserManager;
import com.ixbevia.youth.camera.http.HttpDataUtil;
import com.ixbevia.youth.camera.http.SwitchHttpData;
import com.ixbevia.youth.camera.http.api.SwitchIdApi;
import com.hjq.http.EasyHttp;
import com.hjq.http.lifecycle.ApplicationLifecycle;
import com.hjq.http.listener.OnHttpListener;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SwitchManager {
        private static SwitchManager instance;
        private String switchKey = "all_switch_key";
        private List<SwitchInfo> switchList = new ArrayList<>();
        private long lastRequestTime = 0;
        private long requestInterval = 3 * 60 * 1000;//配置请求时间间隔


        Pattern versionPattern = Pattern.compile("^\\d+\\.\\d+\\.\\d+");
        private String versionName;

        private SwitchManager() {

        }


        /**
         * The instance is created lazily on first use, with a second null check inside the lock so
         * that concurrent first calls create only one instance.
         */
        public static SwitchManager getInstance() {
            if (instance == null) {
                synchronized (SwitchManager.class) {
                    if (instance == null) {
                        instance = new SwitchManager();
                    }
                }
            }
            return instance;
        }


        // keeps only the leading "x.y.z" part of the app version
        private String getVersionName() {
            // Computed once and cached. For example, "2.5.1-beta" becomes "2.5.1". A name without
            // a leading x.y.z pattern is kept whole.
            if (TextUtils.isEmpty(versionName)) {
                versionName = AppUtils.getVersionName();
                Matcher matcher = versionPattern.matcher(versionName);
                if (matcher.find()) {
                    versionName = matcher.group();
                }
            }
            return versionName;
        }

    public void querySwitch(final String tag, final String switchId, String version, final SwitchListener onConfigQueryListen) {
        final String userId = UserManager.Companion.instanceLazy().getMemberId();
        // An explicit version, such as the "ALL" passed by UpdateChecker, is sent as given. Only
        // an empty or null version falls back to the trimmed app version.
        String versionCode = TextUtils.isEmpty(version)?getVersionName():version;
        EasyHttp.post(ApplicationLifecycle.getInstance())
                .api(new SwitchIdApi().setSwitchCode(tag).setSwitchId(switchId).setEndPointVersion(versionCode)
                        .setEndPointType("1").setUid(userId))
                .request(new OnHttpListener<SwitchHttpData<SwitchInfo>>() {
                    @Override
                    public void onSucceed(SwitchHttpData<SwitchInfo> result) {
                        int code = result.getStatus();
                        // Success is decided by the response status code, not just by the HTTP
                        // call completing. Any failing status is passed through unchanged to
                        // onFail.
                        if (HttpDataUtil.INSTANCE.isRequestSucceed(code)) {
                            onConfigQueryListen.onSuccess(result.getConfig());
                        } else {
                            onConfigQueryListen.onFail(code);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // Network or parsing exceptions are reduced to the fixed code 404.
                        // UpdateChecker uses the same code for an empty switch payload.
                        onConfigQueryListen.onFail(404);
                    }
                });
    }
}
