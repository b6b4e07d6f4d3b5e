/*
 * Serializable model of the update config. A top-level holder wraps UpdateData, which carries the
 * VersionConfig that UpdateChecker filters and UpdateDialog displays.
 */
package com.ixbevia.youth.camera.update;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UpdateInfo implements Serializable {

    /**
     * Gson maps this field from that exact long JSON key. UpdateChecker builds the object by hand
     * instead, and never reads this key.
     */
    @SerializedName(value = "middleware_group__Homepage_CheckUpdateInfo_v1_15")
    public TantuResponse.ResponseData<UpdateData> updateData;

    public static class VersionConfig implements Serializable {
        public String app_version;//版本号
        // 1.弹窗  2.强制
        public int rule;
        /**
         * Typed as Object because the config may send either a list of channel names or a single
         * string. UpdateChecker handles both forms.
         */
        public Object app_channel;
        public String app_link;
        public String explain;
        public String title;
        public String app_remark;
        public String env_flag;
        public String space;
        public String sys_type;
    }

    public static class UpdateData implements Serializable {
        public VersionConfig versionConfig;
    }


}
