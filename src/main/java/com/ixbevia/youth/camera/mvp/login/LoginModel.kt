/*
 * Performs the login network calls: fetching captcha configuration, fetching an image code,
 * sending the SMS code and submitting an SMS login. Each of the four request methods builds an
 * EasyHttp request tagged with this instance's hash code, so onDestroy can cancel all of them
 * together. Responses come back through the nested listener classes, which unwrap BaseResponse and
 * report to a DataCallback through onSuccess or onError. Only the login path changes the data: it
 * encrypts the request body before sending and decrypts the returned data before reading the user
 * from it.
 */
package com.ixbevia.youth.camera.mvp.login

import android.util.Log
import com.ixbevia.lib.common.model.BaseResponse
import com.ixbevia.lib.common.ui.mvp.DataCallback
import com.ixbevia.lib.common.ui.mvp.Model
import com.ixbevia.lib.common.util.JsonUtils
import com.ixbevia.youth.camera.bean.GeeTestRegisterDataBean
import com.ixbevia.youth.camera.bean.GeeTestResultBean
import com.ixbevia.youth.camera.bean.ImageCodeDataBean
import com.ixbevia.youth.camera.bean.UserBean
import com.ixbevia.youth.camera.core.EncryptManager
import com.ixbevia.youth.camera.http.api.ImgCaptchaApi
import com.ixbevia.youth.camera.http.api.LoginBySmsApi
import com.ixbevia.youth.camera.http.api.RegisterGeetestApi
import com.ixbevia.youth.camera.http.api.SendCaptchaApi
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.heytap.mcssdk.utils.LogUtil
import com.hjq.http.EasyHttp
import com.hjq.http.lifecycle.ApplicationLifecycle
import com.hjq.http.listener.OnHttpListener
import com.hjq.http.request.GetRequest
import com.hjq.http.request.PostRequest

class LoginModel : Model {

    override fun onDestroy() {
        // Cancels every request this model started, because each request method tags its request
        // with this same hashCode().
        EasyHttp.cancel(hashCode())
    }

    /**
     * 请求获取验证码
     */
    fun sendSmsCaptcha(
        phone: String,
        geeTestResultBean: GeeTestResultBean,
        modelCallBack: DataCallback<Boolean>
    ) {
        (EasyHttp.post(ApplicationLifecycle.getInstance()).tag(hashCode()) as PostRequest)
            .api(
                SendCaptchaApi(
                    geeTestResultBean.captchaCode ?: "",
                    geeTestResultBean.gtChallenge,
                    geeTestResultBean.gtSeccode, geeTestResultBean.gtValidate,
                    phone,
                    geeTestResultBean.requestId,
                )
            ).request(SendCaptchaListener(modelCallBack))
    }

    /**
     * 获取极验配置
     */
    fun fetchGeeTestRegisterData(modelCallBack: DataCallback<GeeTestRegisterDataBean>) {
        (EasyHttp.get(ApplicationLifecycle.getInstance()).tag(hashCode()) as GetRequest)
            .api(RegisterGeetestApi())
            .request(RegisterGeeTestListener(modelCallBack))
    }

    /**
     * 获取图片验证码
     */
    fun fetchImageCode(requestId: String, modelCallBack: DataCallback<ImageCodeDataBean>) {
        (EasyHttp.get(ApplicationLifecycle.getInstance()).tag(hashCode()) as GetRequest)
            .api(ImgCaptchaApi(requestId))
            .request(ImageCodeListener(modelCallBack))
    }

    /**
     * 客户端提交参数给服务端用于短信登录
     */
    fun loginBySms(
        phone: String,
        code: String,
        voice: String,
        modelCallBack: DataCallback<UserBean>,
    ) {
        // The plain body holds the phone, the code as smsCaptcha, and the fixed values terminal
        // "APP" and level "1". It is serialized to one JSON object string before encryption.
        val json = JsonObject()
        json.addProperty("phone", phone)
        json.addProperty("smsCaptcha", code)
        json.addProperty("terminal", "APP")
        json.addProperty("level", "1")
        val body = json.toString()
        // The body goes through EncryptManager.encrypt before sending. A null or empty result
        // reports an error and sends nothing.
        val encryptStr = EncryptManager.encrypt(body)
        if (encryptStr.isNullOrEmpty()) {
            modelCallBack.onError("登录失败，请稍后重试！")
            return
        }
        (EasyHttp.post(ApplicationLifecycle.getInstance()).tag(hashCode()) as PostRequest)
            .api(LoginBySmsApi(encryptStr))
            .request(LoginListener(modelCallBack))
    }

