/*
 * Declares what the login presenter can ask the screen to do: toggle loading, show errors, image
 * codes and the SMS-sent state, open its own captcha dialog, and finish login.
 */
package com.ixbevia.youth.camera.mvp.login

import android.content.Context
import com.ixbevia.lib.common.ui.mvp.MvpView
import com.ixbevia.youth.camera.bean.GeeTestRegisterDataBean
import com.ixbevia.youth.camera.bean.ImageCodeDataBean

interface LoginView: MvpView {

    fun showGeeTestDialog(phone: String, dataBean: GeeTestRegisterDataBean)

    fun showImageCodeError(msg: String)

    override fun getContext(): Context

    fun onLoginSuccess()

    fun showImageCode(data: ImageCodeDataBean)

    fun showLoginError(msg: String)

    fun showError(msg: String)

    fun showSmsSent(phone: String)

    fun setLoading(loading: Boolean)

}
