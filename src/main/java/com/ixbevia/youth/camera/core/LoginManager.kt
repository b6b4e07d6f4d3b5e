/*
 * A singleton that holds login state. startLogin either completes at once for a logged-in user or
 * stores a single pending callback and opens the login flow; that callback clears itself when the
 * login finishes or is cancelled. completeLogin stores the token and user, then announces
 * LOGIN_SUCCESS. logout reverses this and also clears web cookies and storage. The remaining
 * helpers judge access from a userLevel string, given directly or read from a URL query.
 */
package com.ixbevia.youth.camera.core

import android.content.Context
import android.net.Uri
import com.ixbevia.lib.common.util.AppUtils
import com.ixbevia.lib.data.KeyValueProxy
import com.ixbevia.youth.camera.base.event.EventBusHelper
import com.ixbevia.youth.camera.bean.UserBean
import com.ixbevia.youth.camera.analytics.GravityAnalytics
import com.ixbevia.youth.camera.util.CookieUtils
import com.ixbevia.youth.camera.util.DeviceInfoReporter
import com.ixbevia.youth.camera.log.Logger

object LoginManager {
    /**
     * Non-null while a login flow is open; it blocks further startLogin calls until LoginCallback
     * finishes or cancels.
     */
    var pendingCallback: LoginCallback? = null
    private var  loginInProgress :Boolean =false

    @JvmStatic
    public fun startLogin(context:Context,loginCallBack: LoginCallback){
        // When the user is already logged in, finishLogin runs at once, which also closes any
        // login screens and clears pendingCallback.
        if(UserManager.instanceLazy().isLogin){
            loginCallBack.finishLogin()
            return
        }

        // 已处在登录页面时拦截重复登录请求
        if (pendingCallback != null) {
            Logger.logInfo("LoginManager", "startLogin，callback不为null， 已处在登录页面，拦截")
            return
        }
        pendingCallback = loginCallBack
        OneKeyLoginManager.openLoginAuth(false)
    }
    @JvmStatic
    public fun completeLogin(userBean: UserBean) {
        loginInProgress = false
        val keyValueProxy = KeyValueProxy.getInstance()
        // The token is stored before the user is saved and LOGIN_SUCCESS is posted, so listeners
        // can read it. A null token is stored as an empty string.
        keyValueProxy.putString("KEY_TOKEN", userBean.authToken ?: "")
        UserManager.instanceLazy().saveUser(userBean)

        GravityAnalytics.switchUser()
        EventBusHelper.post<String>("LOGIN_SUCCESS")
    }

    @JvmStatic
    public  fun logout() {
        UserManager.instanceLazy().clearUser()
        // LOGIN_OUT is posted before the token key is removed and before cookies and web storage
        // are cleared.
        EventBusHelper.post<String>("LOGIN_OUT")
        KeyValueProxy.getInstance().remove("KEY_TOKEN")

        DeviceInfoReporter.reportDeviceInfo(AppUtils.getContext())

        // 登出用户
        GravityAnalytics.onLogout()

        CookieUtils.clearCookies()
        CookieUtils.clearWebStorage()
    }

    /**
     * 判断访问权限
     * userLevel 为不小于1的整数时返回true
     */
    @JvmStatic
    fun isLevelAllowed(userLevel:String?) :Boolean{
        if (userLevel == null) {
            return false
        }
        try {
            // For example, "3" gives true and "0" gives false, while "login" or "1.5" throws
            // NumberFormatException and gives false.
            var levelInt = userLevel.toInt()
            return levelInt >= 1
        }catch (e:Exception){
            e.printStackTrace()
            return false
        }
    }

    /**
     * userLevel是否为login
     */
    @JvmStatic
    fun isLoginLevel(userLevel: String?) :Boolean {
        return userLevel == "login"
    }

    /**
     * Url参数userLevel是否允许访问
     */
    @JvmStatic
    fun isUrlLevelAllowed(url:String):Boolean{
        try {
            // A URL without a userLevel parameter yields null and therefore false.
            var uri = Uri.parse(url)
            var userLevel = uri.getQueryParameter("userLevel")
            return isLevelAllowed(userLevel)
        }catch (e:Exception){
            e.printStackTrace()
            return false
        }
    }

}
