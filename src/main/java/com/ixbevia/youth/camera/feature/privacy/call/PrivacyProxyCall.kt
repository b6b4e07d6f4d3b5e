/*
 * Routes privacy-sensitive system reads through static methods that callers use in place of the
 * direct system calls. The device id, the subscriber id, the ANDROID_ID setting, the Wi-Fi MAC and
 * the serial go through cached, which asks PrivacyCache first and calls the system only on a miss.
 * Package queries, clipboard access, other settings and interface hardware addresses pass straight
 * to the system on every call.
 */
package com.ixbevia.youth.camera.feature.privacy.call

import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.content.ContentResolver
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.net.wifi.WifiInfo
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import java.net.NetworkInterface

/**
 * 隐私接口代理：敏感的系统调用统一从这里经过，设备标识类结果缓存在 PrivacyCache 中，进程内只向系统读取一次
 */
object PrivacyProxyCall {

    object Proxy {

        @JvmStatic
        @SuppressLint("MissingPermission", "HardwareIds")
        fun getDeviceId(manager: TelephonyManager): String? =
            cached("deviceId") { manager.deviceId }

        @JvmStatic
        @SuppressLint("MissingPermission", "HardwareIds")
        fun getSubscriberId(manager: TelephonyManager): String? =
            cached("subscriberId") { manager.subscriberId }

        @JvmStatic
        fun getString(resolver: ContentResolver, name: String): String? =
            if (name == Settings.Secure.ANDROID_ID) {
                cached("secure_$name") { Settings.Secure.getString(resolver, name) }
            } else {
                Settings.Secure.getString(resolver, name)
            }

        @JvmStatic
        fun getHardwareAddress(networkInterface: NetworkInterface): ByteArray? =
            networkInterface.hardwareAddress

        @JvmStatic
        @SuppressLint("HardwareIds")
        fun getMacAddress(info: WifiInfo): String? = cached("wifiMac") { info.macAddress }

        /**
         * 没有权限时系统抛出 SecurityException，此时返回 Build.UNKNOWN
         */
        @JvmStatic
        @SuppressLint("MissingPermission", "HardwareIds")
        fun getSerial(): String = cached("serial") {
            // Because the exception is caught inside the read lambda, the Build.UNKNOWN fallback
            // is what cached stores after a failure. The elvis below also turns a null coming back
            // from the cache into Build.UNKNOWN.
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) Build.getSerial() else Build.SERIAL
            } catch (e: Exception) {
                Build.UNKNOWN
            }
        } ?: Build.UNKNOWN

        @JvmStatic
        fun getInstalledPackages(manager: PackageManager, flags: Int): List<PackageInfo> =
            manager.getInstalledPackages(flags)

        @JvmStatic
        fun queryIntentActivities(manager: PackageManager, intent: Intent, flags: Int): List<ResolveInfo> =
            manager.queryIntentActivities(intent, flags)

        @JvmStatic
        fun getPrimaryClip(manager: ClipboardManager): ClipData? = manager.primaryClip

        @JvmStatic
        fun setPrimaryClip(manager: ClipboardManager, clip: ClipData) {
            manager.setPrimaryClip(clip)
        }

        /**
         * Returns the cached entry when PrivacyCache reports the key. Otherwise it calls read once
         * and stores the result under key before returning it, null included. Once the key is
         * held, the manager or info passed by later callers is never touched.
         */
        private fun cached(key: String, read: () -> String?): String? {
            val cache = PrivacyCache.instance
            if (cache.hasKey(key)) {
                return cache[null, key]
            }
            val value = read()
            cache.put(value, key)
            return value
        }
    }
}