    /**
     * Counts as success only when data is exactly true. False or null data both report the server
     * msg as the error.
     */
    class SendCaptchaListener(private val modelCallBack: DataCallback<Boolean>) :
        OnHttpListener<BaseResponse<Boolean>> {

        override fun onSucceed(result: BaseResponse<Boolean>) {
            if (result.data == true) {
                // Reached only when data is true, so onSuccess always receives true here.
                modelCallBack.onSuccess(result.data)
            } else {
                modelCallBack.onError(result.msg)
            }
        }

        override fun onFail(e: Exception) {
            // A transport failure passes the exception message, which can be null. The presenter's
            // callbacks fall back to their own default text in that case.
            modelCallBack.onError(e.message)
        }
    }

    /**
     * Handles the SMS login response. Its data is an encrypted string rather than a user object.
     */
    class LoginListener(private val modelCallBack: DataCallback<UserBean>) :
        OnHttpListener<BaseResponse<String>> {

        override fun onSucceed(result: BaseResponse<String>) {
            // Empty data fails with the server msg. Otherwise data is passed through
            // EncryptManager.decrypt and read as BaseResponse<UserBean>.
            if (result.data.isNullOrEmpty()) {
                modelCallBack.onError(result.msg)
            } else {
                try {
                    //解密
                    val userJson: String? = EncryptManager.decrypt(result.data!!)
                    // Logs only the length of the decrypted text, or 0 when decrypt returned null,
                    // and not its content.
                    Log.i("LoginModel", "LoginModel#用户信息 received, length = ${userJson?.length ?: 0}")
                    // The decrypted text is itself a full BaseResponse envelope. Its own code and
                    // msg decide the outcome; the outer response is only checked for empty data.
                    val userResultData =
                        JsonUtils.fromJsonByType(userJson, LoginResultType().type) as BaseResponse<UserBean>
                    when (userResultData.code) {
                        // Both 0 and 200 count as success. For example, an inner code of 200
                        // delivers that response's UserBean to onSuccess.
                        0, 200 -> {
                            modelCallBack.onSuccess(userResultData.data)
                        }

                        201 ->                                 //加密错误，请更新密钥
                        {
                            LogUtil.i("加密错误，请更新密钥")
                            // Calls EncryptManager.init() before reporting the error, so the next
                            // login attempt runs after re-initialization. This attempt is not
                            // retried.
                            EncryptManager.init()
                            modelCallBack.onError(userResultData.msg)
                        }

                        else -> modelCallBack.onError(userResultData.msg)
                    }
                } catch (e: Exception) {
                    // Any exception thrown while decrypting, parsing or casting ends in this one
                    // generic error instead of reaching the HTTP library.
                    modelCallBack.onError("登录失败，请重试！")
                    return
                }
            }
        }

        override fun onFail(e: Exception) {
            modelCallBack.onError(e.message)
        }

        /**
         * Captures the full generic type BaseResponse<UserBean>, so fromJsonByType can build the
         * nested user despite type erasure.
         */
        internal class LoginResultType : TypeToken<BaseResponse<UserBean>>()
    }

    class RegisterGeeTestListener(private val modelCallBack: DataCallback<GeeTestRegisterDataBean>) :
        OnHttpListener<BaseResponse<GeeTestRegisterDataBean>> {

        /**
         * Passes data straight to the callback without looking at code or msg.
         */
        override fun onSucceed(result: BaseResponse<GeeTestRegisterDataBean>) {
            modelCallBack.onSuccess(result.data)
        }

        override fun onFail(e: Exception) {
            modelCallBack.onError(e.message)
        }

    }

    /**
     * 图片验证码请求回调
     */
    class ImageCodeListener(private val modelCallBack: DataCallback<ImageCodeDataBean>) :
        OnHttpListener<BaseResponse<ImageCodeDataBean>> {
        override fun onSucceed(result: BaseResponse<ImageCodeDataBean>) {
            // Passes data through the same way as RegisterGeeTestListener, with no check of code
            // or msg.
            modelCallBack.onSuccess(result.data)
        }

        override fun onFail(e: Exception) {
            modelCallBack.onError(e.message)
        }

    }

}
