package com.ixbevia.youth.camera.mvp.login

import backend.BackendRule
import com.ixbevia.lib.common.ui.mvp.DataCallback
import com.ixbevia.youth.camera.bean.GeeTestRegisterDataBean
import com.ixbevia.youth.camera.bean.GeeTestResultBean
import com.ixbevia.youth.camera.bean.UserBean
import com.ixbevia.youth.camera.core.EncryptManager
import com.ixbevia.youth.camera.core.LoginManager
import com.ixbevia.youth.camera.AppServices
import com.ixbevia.lib.common.util.AppUtils

/** Signs a phone in through the login model the screens use, for tests that start logged in. */
object LoginTestSupport {

    /**
     * Starts the app's services with no user stored and waits for the payload key that AppInitializer fetches,
     * once BackendRule has started and reset the server.
     */
    fun start(backend: BackendRule) {
        LoginManager.pendingCallback = null
        AppServices.start(AppUtils.getApplication())
        backend.await { EncryptManager.getKey() == backend.cipherKey() }
    }

    /** Asks the server for an SMS code the way the phone step does, answering its image captcha. */
    fun sendSmsCode(backend: BackendRule, phone: String) {
        val model = LoginModel()
        model.fetchGeeTestRegisterData(object : DataCallback<GeeTestRegisterDataBean> {
            override fun onSuccess(t: GeeTestRegisterDataBean) {
                val answer = GeeTestResultBean("", "", "", "", t.requestId, backend.captchaCode(t.requestId!!))
                model.sendSmsCaptcha(phone, answer, object : DataCallback<Boolean> {
                    override fun onSuccess(t: Boolean) {}
                    override fun onError(msg: String?) = throw AssertionError(msg)
                })
            }
            override fun onError(msg: String?) = throw AssertionError(msg)
        })
        backend.await { backend.smsCode(phone) != null }
    }

    fun login(backend: BackendRule, phone: String): UserBean {
        sendSmsCode(backend, phone)
        var user: UserBean? = null
        LoginModel().loginBySms(phone, backend.smsCode(phone)!!, "", object : DataCallback<UserBean> {
            override fun onSuccess(t: UserBean) { user = t }
            override fun onError(msg: String?) = throw AssertionError(msg)
        })
        backend.await { user != null }
        LoginManager.completeLogin(user!!)
        return user!!
    }
}
