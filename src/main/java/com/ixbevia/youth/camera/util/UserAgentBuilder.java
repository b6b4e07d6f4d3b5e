/*
 * Appends app identification fields to a given default user agent, reading the channel, the app
 * version, a stored switch and a device identifier.
 */
package com.ixbevia.youth.camera.util;

import android.text.TextUtils;

import com.ixbevia.lib.common.util.AppUtils;
import com.ixbevia.lib.data.KeyValueProxy;
import com.ixbevia.youth.camera.base.PreferenceKeys;

/**
 * 构建 User-Agent
 * 格式: AppName/xxx Channel/xxx AppVersion/xxx IsBanana/0|1 OS/Android AppTag/xxx Muid/xxx
 */
public class UserAgentBuilder {

    public static String buildUserAgent(String defaultUserAgent) {
        // A null or empty default yields an empty string, not the app fields alone.
        if (TextUtils.isEmpty(defaultUserAgent)) {
            return "";
        }

        StringBuilder sb = new StringBuilder(defaultUserAgent);
        sb.append(" ");
        // The giao# marker sits between the default agent and the app fields, ahead of AppName.
        sb.append("giao");
        sb.append("#");

        sb.append("AppName/").append("mofangcamera");// 应用名称

        sb.append(" Channel/").append(ChannelUtils.Companion.getChannel()); // 渠道号

        sb.append(" AppVersion/").append(AppUtils.getVersionName()); // 应用版本号

        // When the key has never been stored the value defaults to 1.
        int isBanana = KeyValueProxy.Companion.getInstance().getBoolean(PreferenceKeys.Keys.isBananaKey(), true) ? 1 : 0;
        sb.append(" IsBanana/").append(isBanana); // 香蕉 0关 1开

        sb.append(" OS/Android");// 固定写死 OS/Android
        sb.append(" AppTag/main");// 应用的环境标识
        sb.append(" Muid/").append(DeviceInfo.getMuid()); // 设备唯一标识

        return sb.toString();
    }

}
