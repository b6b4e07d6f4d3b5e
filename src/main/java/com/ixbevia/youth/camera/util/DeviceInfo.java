/*
 * Collects device and network descriptors (phone device ID, Android ID, MAC address, carrier,
 * connection type), a storage directory, a version comparator and a persisted identifier.
 * Identifier reads go through PrivacyProxyCall.Proxy, and failures inside the readers' try blocks
 * come back as null, an empty string or "unknown" instead of an exception. getMacAddress chains
 * getHardwareMac and getWifiMac, getNetworkType hands connected mobile networks to
 * getMobileNetworkGeneration, and getMuid caches getAndroidId's result in KeyValueProxy. The
 * static path field runs getCameraDir when the class loads, so AppUtils.getContext() must already
 * be usable at that point.
 */
package com.ixbevia.youth.camera.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.ixbevia.lib.common.util.AppUtils;
import com.ixbevia.lib.data.KeyValueProxy;
import com.ixbevia.lib.ids.OaidManager;
import com.ixbevia.youth.camera.feature.privacy.call.PrivacyProxyCall;
import com.hjq.permissions.XXPermissions;

import java.io.File;
import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DeviceInfo {
    /**
     * Computed once at class load, so it keeps whichever directory getCameraDir chose for the
     * storage permission state at that moment.
     */
    private static final String uuidFilePath = getCameraDir() + File.separator + "uuid";

    /**
     * DeviceId
     */
    @SuppressLint("MissingPermission")
    public static String getDeviceId(Context context) {
        // From API 29 on the method returns null without touching TelephonyManager; only API 28
        // and below reach the permission check.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            return null;
        }
        try {
            // Without READ_PHONE_STATE the answer is null, and any exception from the proxied read
            // also ends as null.
            if (ContextCompat.checkSelfPermission(context,
                    Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                return null;
            }
            return PrivacyProxyCall.Proxy.getDeviceId((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * UUID
     */
    public static String getUuid(){
        return OaidManager.Companion.getOaid();
    }

    /**
     * AndroidId
     */
    @SuppressLint("HardwareIds")
    public static String getAndroidId(Context context) {
        String androidId = "";
        try {
            androidId = PrivacyProxyCall.Proxy.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            // This single fixed value is treated as no ID and replaced by an empty string; with
            // the catch and the null check below, the method never returns null.
            if("9774d56d682e549c".equals(androidId)) {
                androidId = "";
            }
        } catch (Exception ex) {
            androidId = "";
        }
        return androidId != null ? androidId : "";
    }

    /**
     * MAC
     */
    public static String getMacAddress(Context context) {
        String macAddress = "";
        if (context == null) {
            return "";
        }

        // Below API 23 the WifiManager path is used directly; from 23 on, the network interfaces
        // are read first and WifiManager is only a fallback when that gives null or an empty
        // string.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            macAddress = getWifiMac(context);
        } else {
            macAddress = getHardwareMac();
            if (TextUtils.isEmpty(macAddress)) {
                macAddress = getWifiMac(context);
            }
        }
        return macAddress;
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    private static String getHardwareMac() {
        try {
            // Only interfaces named wlan0 or eth0 count, and the first of them in enumeration
            // order decides the result: if it has no hardware address the method returns null
            // without looking at the other.
            Enumeration<NetworkInterface> nis = NetworkInterface.getNetworkInterfaces();
            while (nis.hasMoreElements()) {
                NetworkInterface ni = nis.nextElement();
                if (!("wlan0".equals(ni.getName())) && !("eth0".equals(ni.getName()))) {
                    continue;
                }
                byte[] mac = PrivacyProxyCall.Proxy.getHardwareAddress(ni);
                if ((mac == null) || (mac.length == 0)) {
                    return null;
                }

                StringBuilder buf = new StringBuilder();
                for (byte b : mac) {
                    // Each byte becomes two upper-case hex digits and a colon; %X prints a
                    // negative byte as unsigned, so (byte) 0xAB gives "AB". Bytes {0x0A, 0xAB}
                    // build "0A:AB:", the trailing colon is dropped, and lower-casing gives
                    // "0a:ab".
                    buf.append(String.format("%02X:", b));
                }
                if (buf.length() > 0) {
                    buf.deleteCharAt(buf.length() - 1);
                }
                return buf.toString().toLowerCase(Locale.getDefault());
            }

            return null;
        }
        catch (Throwable e) {}
        return null;
    }

    private static String getWifiMac(Context context) {
        if (context == null) {
            return "";
        }

        try {
            WifiManager wifi = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
            // The permission is checked before getConnectionInfo; without it, or on any Throwable,
            // the result is an empty string.
            if (!hasPermission(context, Manifest.permission.ACCESS_WIFI_STATE))
                return "";
            WifiInfo info = wifi.getConnectionInfo();
            return PrivacyProxyCall.Proxy.getMacAddress(info);
        } catch (Throwable t) {
            return "";
        }
    }

    public static boolean hasPermission(Context context, String permission) {
        if (context == null)
            return false;
        boolean hasPermission = false;
        // From API 23 Context.checkSelfPermission is called through reflection, a result of 0
        // (PackageManager.PERMISSION_GRANTED) means granted, and any Throwable leaves the answer
        // false; earlier versions ask PackageManager about the app's own package.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                Class classContext = Class.forName("android.content.Context");
                Method methodCheckCallingOrSelfPermission = classContext.getMethod("checkSelfPermission", String.class);
                int result = ((Integer)methodCheckCallingOrSelfPermission.invoke(context, permission)).intValue();
                if (result == 0)
                    hasPermission = true;
                else
                    hasPermission = false;
            } catch (Throwable t) {
            }
        } else {
            PackageManager pm = context.getPackageManager();
            if (pm.checkPermission(permission, context.getPackageName()) == 0)
                hasPermission = true;
            else
                hasPermission = false;
        }
        return hasPermission;
    }

    /**
     * 获取camera本地文件路径
     */
    public static String getCameraDir() {
        String path;
        // With WRITE_EXTERNAL_STORAGE granted the folder is "camera" under the external storage
        // root, otherwise "camera" under the app's external cache directory; the directory is only
        // named here, not created.
        if (XXPermissions.isGranted(AppUtils.getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "camera";
        } else {
            path = AppUtils.getContext().getExternalCacheDir() + File.separator + "camera";
        }

        return path;
    }

    /**
     * 比较版本大小
     */
    public static int compareVersion(String version1, String version2) {
        if (TextUtils.isEmpty(version1) || TextUtils.isEmpty(version2)) {
            return 0;
        }

        // Both strings must start with three dot-separated numbers, so "1.2" or "v1.2.3" compare
        // as 0, while text after the third part still passes this check.
        Pattern pattern = Pattern.compile("^\\d+\\.\\d+\\.\\d+");
        Matcher matcher1 = pattern.matcher(version1);
        Matcher matcher2 = pattern.matcher(version2);

        if (matcher1.find() == false || matcher2.find() == false) {
            return 0;
        }

        if (version1.equals(version2)) {
            return 0;
        }

        // The pattern only checks the first three parts; if any part after splitting does not
        // parse as an int, the result is 0. Parts compare numerically, so "1.10.0" is above "1.9.0".
        try {
        String[] versionArr1 = version1.split("\\.");
        String[] versionArr2 = version2.split("\\.");
        int index = 0;
        int minLen = Math.min(versionArr1.length, versionArr2.length);
        int diff = 0;

        // Parts are parsed pairwise and the loop stops at the first unequal pair, leaving diff
        // non-zero and index on that part. Later parts are never parsed, so "2.0.0.x" against
        // "1.0.0" returns 1 rather than reaching the NumberFormatException.
        while (index < minLen
                && (diff = Integer.parseInt(versionArr1[index])
                - Integer.parseInt(versionArr2[index])) == 0) {
            index++;
        }

        if (diff == 0) {
            for (int i = index; i < versionArr1.length; i++) {
                if (Integer.parseInt(versionArr1[i]) > 0) {
                    return 1;
                }
            }

            for (int i = index; i < versionArr2.length; i++) {
                if (Integer.parseInt(versionArr2[i]) > 0) {
                    return -1;
                }
            }

            return 0;
        } else {
            return diff > 0 ? 1 : -1;
        }
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static String getMuid() {
        KeyValueProxy.Companion companion = KeyValueProxy.Companion;
        // The stored value is reused across calls; when it is missing or empty the Android ID is
        // read and written back, and an empty Android ID is stored as empty, so the read repeats
        // on the next call.
        String mUidString = companion.getInstance().getString("muid_uuid_key", null);
        if (TextUtils.isEmpty(mUidString)) {
            mUidString = getAndroidId(AppUtils.getContext());
            companion.getInstance().putString("muid_uuid_key", mUidString);
        }
        return mUidString;
    }

    public static String getNetworkType(Context context) {
        try {
            // Without the INTERNET permission the result is "unknown" and ConnectivityManager is
            // never queried.
            if (XXPermissions.isGranted(context,
                    Manifest.permission.INTERNET)) {
                ConnectivityManager connectivityManager
                        = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo wifiNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

                //获取移动网络的连接情况
                NetworkInfo mobileNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

                // Wi-Fi is checked first, so a device connected to both reports "WIFI"; a
                // connected mobile network is described by its generation, and anything else,
                // including a null NetworkInfo, is "unknown".
                if (wifiNetworkInfo != null && wifiNetworkInfo.isAvailable() && wifiNetworkInfo.isConnected()) {
                    return "WIFI";
                }
                if (mobileNetworkInfo != null && mobileNetworkInfo.isAvailable() && mobileNetworkInfo.isConnected()) {
                    return getMobileNetworkGeneration(context);
                }
                return "unknown";
            }
            return "unknown";
        } catch (Exception e) {
            return "unknown";
        }
    }

    @SuppressLint("MissingPermission")
    public static String getCarrierName(Context context) {
        String result = "unknown";
        if (!XXPermissions.isGranted(context,
                Manifest.permission.READ_PHONE_STATE)) {
            return result;
        }
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // The SIM operator name is used when non-empty; only an empty or null name falls back
            // to the subscriber ID prefix lookup.
            result = telephonyManager.getSimOperatorName();
            if (TextUtils.isEmpty(result)) {
                String IMSI = "";
                TelephonyManager iPhoneManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                IMSI = PrivacyProxyCall.Proxy.getSubscriberId(iPhoneManager);
                // A recognised prefix returns its fixed carrier name, an unrecognised ID returns
                // an empty string, and a null ID returns "unknown", so the fallback has three
                // distinct outcomes.
                if (IMSI != null) {
                    if (IMSI.startsWith("46000") || IMSI.startsWith("46002") || IMSI.startsWith("46007")) {
                        return "中国移动";
                    } else if (IMSI.startsWith("46001") || IMSI.startsWith("46006")) {
                        return "中国联通";
                    } else if (IMSI.startsWith("46003")) {
                        return "中国电信";
                    }
                    return "";
                }
                return "unknown";
            }
        } catch (Exception e) {
            return "unknown";
        }
        return result;
    }

    /**
     * 获取网络类型
     */
    private static String getMobileNetworkGeneration(Context context) {
        String result = "unknown";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

            // The numeric type is mapped to a label through the chain below; codes not listed keep
            // "unknown", code 0 gets its own "UNKOWN" string, and an exception from the telephony
            // call also leaves "unknown".
            int networkType = telephonyManager.getNetworkType();

            if (networkType == 4) {
                result = "2G";
            } else if (networkType == 2) {
                result = "2G";
            } else if (networkType == 5) {
                result = "3G";
            } else if (networkType == 6) {
                result = "3G";
            } else if (networkType == 1) {
                result = "2G";
            } else if (networkType == 8) {
                result = "3G";
            } else if (networkType == 10) {
                result = "HSPA";
            } else if (networkType == 9) {
                result = "HSUPA";
            } else if (networkType == 3) {
                result = "3G";
            } else if (networkType == 13) {
                result = "4G";
            } else if (networkType == 20) {
                result = "5G";
            } else if (networkType == 0) {
                result = "UNKOWN";
            }
        } catch (Exception e) {
        }
        return result;
    }
}
