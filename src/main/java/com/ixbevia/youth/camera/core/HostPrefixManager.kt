/*
 * Keeps an optional host prefix in key-value storage and, while one is set, shows it as a red
 * label on every activity that starts. Pass the Application to registerCallbacks once. Its
 * callbacks run showPrefixBanner on each onActivityStarted and do nothing on the other lifecycle
 * events. setHostPrefix stores the prefix without its trailing dash. getHostPrefix adds one dash
 * back, or returns an empty string when nothing is stored. hasHostPrefix and the banner both
 * decide from that returned value.
 */
package com.ixbevia.youth.camera.core

import android.app.Activity
import android.app.Application
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.alibaba.android.arouter.utils.TextUtils
import com.ixbevia.lib.data.KeyValueProxy
import com.ixbevia.youth.camera.util.StatusBarUtils

/**
 * 切换主机前缀
 *
 */
class HostPrefixManager {
    companion object{
        /**
         * Marks the label so a later start of the same activity can find it in the decor view.
         */
        private const val PREFIX_BANNER_TAG = "host_prefix_banner"

        fun registerCallbacks(application: Application){
            // Each call adds another callback instance; the tag check in showPrefixBanner still
            // keeps one label per activity.
            application.registerActivityLifecycleCallbacks(
                PrefixLifecycleCallbacks()
            )
        }

        private class PrefixLifecycleCallbacks : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {

            }

            override fun onActivityStarted(activity: Activity) {
                showPrefixBanner(activity)
            }

            override fun onActivityResumed(activity: Activity) {

            }

            override fun onActivityPaused(activity: Activity) {

            }

            override fun onActivityStopped(activity: Activity) {

            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {

            }

            override fun onActivityDestroyed(activity: Activity) {

            }
        }

        fun hasHostPrefix(): Boolean {
            return getHostPrefix().isNotEmpty()
        }

        fun showPrefixBanner(activity: Activity){
            val domainPrefix = getHostPrefix()
            // getHostPrefix returns an empty string when no prefix is stored, so no label is
            // added.
            if(TextUtils.isEmpty(domainPrefix)){
                return
            }
            // Started again on every return to the activity; one label is enough.
            if (activity.window.decorView.findViewWithTag<TextView>(PREFIX_BANNER_TAG) != null) {
                return
            }
            val textView = TextView(activity)
            textView.tag = PREFIX_BANNER_TAG
            textView.setBackgroundColor(Color.RED)
            textView.setTextColor(Color.WHITE)
            // Every dash is removed, not only the trailing one: a stored "dev" reads as "dev-" and
            // shows "dev", and "a-b" shows "ab".
            textView.text = domainPrefix.replace("-", "")
            textView.textSize = 12f
            val params = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            // The top margin equals the status bar height, so the label sits just below that bar,
            // centred horizontally.
            params.topMargin = StatusBarUtils.getStatusBarHeight(activity)
            params.gravity = Gravity.CENTER_HORIZONTAL
            // Added over the activity's existing content rather than replacing it.
            activity.addContentView(textView,params)
        }

        fun setHostPrefix(prefix: String) {
            // Stored without the dash; getHostPrefix appends it on read. The edit box shows the
            // prefix with its dash, so a dash kept there is dropped here.
            KeyValueProxy.getInstance().putString("host_prefix_key", prefix.removeSuffix("-"))
        }

        fun getHostPrefix(): String {
            // Defaults to an empty string when the key has never been written.
            val prefix = KeyValueProxy.getInstance().getString("host_prefix_key", "")
            if(!TextUtils.isEmpty(prefix)){
                return "$prefix-"
            }
            return ""
        }
    }
}
