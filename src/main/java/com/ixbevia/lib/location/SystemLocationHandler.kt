/*
 * Wraps Android's LocationManager behind LocationHandler and delivers fixes to one
 * LocationCallback. attach stores the callback, subscribes to every enabled provider and then
 * replays the newest cached fix. stop unsubscribes but keeps the callback, so a later attach can
 * resume. onDestroy also drops the callback.
 */
package com.ixbevia.lib.location

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.location.LocationListener
import android.os.Looper

/**
 * 系统定位服务：attach 后先回调最近一次的已知位置，再回调各个已开启定位源的每次更新，直到 stop。
 * 调用方须已获得定位权限。
 */
class SystemLocationHandler(private val context: Context) : LocationHandler, LocationListener {

    private var callback: LocationCallback? = null

    /**
     * Looked up from the context on each access rather than kept in a field.
     */
    private val manager: android.location.LocationManager
        get() = context.getSystemService(Context.LOCATION_SERVICE) as android.location.LocationManager

    @SuppressLint("MissingPermission")
    override fun attach(callback: LocationCallback) {
        this.callback = callback
        try {
            var last: Location? = null
            // Each enabled provider keeps the cached fix with the latest time, so a stale GPS fix
            // loses to a fresher network one. Each is asked for updates every 1000 ms with no
            // minimum distance, delivered on the main looper.
            for (provider in manager.getProviders(true)) {
                val known = manager.getLastKnownLocation(provider)
                if (known != null && (last == null || known.time > last.time)) last = known
                manager.requestLocationUpdates(provider, 1000L, 0f, this, Looper.getMainLooper())
            }
            // The cached fix is replayed only after all providers are registered. Nothing is sent
            // when no provider has one.
            last?.let { onLocationChanged(it) }
        } catch (e: SecurityException) {
            e.printStackTrace()
        }
    }

    override fun stop() {
        manager.removeUpdates(this)
    }

    override fun onDestroy() {
        stop()
        // Cleared after stop so a late delivery reaches no one.
        callback = null
    }

    override fun onLocationChanged(location: Location) {
        callback?.onLocation(location.latitude, location.longitude, location.altitude, location.accuracy,
            location.bearing, location.speed, location.time)
    }
}
