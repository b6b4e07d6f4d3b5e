/*
 * Drives one-key phone login through the ShanYan SDK in three stages. initShanYan starts the SDK,
 * and its init callback pre-fetches the phone number unless a user is already logged in, recording
 * the outcome in two flags. openLoginAuth builds the auth-page layout, places a banner ad in it,
 * and opens the page with two callbacks: one for whether the page opened and one for what the user
 * did there. On success the SDK token is wrapped as JSON, encrypted by EncryptManager and posted
 * through FlashLoginApi. The encrypted reply is decrypted into a BaseResponse of UserBean before
 * LoginManager completes the login.
 */
package com.ixbevia.youth.camera.core

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.ixbevia.lib.common.model.BaseResponse
import com.ixbevia.lib.common.util.ActivityStack
import com.ixbevia.lib.common.util.AppUtils
import com.ixbevia.lib.common.util.JsonUtils
import com.ixbevia.lib.common.util.ScreenUtils
import com.ixbevia.magic.camera.R
import com.ixbevia.youth.camera.bean.ADChannelInfo
import com.ixbevia.youth.camera.bean.FlashTokenBean
import com.ixbevia.youth.camera.bean.UserBean
import com.ixbevia.youth.camera.analytics.AdEventReporter
import com.ixbevia.youth.camera.http.api.FlashLoginApi
import com.ixbevia.youth.camera.manager.ad.AdRequestManager
import com.ixbevia.youth.camera.mvp.member.MemberActivity
import com.ixbevia.youth.camera.util.UrlRouter
import com.ixbevia.youth.camera.log.Logger
import com.chuanglan.shanyan_sdk.OneKeyLoginManager as ShanYanLoginManager
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig
import com.google.gson.JsonObject
import com.hjq.http.EasyHttp
import com.hjq.http.lifecycle.ApplicationLifecycle
import com.hjq.http.listener.OnHttpListener
import com.hjq.toast.ToastUtils

/**
 * 闪验一键登录管理：SDK 初始化、预取号、拉起授权页以及用 token 换取登录信息。
 */
@SuppressLint("StaticFieldLeak")
object OneKeyLoginManager {

    /** 预取号是否已完成 */
    private var preFetchDone: Boolean = false

    /** 预取号返回 1022 */
    private var preFetchUnavailable: Boolean = false

    fun initShanYan(context: Context) {
        // The init result is delivered to the lambda, which forwards it to onInitResult; setDebug
        // runs right after init is called and does not wait for that result.
        ShanYanLoginManager.getInstance().init(context, "YOUR_SHANYAN_APP_ID",
                { i: Int, s: String? -> onInitResult(i, s) })
        ShanYanLoginManager.getInstance().setDebug(AppUtils.isDebugMode())

    }

    private fun onInitResult(i: Int, s: String?) {
        Log.i("ShanYanManager", "初始化： code==$i" + "   result==" + s)
        // The pre-fetch starts whatever init code i arrived, so a non-success init still leads to
        // a getPhoneInfo attempt.
        preLogin()
    }

    private fun preLogin() {
        // A logged-in user skips the pre-fetch entirely, and both flags keep their earlier values.
        if (UserManager.instanceLazy().isLogin) return
        // The flag is cleared before the request, so it turns true only after this pre-fetch's own
        // callback has run.
        preFetchDone = false
        ShanYanLoginManager.getInstance().getPhoneInfo({ i: Int, s: String -> onPreLoginResult(i, s) })
    }

    private fun onPreLoginResult(i: Int, s: String) {
        // Only code 1022 sets preFetchUnavailable, and nothing here resets it, so it stays true
        // for the rest of the process even if a later pre-fetch returns another code.
        if (i == 1022) {
            preFetchUnavailable = true
        }
        // The flag marks completion, not success: every returned code, 1022 included, sets it to
        // true.
        preFetchDone = true
        Log.i("ShanYanManager", "预取号： code==$i" + "   result==" + s)
    }

