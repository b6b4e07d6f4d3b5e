package com.ixbevia.youth.camera.core

import com.ixbevia.lib.common.model.BaseResponse
import com.ixbevia.lib.common.util.JsonUtils
import com.ixbevia.lib.data.KeyValueProxy
import com.ixbevia.youth.camera.base.event.EventBusHelper
import com.ixbevia.youth.camera.bean.MemberBean
import com.ixbevia.youth.camera.bean.UserBean
import com.ixbevia.youth.camera.http.HttpDataUtil
import com.ixbevia.youth.camera.http.api.MemberInfoApi
import com.ixbevia.youth.camera.http.exception.ResultException
import com.hjq.http.EasyHttp
import com.hjq.http.lifecycle.ApplicationLifecycle
import com.hjq.http.listener.OnHttpListener

/**
 * 当前用户：登录后保存的用户信息（含会员信息）持久化在 KeyValueProxy 中，进程重启后仍保持登录
 */
class UserManager private constructor() {

    companion object {
        private const val KEY_USER_INFO = "KEY_USER_INFO"
        private const val DAY_MILLIS = 24 * 60 * 60 * 1000L

        private val instanceHolder = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { UserManager() }

        fun instanceLazy(): UserManager = instanceHolder.value
    }

    /** Read from storage on each use, so it is right whenever the storage handler was set. */
    private val user: UserBean?
        get() {
            val json = KeyValueProxy.getInstance().getString(KEY_USER_INFO, null)
            if (json.isNullOrEmpty()) return null
            return try {
                JsonUtils.fromJson(json, UserBean::class.java)
            } catch (e: Exception) {
                null
            }
        }

    val isLogin: Boolean
        get() = user != null

    /** 会员信息，未登录或尚未获取时为 null */
    val member: MemberBean?
        get() = user?.member

    /** 会员等级 2（有到期时间）和 3（永久）为 VIP */
    val isVip: Boolean
        get() = member?.level.let { it == 2 || it == 3 }

    val memberId: String?
        get() = user?.userId

    val phone: String?
        get() = user?.phone

    val sensitivePhone: String?
        get() = user?.sensitivePhone

    val avatarUrl: String?
        get() = user?.avatarUrl

    /** 注册至今的天数，未知时为 0 */
    val daysSinceCreated: Int
        get() {
            val created = user?.createTime ?: 0L
            if (created <= 0) return 0
            return ((System.currentTimeMillis() - created) / DAY_MILLIS).toInt().coerceAtLeast(0)
        }

    @Synchronized
    fun saveUser(userBean: UserBean) {
        KeyValueProxy.getInstance().putString(KEY_USER_INFO, JsonUtils.toJson(userBean))
    }

    @Synchronized
    fun clearUser() {
        KeyValueProxy.getInstance().remove(KEY_USER_INFO)
    }

    /**
     * Asks the server for the logged-in user with its member info and keeps both. Not logged in,
     * an error code, a reply without member info or a failed request reach onFail; a code saying
     * the login expired also clears the stored user.
     */
    fun fetchMemberInfo(callback: MemberCallback?) {
        fetchUserInfo(object : UserCallback {
            override fun onSucceed(userBean: UserBean) {
                val bean = userBean.member
                if (bean != null) callback?.onSuccess(bean)
                else callback?.onFail(IllegalStateException("no member info"))
            }

            override fun onFail(e: Exception?) {
                callback?.onFail(e ?: IllegalStateException("member info request failed"))
            }
        })
    }

    /**
     * Fetches the user info again and tells the screens through the "USER_REFRESH" event.
     */
    fun refreshUserInfo() {
        fetchUserInfo(object : UserCallback {
            override fun onSucceed(userBean: UserBean) {
                EventBusHelper.post("USER_REFRESH")
            }

            override fun onFail(e: Exception?) {
            }
        })
    }

    /**
     * Refreshes the stored user (profile and member info) from the server; onSucceed gets it.
     */
    fun fetchUserInfo(callback: UserCallback? = null) {
        if (!isLogin) {
            callback?.onFail(IllegalStateException("not logged in"))
            return
        }
        EasyHttp.get(ApplicationLifecycle.getInstance())
            .api(MemberInfoApi())
            .request(object : OnHttpListener<BaseResponse<UserBean>> {
                override fun onSucceed(result: BaseResponse<UserBean>?) {
                    val fresh = result?.data
                    if (result != null && HttpDataUtil.isRequestSucceed(result.code) && fresh != null) {
                        val saved = update(fresh)
                        if (saved != null) callback?.onSucceed(saved)
                        else callback?.onFail(IllegalStateException("not logged in"))
                    } else {
                        if (result != null && HttpDataUtil.isTokenExpired(result.code)) {
                            clearUser()
                        }
                        callback?.onFail(IllegalStateException(result?.msg ?: "user info unavailable"))
                    }
                }

                override fun onFail(e: Exception?) {
                    // RequestHandler fails every reply whose code is not a success code.
                    if (e is ResultException && HttpDataUtil.isTokenExpired(e.httpData.code)) {
                        clearUser()
                    }
                    callback?.onFail(e)
                }
            })
    }

    /**
     * Stores the server's copy of the user, keeping the login token and creation time when the
     * reply leaves them out. Nothing is stored when the user logged out meanwhile.
     */
    @Synchronized
    private fun update(fresh: UserBean): UserBean? {
        val current = user ?: return null
        if (fresh.authToken.isNullOrEmpty()) fresh.authToken = current.authToken
        if (fresh.createTime <= 0) fresh.createTime = current.createTime
        saveUser(fresh)
        return fresh
    }
}
