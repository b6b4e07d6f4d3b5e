/*
 * Declares the two login actions: requesting an SMS code and logging in with it.
 */
package com.ixbevia.youth.camera.mvp.login

import com.ixbevia.youth.camera.bean.GeeTestRegisterDataBean

interface ILoginPresenter {

    fun getPhoneCode(phone: String, dataBean: GeeTestRegisterDataBean? = null)

    fun smsLogin(phone: String, code: String, voice: String = "")

}