    /**
     * 拉起一键登录授权页。
     *
     * @param isDialog 为 true 时直接返回，不做任何操作
     */
    fun openLoginAuth(isDialog: Boolean) {
        // With isDialog true the method returns before anything is built, so no page, banner or
        // callback is set up.
        if (isDialog) {
            return
        }

        val context = AppUtils.getContext()
        // first is the empty banner FrameLayout that is also registered inside second;
        // showFlashBanner fills it after the theme config is set and before the page opens.
        val authPageConfig = buildAuthPageConfig(context)
        // 设置授权页
        ShanYanLoginManager.getInstance().setAuthThemeConfig(authPageConfig.second, null)
        showFlashBanner(authPageConfig.first)
        Log.i("ShanYanManager", "跳转登录页")
        // The first lambda receives whether the auth page opened, and the second receives the
        // user's result on the page; each is handled by its own method below.
        ShanYanLoginManager.getInstance().openLoginAuth(false,
                { i: Int, s: String? ->
                    onAuthPageResult(i, s)
                },
                { i: Int, s: String? ->
                    onAuthPageReturn(i, s)
                }
        )
    }

    private fun onAuthPageResult(i: Int, s: String?) {
        // i为1000 表示授权页正常拉起 其他返回表示授权页拉起失败
        Log.i("ShanYanManager",
                "闪验结果回调 拉起授权页： _code==$i" + "   _result==" + s)
        // Any code other than 1000 falls back to the regular LoginActivity route; 1000 only
        // records a page-jump event.
        if (i != 1000) {
            // 拉起授权页失败直接使用其他登录方式
            UrlRouter.openRoute("/login/LoginActivity", null)
        } else {
            AdEventReporter.reportPageJump("ShanYanOneKeyActivity")
        }
    }

