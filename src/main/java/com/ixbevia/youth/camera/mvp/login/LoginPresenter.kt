/*
 * Drives the login screen by asking the model for data and turning each DataCallback result into
 * LoginView updates. Requesting an SMS code takes one of three paths. If verification data already
 * exists, it sends the code at once. Otherwise it fetches captcha configuration and then either
 * passes it to the view's own dialog or runs the GeeTest SDK flow. In the SDK flow, the listener
 * hands the configuration to the SDK on button click and turns the dialog result into a
 * GeeTestResultBean for sendSmsCaptcha. gt3Utils and gt3Config are shared by the presenter and its
 * listener and released in onDestroy.
 */
package com.ixbevia.youth.camera.mvp.login

import androidx.lifecycle.LifecycleOwner
import com.ixbevia.lib.common.ui.mvp.DataCallback
import com.ixbevia.lib.common.ui.mvp.IPresenter
import com.ixbevia.lib.common.util.JsonUtils
import com.ixbevia.youth.camera.bean.GeeTestRegisterDataBean
import com.ixbevia.youth.camera.bean.GeeTestResultBean
import com.ixbevia.youth.camera.bean.ImageCodeDataBean
import com.ixbevia.youth.camera.bean.UserBean
import com.ixbevia.youth.camera.core.LoginManager
import com.ixbevia.youth.camera.log.AppLog
import com.geetest.sdk.GT3ConfigBean
import com.geetest.sdk.GT3ErrorBean
import com.geetest.sdk.GT3GeetestUtils
import com.geetest.sdk.GT3Listener
import org.json.JSONObject

class LoginPresenter : IPresenter<LoginView, LoginModel>(), ILoginPresenter {

