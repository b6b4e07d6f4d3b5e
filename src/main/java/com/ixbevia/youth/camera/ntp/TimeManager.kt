/*
 * Keeps a network-calibrated clock. The first call to getCurrentTimeMillis starts a background
 * thread that asks NTP servers in list order and stores the gap between the first reply and the
 * boot clock. Later calls add that gap to SystemClock.elapsedRealtime, so the result follows
 * network time even if the device wall clock is changed. Until a reply arrives, or when the stored
 * local-time switch is on, System.currentTimeMillis is returned.
 */
package com.ixbevia.youth.camera.ntp

import android.os.SystemClock
import com.ixbevia.lib.data.KeyValueProxy
import com.ixbevia.youth.camera.log.Logger

object TimeManager {

    @Volatile
    private var networkOffset: Long = 0
    private var fallbackOffset: Long = 0

    @Volatile
    private var isCalibrated: Boolean = false
    @Volatile
    private var isCalibrating: Boolean = false

    private val ntpServers = mutableListOf(
        "ntp1.aliyun.com",
        "ntp2.aliyun.com",
        "ntp3.aliyun.com",
        "ntp4.aliyun.com",
        "ntp5.aliyun.com",
        "ntp6.aliyun.com",
        "ntp7.aliyun.com",
        "cn.pool.ntp.org",
        "time.nist.gov",
        "dns1.synet.edu.cn",
        "news.neu.edu.cn",
        "dns.sjtu.edu.cn",
        "dns2.synet.edu.cn",
        "ntp.glnet.edu.cn",
        "s2g.time.edu.cn",
        "ntp.gwadar.cn",
    )


    /**
     * 发起时间校验
     */
    @Synchronized
    private fun startCalibrateTime() {
        // @Synchronized together with the isCalibrating flag lets only one calibration thread run
        // at a time, and once calibrated every call returns here.
        if (isCalibrated) {
            return
        }
        if (isCalibrating) {
            log("已发起校验同步，请稍后再试")
            return
        }
        isCalibrating = true
        var isStopCalibrate = false
        // The thread makes a single pass over the servers, since isStopCalibrate is set after the
        // for loop whether or not one answered. If all fail, isCalibrated stays false and the next
        // getCurrentTimeMillis call starts another pass.
        Thread {
            while (true) {
                if (isStopCalibrate) {
                    break
                }
                for (ntpHost in ntpServers) {
                    val time = requestNetworkTime(ntpHost)
                    log("get time from $ntpHost success:${time > 0}")
                    if (time > 0) {
                        saveNetworkTime(time)
                        isStopCalibrate = true
                        isCalibrated = true
                        break
                    }
                }
                isStopCalibrate = true
            }
            isCalibrating = false
        }.start()
    }

    /**
     * 网络时间校验
     */
    private fun requestNetworkTime(ntpHost: String): Long {
        val sntpClient = NtpClient()
        val isSuccessful = sntpClient.syncWithServer(ntpHost, 500)
        return if (isSuccessful) sntpClient.getNtpTime() else -1
    }


    /**
     * 保存网络时间
     */
    private fun saveNetworkTime(networkTime: Long) {
        if (networkTime <= 0) return
        // The offset is network time minus milliseconds since boot, e.g. a reply of 900000 at
        // elapsedRealtime 50000 gives 850000, so later reads need only elapsedRealtime plus the
        // offset.
        networkOffset = networkTime - SystemClock.elapsedRealtime()
        KeyValueProxy.getInstance().putLong("key_network_interval_time", networkOffset)
        log("网络时间:$networkTime -开机时间差:$networkOffset")
    }


    /**
     * 复杂业务处理中，建议获取一个时间段内的一个固定时间戳
     * 避免重复调用造成的高精度时间误差
     */
    @JvmStatic
    fun getCurrentTimeMillis(): Long {
        startCalibrateTime()
        if (isUseLocalTime()) {
            return System.currentTimeMillis()
        } else {
            if (networkOffset > 0) {
                return SystemClock.elapsedRealtime() + networkOffset
            } else if (fallbackOffset > 0) {
                return SystemClock.elapsedRealtime() + fallbackOffset
            }
        }
        return System.currentTimeMillis()
    }


    @JvmStatic
    fun isUseLocalTime(): Boolean {
        return KeyValueProxy.getInstance().getBoolean("key_use_local_time")
    }


    private fun log(msg: String) {
        Logger.logError("TimeManager", msg)
    }
}
