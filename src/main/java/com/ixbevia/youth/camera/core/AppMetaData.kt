/*
 * Reads a string entry from the application's manifest meta-data through the package manager. It
 * returns an empty string when the package lookup fails, no meta-data exists, or the key is
 * missing or not a string.
 */
package com.ixbevia.youth.camera.core

import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import com.ixbevia.lib.common.util.AppUtils

class AppMetaData {
    companion object {
        fun getMetaData(key:String):String{
            var ai: ApplicationInfo? = null
            try {
                ai = AppUtils.getContext().getPackageManager()
                    .getApplicationInfo(AppUtils.getContext().getPackageName(), PackageManager.GET_META_DATA)
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }
            val metaData = ai?.metaData
            val string = metaData?.getString(key)
            return string ?: ""
        }
    }
}
