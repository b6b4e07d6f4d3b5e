/*
 * Decides whether to show an in-app update prompt, using a remote switch whose extra info holds
 * the version config as JSON. checkUpdate queries the switch, wraps the parsed config in an
 * UpdateInfo and hands it to the callback's interceptResponse. If the callback does not intercept
 * it, isUpdateRequired filters the config by platform, version and channel, then applies the
 * prompt rule. Each path that shows no dialog reports onNoUpdate at once. When a dialog is shown,
 * the result is reported later from the dismiss handler. The updateInfo field is shared state and
 * must be set by checkUpdate before isUpdateRequired can return true.
 */
package com.ixbevia.youth.camera.update;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.ixbevia.lib.common.util.AppUtils;
import com.ixbevia.lib.common.util.JsonUtils;
import com.ixbevia.lib.data.KeyValueProxy;
import com.ixbevia.youth.camera.update.switches.SwitchInfo;
import com.ixbevia.youth.camera.update.switches.SwitchListener;
import com.ixbevia.youth.camera.update.switches.SwitchManager;
import com.ixbevia.youth.camera.util.ChannelUtils;
import com.ixbevia.youth.camera.util.DeviceInfo;
import com.ixbevia.youth.camera.util.TimeSync;

import java.util.List;

public class UpdateChecker {
    private UpdateDialog dialog;
    private Activity activity;
    private UpdateInfo updateInfo;
    private UpdateCallback callback;

    public UpdateChecker(Activity activity) {
        this.activity = activity;
    }

    /**
     * The callback is stored in a field because the dialog dismiss handler uses it later, after
     * this call has returned.
     */
    public void checkUpdate(UpdateCallback callback) {
        this.callback = callback;
        SwitchManager.getInstance().querySwitch("MFXJ_CODE_01", "10059","ALL",
                new SwitchListener() {
                    @Override
                    public void onSuccess(SwitchInfo bean) {

                        if (bean!=null&&!TextUtils.isEmpty(bean.getExtraInfo())) {
                            String extraInfo = bean.getExtraInfo();
                            // The switch payload holds only the inner UpdateData, so it is wrapped
                            // in the same nesting that UpdateInfo would have if it were
                            // deserialized as a whole.
                            UpdateInfo.UpdateData updateData = JsonUtils.fromJson(extraInfo,UpdateInfo.UpdateData.class);
                            updateInfo = new UpdateInfo();
                            updateInfo.updateData = new TantuResponse.ResponseData<>();
                            updateInfo.updateData.data = updateData;
                            // If interceptResponse returns true, the caller has consumed the
                            // response, and the version check is skipped.
                            if (!UpdateChecker.this.callback.interceptResponse(updateInfo)) {
                             // Only a switch status of 1 enables the check. Any other status
                             // reports no update.
                             if (bean.getSwitchStatus()==1){
                                 // When this returns true, onNoUpdate is not called here. A dialog
                                 // is open, and onDialogDismiss decides what happens next.
                                 boolean updateRequired = UpdateChecker.this.isUpdateRequired();
                                 if(!updateRequired){
                                     UpdateChecker.this.callback.onNoUpdate();
                                 }

                             }else{
                                 UpdateChecker.this.callback.onNoUpdate();
                             }

                            }else{
                                UpdateChecker.this.callback.onNoUpdate();

                            }
                        }else{
                            // A null bean or empty extraInfo counts as failure; onFail(404) reports
                            // no update.
                            onFail(404);
                        }

                    }

                    @Override
                    public void onFail(int errorCode) {
                        callback.onNoUpdate();
                    }
                });
    }