    private fun onAuthPageReturn(i: Int, s: String?) {
        Log.i("ShanYanManager",
                "闪验结果回调 用户点击授权页返回： _code==" + i)

        // There are three outcomes: 1011 cancels the pending login callback, any other code except
        // 1000 shows a retry toast, and 1000 carries the token JSON in s. Each failure path turns
        // the SDK loading view off so the page can be used again.
        when {
            i != 1000 -> when (i) {
                1011 -> {
                    // i==1011 为用户点击授权页返回
                    LoginManager.pendingCallback?.cancelLogin()
                    // 关闭授权页
                    ShanYanLoginManager.getInstance().setLoadingVisibility(false)
                }
                else -> {
                    ToastUtils.show("登录失败，请重试！")
                    ShanYanLoginManager.getInstance().setLoadingVisibility(false)
                }
            }
            else -> {
                // i==1000 获取token成功，提交给服务端换取登录信息
                val flashTokenBean: FlashTokenBean = JsonUtils.fromJson(s!!, FlashTokenBean::class.java)
                //组装提交给服务端的json数据
                val obj = JsonObject()
                // Only the token field of the SDK result is kept, so for a token abc the plain
                // body is {"token":"abc"}; only the encrypted form of this string is sent.
                obj.addProperty("token", flashTokenBean.token)
                val json = obj.toString()
                //对参数进行加密
                val encryptStr = EncryptManager.encrypt(json)
                // An empty result from EncryptManager.encrypt counts as failure: no request is
                // made, and the loading view is turned off before the toast.
                if (encryptStr.isEmpty()) {
                    Log.i("ShanYanManager", "encryptStr isEmpty")
                    ShanYanLoginManager.getInstance().setLoadingVisibility(false)
                    ToastUtils.show("登录失败，请稍后重试！")
                } else {
                    //提交给服务端
                    EasyHttp.post(ApplicationLifecycle.getInstance())
                            .api(FlashLoginApi(encryptStr))
                            .request(object : OnHttpListener<BaseResponse<String>> {
                                override fun onSucceed(result: BaseResponse<String>) {
                                    // data holds the encrypted user payload; when it is null or
                                    // empty, the method stops before any decryption is tried.
                                    if (result.data.isNullOrEmpty()) {
                                        ShanYanLoginManager.getInstance().setLoadingVisibility(false)
                                        ToastUtils.show("登录失败，请重试！")
                                        return
                                    } else {
                                        // Decryption, parsing and the code switch all sit inside
                                        // this try, so an exception in any of them ends in the
                                        // generic failure toast with the loading view turned off.
                                        try {
                                            val userJson = EncryptManager.decrypt(result.data!!)
                                            // Only the length of the decrypted text is logged, not
                                            // its content.
                                            Log.i("OneKeyLogin", "OneKeyLogin#用户信息 received, length = ${userJson?.length ?: 0}")
                                            // UserResultToken carries the full generic type
                                            // BaseResponse<UserBean>, so Gson builds data as a
                                            // UserBean rather than a generic map.
                                            val type = UserResultToken().type
                                            val mobileResult = JsonUtils.fromJsonByType(userJson, type) as BaseResponse<UserBean>
                                            Log.i("ShanYanManager", "登录 code = " + mobileResult.code + " msg = " + mobileResult.msg)

                                            // Server codes 0 and 200 both count as success; 201
                                            // and every other code are failures.
                                            when (mobileResult.code) {
                                                0, 200 -> {
                                                    // data!! is required here: a success code with null
                                                    // data throws, and the catch below reports it as a
                                                    // failed login.
                                                    LoginManager.completeLogin(mobileResult.data!!)
                                                    ShanYanLoginManager.getInstance().finishAuthActivity()
                                                    // 通知回调登录成功
                                                    LoginManager.pendingCallback?.finishLogin()
                                                    // 登录成功后如果是从会员页跳转过来的则进入会员页，否则跳转到首页
                                                    if (ActivityStack.getInstance().hasActivityOfClass(MemberActivity::class.java)
                                                            && !UserManager.instanceLazy().isVip) {
                                                        UrlRouter.openRoute("/main/MemberActivity", null)
                                                    } else {
                                                        UrlRouter.openRoute("/main/MainActivity", null)
                                                    }
                                                }
                                                201 -> {
                                                    Logger.logError("ShanYanManager", "加密错误，请更新密钥")
                                                    // Code 201 runs EncryptManager.init again before the
                                                    // server's message is shown; this login attempt is
                                                    // not retried.
                                                    EncryptManager.init()
                                                    ShanYanLoginManager.getInstance().setLoadingVisibility(false)
                                                    ToastUtils.show(mobileResult.msg)
                                                }
                                                else -> {
                                                    ShanYanLoginManager.getInstance().setLoadingVisibility(false)
                                                    // An empty server message falls back to the generic
                                                    // toast; otherwise msg is shown as it is.
                                                    if (mobileResult.msg.isNullOrEmpty()) {
                                                        ToastUtils.show("登录失败，请重试！")
                                                        return
                                                    }
                                                    ToastUtils.show(mobileResult.msg)
                                                }
                                            }
                                        } catch (e: Exception) {
                                            ShanYanLoginManager.getInstance().setLoadingVisibility(false)
                                            ToastUtils.show("登录失败，请重试！")
                                        }
                                    }
                                }

                                // A request-level failure shows the exception's message, or the
                                // generic text when the exception has none.
                                override fun onFail(e: Exception) {
                                    ShanYanLoginManager.getInstance().setLoadingVisibility(false)
                                    ToastUtils.show(e.message ?: "登录失败，请重试！")
                                }
                            })
                }
            }
        }
    }

