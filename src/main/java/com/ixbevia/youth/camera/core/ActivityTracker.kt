/*
 * Tracks the app's activities through lifecycle callbacks registered on the Application. It keeps
 * weak references in creation order and a separately held current activity. Creation appends the
 * activity to the list and makes it current. Resume makes it current, stores a timestamp in a weak
 * map and reports a page-view event with the titles of the current and previous pages. Destruction
 * removes the activity and, if it was current, falls back to the newest remaining entry. Only
 * activities created after registerCallbacks runs are tracked.
 */
package com.ixbevia.youth.camera.core

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import com.ixbevia.youth.camera.MainActivity
import com.ixbevia.youth.camera.analytics.AdEventReporter
import com.ixbevia.youth.camera.mvp.effect.OldPicFixActivity
import com.ixbevia.youth.camera.extensions.DurationFormat.elapsedSeconds
import com.ixbevia.youth.camera.extensions.NumberUtils.longOrDefault
import java.lang.ref.WeakReference
import java.util.LinkedList
import java.util.WeakHashMap

/**
 * A single-value enum used as a process-wide singleton, so every caller shares the state below
 * through INSTANCE.
 */
enum class ActivityTracker {
    INSTANCE;

    /**
     * Weak references in creation order, so an entry whose activity has been collected returns
     * null from get() instead of keeping the activity alive.
     */
    private val actList = LinkedList<WeakReference<Activity>>()
    private var mActivity: Activity? = null
    /**
     * Seconds computed from the timestamp stored at the current activity's last resume, or 0 when
     * no activity is current.
     */
    val currentDuration: Int
        get() {
            val activity = currentActivity
            if (activity == null) {
                return 0
            }
            val duration = durationMap[activity].longOrDefault()
            return duration.elapsedSeconds()
        }
    val currentActivityName: String
        get() {
            val activity = currentActivity
            val name = activity?.javaClass?.name
            // Falls back to a fixed Chinese message when no activity is current, so callers always
            // get a non-null name.
            return name ?: "获取不到当前Activity包名"
        }

    /**
     * 获取当前页面标题
     */
    fun getCurrentPageTitle(query: String?): String {
        return currentActivityName.getActivityTitleName(query)
    }

    /**
     * Finds the current activity in the list and returns a neighbour. If the current activity is
     * MainActivity, it returns the entry created after it; otherwise it returns the one created
     * just before it. For a list [Main, Camera] with Camera current, i is 1 and index 0 (Main) is
     * returned. An out-of-range index or a cleared reference gives null.
     */
    val previousActivity: Activity?
        get() {
            for ((i, item) in actList.withIndex()) {
                if (item.get() == currentActivity) {
                    if (currentActivity is MainActivity && actList.size > 0) {
                        return actList.getOrNull(i + 1)?.get()
                    }
                    return actList.getOrNull(i - 1)?.get()
                }
            }
            return null
        }

    private fun isCurrentActivity(activity: Activity?): Boolean {
        return activity == currentActivity
    }

    /**
     * Keys are held weakly, so entries for collected activities drop out without explicit removal.
     */
    private val durationMap = WeakHashMap<Context, Long>()

    /**获取当前Activity
     */
    val currentActivity: Activity?
        get() = mActivity

    /**设置当前Activity
     * @param activity
     */
    private fun setCurrentActivity(activity: Activity?) {
        // On null, the newest remaining list entry becomes current, which after a destroy is the
        // last-created survivor, or null when the list is empty.
        if (activity == null) {
            mActivity = null
            // 当前activity置为null，立刻设置mActivity
            if (actList.size == 0) {
                mActivity = null
            } else {
                mActivity = actList[actList.size - 1].get()
            }
        } else {
            if (mActivity != activity) {
                mActivity = activity
            }
        }
    }

    private fun addActivity(activity: Activity?) {
        if (activity != null) {
            actList.add(WeakReference(activity))
        }
    }

    private fun removeActivity(activity: Activity?) {
        if (activity == null) return
        val it = actList.iterator()
        while (it.hasNext()) {
            // Compares by identity and stops at the first match, so at most one entry is removed
            // per call.
            if (it.next().get() === activity) {
                it.remove()
                return
            }
        }
    }

    fun registerCallbacks(application: Application) {
        application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                // The activity is made current before it is appended, so currentActivity already
                // points to it when the list changes.
                setCurrentActivity(activity)
                addActivity(activity)
            }

            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityResumed(activity: Activity) {
                setCurrentActivity(activity)
                // The timestamp is refreshed on every resume, so currentDuration measures time
                // since the most recent resume, not since creation.
                durationMap[activity] = System.currentTimeMillis()

                // OldPicFixActivity still becomes current and gets a timestamp, but it reports no
                // page-view event.
                if (activity is OldPicFixActivity) {
                    return
                }
                // Only MainActivity supplies a query id, which selects the tab suffix in its
                // title.
                var queryId: String? = null
                if(activity is MainActivity){
                    queryId = activity.getCurrentQueryId()
                }
                val curTitle = getCurrentPageTitle(queryId)
                val preAct = previousActivity
                // The query id is replaced with the previous page's own id when that page is
                // MainActivity; otherwise the current page's id is reused for the previous title.
                if (preAct != null && preAct is MainActivity) {
                    queryId = preAct.getCurrentQueryId()
                }
                var preActTitle = preAct?.let { it.javaClass.name.getActivityTitleName(queryId) } ?: "没有前置页面"
                // The page type comes from the title prefix. For example, BrowserActivity gives
                // "H5页", which starts with "H5" and is reported as an H5 page.
                AdEventReporter.trackEvent(
                    "\$AppView",
                    "\$title" to curTitle,
                    "\$screen_name" to currentActivityName,
                    "page_type" to if (curTitle.startsWith("H5")) "H5页面" else "原生页面",
                    "pre_page_title" to preActTitle
                )
            }
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {
                removeActivity(activity)
                // Removal runs first so that the fallback in setCurrentActivity no longer sees the
                // destroyed activity.
                if (isCurrentActivity(activity)) {
                    setCurrentActivity(null)
                }
            }
        })
    }
}