    /**
     * Returns false at the first filter that fails: the config is missing, sys_type is set to
     * something other than "android", the remote version is not ahead, or the local channel is not
     * listed. Only rules 1 and 2 can return true, and both open the dialog as a side effect.
     */
    public boolean isUpdateRequired() {
        if (updateInfo != null
                && updateInfo.updateData != null
                && updateInfo.updateData.data != null
                && updateInfo.updateData.data.versionConfig != null) {
            UpdateInfo.VersionConfig config = updateInfo.updateData.data.versionConfig;
            if (!TextUtils.isEmpty(config.sys_type) && !"android".equalsIgnoreCase(config.sys_type)) {
                return false;
            }
            String app_version = config.app_version;
            String localVersion = AppUtils.getVersionName();
            // Any compareVersion result below 1 stops here, so only a positive result (remote
            // compared against local) goes on to the channel check.
            int result = DeviceInfo.compareVersion(app_version, localVersion);
            if (result < 1) {
                return false;
            }
            String channel = ChannelUtils.Companion.getChannel();
            Object app_channel = config.app_channel;
            // app_channel is an untyped Object, so it may arrive as a JSON list or as a string. An
            // empty list lets every channel through, because the loop body never runs.
            if (app_channel != null && app_channel instanceof List) {
                List channelArray = (List) app_channel;
                for (int i = 0; channelArray != null && i < channelArray.size(); i++) {
                    String c = channelArray.get(i).toString();
                    if (channel.equalsIgnoreCase(c)) {
                        break;
                    }
                    // A miss on the last element means no entry matched. For example, with the
                    // list ["a","b"] and channel "c", the check fails at i=1. With channel "b",
                    // the loop breaks at i=1 before reaching this line.
                    if (i == (channelArray.size() - 1)) {
                        return false;
                    }
                }
            } else if (app_channel instanceof String) {
                // An empty channel string applies to every channel. A non-empty one needs a
                // case-insensitive match with the local channel.
                if (!TextUtils.isEmpty(app_channel.toString())) {
                    if (TextUtils.isEmpty(channel) || !channel.equalsIgnoreCase(config.app_channel.toString())) {
                        return false;
                    }
                }
            }

            switch (config.rule) {
                case 1:
                    // optional update: prompt at most once a day
                    final String LAST_CHECK_KEY = "app_update_last_check_time";
                    long lastTime = KeyValueProxy.Companion.getInstance().getLong(LAST_CHECK_KEY, 0);
                    // The stored time starts at 0, which is not today, so the first check always
                    // prompts. After that, the prompt appears again only once the stored day is
                    // over.
                    if (!DateUtils.isToday(lastTime)) {
                        KeyValueProxy.Companion.getInstance().putLong(LAST_CHECK_KEY, TimeSync.getInstance().getCurrentTime());
                        showDialog(config);
                        return true;
                    }
                    return false;
                case 2:
                    // forced update: prompt every time
                    KeyValueProxy.Companion.getInstance().remove("app_update_last_check_time");
                    showDialog(config);
                    return true;
                default:
                    return false;
            }
        }
        return false;
    }


    /**
     * If a dialog is already visible, no second one opens. The caller still returns true, so no
     * onNoUpdate is reported from this call.
     */
    private void showDialog(UpdateInfo.VersionConfig config) {
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        dialog = new UpdateDialog(activity, config);
        dialog.setOnDismissListener(dialog -> onDialogDismiss(config, dialog));
        dialog.show();
    }

    /**
     * A forced update leaves the host activity through onBackPressed. An optional one reports
     * onNoUpdate, so the caller can go on with its flow.
     */
    private void onDialogDismiss(UpdateInfo.VersionConfig config, DialogInterface dialog1) {
        if (config.rule == 2) {
            activity.onBackPressed();
        } else {
            callback.onNoUpdate();
        }
    }

    /**
     * Both hooks have no-op defaults, so subclasses override only what they need. By default
     * interceptResponse returns false, which lets the normal check run.
     */
    public static abstract class UpdateCallback {
        public boolean interceptResponse(UpdateInfo response) {
            return false;
        }

        public void onNoUpdate() {

        }
    }
}