    /**
     * 构建 SDK 授权页的 UI 配置。
     *
     * @return Pair(bannerContainer, config) -- bannerContainer 用于后续填入广告，config 传给 SDK
     */
    private fun buildAuthPageConfig(context: Context): Pair<FrameLayout, ShanYanUIConfig> {
        // 切换其他登录方式
        val mOtherTv = TextView(context).apply {
            setText(R.string.login_change_other_phone)
            setTextColor(Color.parseColor("#666666"))
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
            val params = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // The 320dp top margin is converted to px and places this link well below the title's
            // 49dp offset; both views are centred horizontally.
            params.setMargins(0, ScreenUtils.dpToPx(320f), 0, 0)
            params.addRule(RelativeLayout.CENTER_HORIZONTAL)
            layoutParams = params
        }

        // 标题
        val mTitleTv = TextView(context).apply {
            text = "手机号登录/注册"
            setTextColor(Color.BLACK)
            setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24f)
            val params = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            params.setMargins(0, ScreenUtils.dpToPx(49f), 0, 0)
            params.addRule(RelativeLayout.CENTER_HORIZONTAL)
            layoutParams = params
        }

        // banner
        val bannerContainer = FrameLayout(context).apply {
            // The banner is full width with wrap-content height and pinned to the bottom, so its
            // height comes from whatever ad showFlashBanner adds.
            setLayoutParams(RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
            })
        }

        // Each of the three custom views built above is passed to the builder with a click handler
        // from this object; the banner container goes in as the same instance that is returned.
        val config = ShanYanUIConfig.Builder()
                .n2(true)
                .Q1(true)
                .b2("")
                .a2(ContextCompat.getDrawable(context, R.drawable.ic_login_black))
                .Y1(24)
                .Z1(24)
                .X1(true)
                .m2(true)
                .c2(162)
                .f2(34)
                .e2(ScreenUtils.getColor(R.color.black))
                .d2(true)
                .T1(250)
                .V1(18)
                .U1(Color.WHITE)
                .R1(55)
                .W1(325)
                .S1(ContextCompat.getDrawable(context, R.drawable.shape_login_btn_bg))
                // 自定义控件：标题、其他方式登录、广告Banner
                .J1(mTitleTv, true, false) { context1, view -> onTitleClick(context1, view) }
                .J1(
                        mOtherTv, true, false
                ) { context2, view ->
                    onOtherPhoneClick(context2, view)
                }
                .J1(bannerContainer, true, false) { context3, view -> onBannerClick(context3, view) }
                .p2(10, 10)
                .O1(15, 15)
                .o2(ContextCompat.getDrawable(context, R.drawable.icon_cb_unselect))
                .P1(ContextCompat.getDrawable(context, R.drawable.icon_cb_select_1))
                .j2(false)
                .g2(134)
                .i2(25)
                .l2(13)
                .h2(true)
                .L1(Color.parseColor("#999999"), Color.BLACK)
                .M1("用户协议", "https://m.company.example/slime/pages/4335-F8D19500/index.html")
                .N1("隐私政策", "https://m.company.example/slime/pages/4334-3E996D6D/index.html")
                .k2("我已阅读并同意", "、", "和", "", "")
                .build()
        // The container is returned alongside the config because the same FrameLayout must be
        // filled later by showFlashBanner.
        return bannerContainer to config
    }

    private fun onTitleClick(context: Context, view: View) {

    }

    private fun onOtherPhoneClick(
            context: Context,
            view: View
    ) {
        // This handler only opens the regular login screen and does not close the auth page
        // itself.
        UrlRouter.openRoute("/login/LoginActivity", null)
    }

    private fun onBannerClick(context: Context, view: View) {

    }

    private fun showFlashBanner(bannerContainer: FrameLayout) {
        // The ad needs an activity: if the stack has no top activity, the container stays empty
        // and the page opens without a banner. The slot key comes from ADChannelInfo.adChannel,
        // which may be null.
        val activity = ActivityStack.getInstance().topActivity
        activity?.let {
            AdRequestManager.with(it)
                    .setAdKey(ADChannelInfo.adChannel?.flashLoginPageBannerSlot)
                    .setAdLayout(bannerContainer).showBannerAd()
        }
    }

}