    /**
     * Created lazily on the first SDK flow and reused after that. The listener also uses it to
     * request verification and to show the result dialogs.
     */
    private var gt3Utils: GT3GeetestUtils? = null
    /**
     * Rebuilt on every SDK flow. onButtonClick later writes the registration data into it as
     * api1Json.
     */
    private var gt3Config: GT3ConfigBean? = null

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        // Dismisses the dialog first, then destroys the helper. Both calls are skipped when no SDK
        // flow ever ran.
        gt3Utils?.dismissGeetestDialog()
        gt3Utils?.destory()
    }

    /**
     * 获取手机验证码
     */
    override fun getPhoneCode(phone: String, dataBean: GeeTestRegisterDataBean?) {
        // Loading is switched on for every path. Each callback below switches it off again. On the
        // SDK path that happens as soon as configuration arrives, before the user verifies.
        view.setLoading(true)

        if (dataBean != null) {  // 已有验证数据，直接请求发送短信验证码
            // Passes empty strings for the first four fields and copies only requestId and
            // imgCaptcha from dataBean.
            model?.sendSmsCaptcha(
                phone,
                GeeTestResultBean("", "", "", "", dataBean.requestId, dataBean.imgCaptcha),
                object :
                    DataCallback<Boolean> {
                    override fun onError(errorMsg: String?) {
                        view.setLoading(false)
                        view.showError(errorMsg ?: "数据请求异常，请重试！")
                    }

                    override fun onSuccess(t: Boolean) {
                        view.setLoading(false)
                        view.showSmsSent(phone)
                    }
                })
            // Returning here means the captcha configuration is not fetched when verification data
            // was supplied.
            return
        }

        // 获取极验配置信息
        model?.fetchGeeTestRegisterData(object : DataCallback<GeeTestRegisterDataBean> {
            override fun onError(errorMsg: String?) {
                view.setLoading(false)
                view.showError(errorMsg ?: "数据请求异常，请重试！")
            }

            override fun onSuccess(t: GeeTestRegisterDataBean) {
                view.setLoading(false)
                // Any value other than exactly 1, including null, uses the view's own dialog. For
                // example, success = 0 calls showGeeTestDialog, while success = 1 starts the
                // GeeTest SDK flow.
                if (t.success == null || t.success != 1) {
                    view.showGeeTestDialog(phone, t)
                } else {
                    showGeeTest(phone, t)
                }
            }
        })
    }

    /**
     * 获取图片验证码
     */
    fun loadImageCode(requestId: String) {
        // Image code loading leaves the loading indicator alone and reports failures through the
        // dedicated image-code error.
        model?.fetchImageCode(requestId, object : DataCallback<ImageCodeDataBean> {
            override fun onError(errorMsg: String?) {
                view.showImageCodeError(errorMsg ?: "验证码刷新失败，请重试！")
            }

            override fun onSuccess(t: ImageCodeDataBean) {
                view.showImageCode(t)
            }
        })
    }

    override fun smsLogin(phone: String, code: String, voice: String) {
        model?.loginBySms(phone, code, voice, object : DataCallback<UserBean> {
            override fun onError(errorMsg: String?) {
                // Login failures use showLoginError rather than showError, with their own default
                // text for a null message.
                view.setLoading(false)
                view.showLoginError(errorMsg ?: "登录失败，请重试！")
            }

            override fun onSuccess(t: UserBean) {
                // completeLogin runs before setLoading and onLoginSuccess, so the view is notified
                // only after it returns.
                LoginManager.completeLogin(t)
                view.setLoading(false)
                view.onLoginSuccess()
                // A login that a link started is handed on after the view's route to the main screen,
                // which would close the link again (MainActivity is singleTask).
                LoginManager.pendingCallback?.finishLogin()
            }
        })
    }

    private fun showGeeTest(phone: String, bean: GeeTestRegisterDataBean) {
        // Only the helper is reused. The config below is rebuilt on each call.
        if (gt3Utils == null) {
            gt3Utils = GT3GeetestUtils(view.getContext())
        }
        gt3Config = GT3ConfigBean()
        gt3Config?.apply {
            setPattern(1) // 1 表示以 dialog 形式展示验证框
            setCanceledOnTouchOutside(false)  // 点击验证框外部区域不关闭验证框
            setTimeout(10 * 1000)     // 验证过程超时时间，单位毫秒
            // The listener gets the registration bean and the phone. It uses the bean when the
            // verify button is clicked and the phone when it sends the SMS after verification.
            gt3Config?.setListener(GeeTestListener(bean, this@LoginPresenter, phone))
        }

        // The config, listener included, is passed to init before startCustomFlow starts the flow.
        // The registration data itself is handed over only later, in onButtonClick.
        gt3Utils?.init(gt3Config)

        gt3Utils?.startCustomFlow()
    }

    /**
     * Carries SDK events back to the presenter. Most events are only logged; onButtonClick and
     * onDialogResult move the flow forward.
     */
    internal class GeeTestListener(
        private val bean: GeeTestRegisterDataBean,
        private val presenter: LoginPresenter,
        private val phone: String
    ) : GT3Listener() {
        /**
         * 验证码加载完成
         */
        override fun onDialogReady(duration: String) {
            AppLog.log("geetest-onDialogReady: ${duration}")
        }

        /**
         * 收到验证结果码
         */
        override fun onReceiveCaptchaCode(code: Int) {
            AppLog.log("geetest-onReceiveCaptchaCode: $code")
        }

        /**
         * 验证结果
         * @param result 验证结果信息，为json格式
         */
        override fun onDialogResult(result: String) {
            AppLog.log("geetest-onDialogResult: $result")

            // Parses the SDK's JSON result into a GeeTestResultBean. requestId is then taken from
            // the registration bean, not from the SDK result.
            val geeTestResultBean =
                JsonUtils.fromJsonGeneric(
                    result,
                    GeeTestResultBean::class.java
                ) as GeeTestResultBean
            geeTestResultBean.requestId = bean.requestId
            // The anonymous subclass adds nothing, so GeeTestVerifyCallback alone decides which
            // SDK dialog and view message appear.
            presenter.model?.sendSmsCaptcha(
                phone,
                geeTestResultBean,
                object : GeeTestVerifyCallback(presenter, phone) {
                }
            )
        }

        /**
         * 统计信息
         */
        override fun onStatistics(result: String) {

        }

        /**
         * 验证框关闭
         */
        override fun onClosed(num: Int) {
            AppLog.log("geetest-onClosed: $num")
        }

        /**
         * 验证成功回调
         */
        override fun onSuccess(result: String) {
            AppLog.log("geetest-onSuccess: $result")
        }

        /**
         * 验证失败回调
         */
        override fun onFailed(errorBean: GT3ErrorBean) {
            AppLog.log("geetest-onFailed: ${JsonUtils.toJson(errorBean)}")
        }

        /**
         * 点击验证框
         */
        override fun onButtonClick() {
            AppLog.log("geetest-onButtonClick: ${JsonUtils.toJson(bean)}")
            // The registration bean is turned into JSON and stored as api1Json, so the config
            // holds the server's configuration before getGeetest runs.
            presenter.gt3Config?.api1Json = JSONObject(JsonUtils.toJson(bean))
            presenter.gt3Utils?.getGeetest()
        }

        /**
         * Reports the SMS send result both inside the SDK dialog and on the view. It does not
         * touch the loading indicator, which was already switched off.
         */
        open class GeeTestVerifyCallback(
            private val presenter: LoginPresenter,
            private val phone: String
        ) : DataCallback<Boolean> {
            override fun onSuccess(t: Boolean) {
                handleSuccess(t)
            }

            /**
             * Does not check t. The model calls onSuccess only with true.
             */
            fun handleSuccess(t: Boolean) {
                presenter.gt3Utils?.showSuccessDialog()
                presenter.view.showSmsSent(phone)
            }

            /**
             * An error shows the SDK failure dialog and also the view error, with default text for
             * a null message.
             */
            override fun onError(errorMsg: String?) {
                presenter.gt3Utils?.showFailedDialog()
                presenter.view.showError(errorMsg ?: "数据请求异常，请重试！")
            }
        }
    }
}
