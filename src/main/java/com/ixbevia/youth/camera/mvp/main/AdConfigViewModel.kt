/*
 * Exposes two pass-through calls to screens: one requests the ad channel configuration and one
 * reloads the current user's information.
 */
package com.ixbevia.youth.camera.mvp.main

import androidx.lifecycle.ViewModel
import com.ixbevia.youth.camera.bean.ADChannelInfo
import com.ixbevia.youth.camera.core.UserManager

class AdConfigViewModel : ViewModel() {
    companion object

    fun requestChannelConfig() {
        ADChannelInfo.requestChannelConfig();
    }

    //重新拉取用户信息
    fun refreshAd() {
        UserManager.instanceLazy().refreshUserInfo();
    }
}
