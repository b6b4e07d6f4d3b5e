/*
 * Holds the splash screen's ad permission flag and starts two background loads: user info, whose
 * success switches the analytics user, and channel config, whose callback sets the flag.
 */
package com.ixbevia.youth.camera

import androidx.lifecycle.ViewModel
import com.ixbevia.youth.camera.bean.ADChannelInfo
import com.ixbevia.youth.camera.bean.UserBean
import com.ixbevia.youth.camera.core.UserCallback
import com.ixbevia.youth.camera.core.UserManager
import com.ixbevia.youth.camera.analytics.GravityAnalytics

class SplashViewModel : ViewModel() {
    companion object
    /**
     * Stays false until loadChannelConfig's callback runs, so any read before the config arrives
     * denies ads.
     */
    @set:JvmName("allowShowAd") private var allowShowAd:Boolean=false
    fun loadUserInfo() {
        UserManager.instanceLazy().fetchUserInfo(object : UserCallback {

            override fun onSucceed(user: UserBean) {
                GravityAnalytics.sensorsDataSwitchUser()
            }

            // Failure is ignored; the splash flow does not wait on user info.
            override fun onFail(e: Exception?) {
            }
        })
    }

    fun isAllowShowAd(): Boolean {
        return allowShowAd
    }

    fun setAllowShowAd(allowShowAd: Boolean) {
        this.allowShowAd = allowShowAd
    }

    fun loadChannelConfig() {
        ADChannelInfo.requestChannelConfig(
            callback = {setAllowShowAd(it)}
        )
    }
}
