package com.ixbevia.youth.camera.analytics

import com.ixbevia.youth.camera.core.UserManager
import com.ixbevia.youth.camera.log.Logger
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI

/**
 * 用户维度的统计：登录、切换用户和退出时，把统计 SDK 的用户标识与当前会员对齐
 */
object GravityAnalytics {

    private const val TAG = "GravityAnalytics"

    /**
     * Called once after privacy consent. The user-level analytics service is not part of this
     * build, so there is nothing to start; the member is tied to events by the calls below.
     */
    @JvmStatic
    fun init() {
        Logger.logInfo(TAG, "init")
    }

    /**
     * Ties later events to the logged-in member; does nothing when logged out.
     */
    @JvmStatic
    fun sensorsDataSwitchUser() {
        val memberId = UserManager.instanceLazy().memberId
        if (!memberId.isNullOrEmpty()) {
            SensorsDataAPI.sharedInstance().login(memberId)
        }
    }

    /** 登录成功后切换到新用户 */
    @JvmStatic
    fun switchUser() {
        sensorsDataSwitchUser()
    }

    @JvmStatic
    fun onLogout() {
        SensorsDataAPI.sharedInstance().logout()
    }
}
