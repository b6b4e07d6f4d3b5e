/*
 * Runs the SMS code entry step of login for a phone number passed in the intent. A completed code
 * entry goes to the presenter as an SMS login, and the resend link asks the presenter for a new
 * code. The presenter may answer with an image captcha dialog, whose refresh and submit actions go
 * back to the presenter. When a code is sent, the dialog closes and the 60-second countdown
 * restarts. The timer and dialog are shared by these callbacks and are released in onDestroy, and
 * a successful login routes onward and closes the login screens.
 */
package com.ixbevia.youth.camera.mvp.login

import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.os.CountDownTimer
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.ixbevia.lib.common.ui.mvp.BaseLoadMvpActivity
import com.ixbevia.lib.common.util.ActivityStack
import com.ixbevia.magic.camera.R
import com.ixbevia.youth.camera.binding.ActivityCodeInputBinding
import com.ixbevia.youth.camera.bean.ADChannelInfo
import com.ixbevia.youth.camera.bean.GeeTestRegisterDataBean
import com.ixbevia.youth.camera.bean.ImageCodeDataBean
import com.ixbevia.youth.camera.core.UserManager
import com.ixbevia.youth.camera.manager.ad.AdRequestManager
import com.ixbevia.youth.camera.mvp.member.MemberActivity
import com.ixbevia.youth.camera.util.KeyboardUtils
import com.ixbevia.youth.camera.util.PhoneUtils
import com.ixbevia.youth.camera.util.SpanBuilder
import com.ixbevia.youth.camera.util.StatusBarUtils
import com.ixbevia.youth.camera.util.UrlRouter
import com.ixbevia.youth.camera.widget.CodeInputView
import com.ixbevia.youth.camera.widget.captcha.ImageCaptchaDialog
import com.gyf.immersionbar.ImmersionBar
import com.hjq.toast.ToastUtils

/**
 * Registered under this route path so other screens can open it through the router.
 */
@Route(path = "/login/CodeInputActivity")
class CodeInputActivity : BaseLoadMvpActivity<ActivityCodeInputBinding, LoginPresenter>(), LoginView {

    /**
     * Set once in initView; it becomes an empty string when the extra is missing and is passed to
     * the presenter as it is.
     */
    private lateinit var phone: String
    /**
     * Only one timer runs at a time: startCountDown cancels the previous one before replacing it,
     * and onDestroy cancels the last one.
     */
    private var countDownTimer: CountDownTimer? = null
    /**
     * Replaced on each captcha request; showSmsSent, showImageCode and onDestroy act on it only
     * while it is showing.
     */
    private var captchaDialog: ImageCaptchaDialog? = null

    override fun initView(savedInstanceState: Bundle?) {
        initImmersionBar()
        phone = intent.getStringExtra("key_phone_number") ?: ""
        binding.btnBlack.setOnClickListener { onBackClick(it) }
        binding.tvResendCode.setOnClickListener { onResendClick(it) }
        binding.ciCodeInput.setOnCompleteListener(object : CodeInputView.CompleteListener {
            override fun onComplete(content: String?) {
                KeyboardUtils.hideKeyboard(this@CodeInputActivity)
                // This class only ever turns loading on; it is cleared through setLoading(false)
                // on the LoginView interface.
                setLoading(true)
                // A null entry from the code view is sent as an empty code.
                presenter?.smsLogin(phone, content ?: "")
            }
        })
        // Appends the formatted phone number, in black and bold, after the code-sent text.
        val spanBuilder = SpanBuilder(SpannableStringBuilder(getString(R.string.code_sent)))
        binding.tvPhoneNum.text = spanBuilder.appendStyled(
            PhoneUtils.formatPhone(phone),
            ForegroundColorSpan(resources.getColor(R.color.color_000000)),
            StyleSpan(Typeface.BOLD)
        ).build()
        binding.loginBtnCanNotReceive.setOnClickListener { openAgreement(it) }
        // The countdown starts on entry, so the resend link stays hidden for the first minute.
        startCountDown()
        loadBannerAd()
    }

    private fun onBackClick(view: View) {
        finish()
    }

    private fun onResendClick(view: View) {
        setLoading(true)
        presenter?.getPhoneCode(phone)
    }

    private fun openAgreement(view: View) {
        UrlRouter.openUrl("https://m.pages.example/slime/pages/609/index.html")
    }

    override fun onResume() {
        super.onResume()
        // Runs 300 ms after every resume, so the keyboard reopens on the code field each time the
        // screen returns.
        binding.ciCodeInput.postDelayed({
            showKeyboard()
        }, 300)
    }

    private fun showKeyboard() {
        KeyboardUtils.showKeyboard(binding.ciCodeInput.editText)
    }

    private fun initImmersionBar() {
        // Both branches apply the same ImmersionBar setup, so the result matters only for what
        // setStatusBarDarkMode itself does; titleBar keeps the back button below the transparent
        // status bar.
        val setStatusBarDarkMode = StatusBarUtils.setStatusBarDarkMode(this, true)
        if (setStatusBarDarkMode) {
            ImmersionBar.with(this)
                .transparentStatusBar()
                .statusBarDarkFont(true)
                .titleBar(binding.btnBlack)
                .init()
        } else {
            ImmersionBar.with(this)
                .transparentStatusBar()
                .statusBarDarkFont(true)
                .titleBar(binding.btnBlack)
                .init()
        }
    }

    override fun setLoading(show: Boolean) {
        if (show) {
            showState(com.dylanc.loadingstateview.ViewType.LOADING)
        } else {
            hideState(com.dylanc.loadingstateview.ViewType.LOADING)
        }
    }

    /**
     * Called once a code request succeeds: it closes any open captcha and restarts the countdown
     * from 60.
     */
    override fun showSmsSent(phone: String) {
        if (captchaDialog?.isShowing == true) {
            captchaDialog?.dismiss()
        }
        startCountDown()
    }

    override fun showError(message: String) {
        ToastUtils.show(message)
    }

    override fun showGeeTestDialog(phone: String, dataBean: GeeTestRegisterDataBean) {
        // Each captcha request builds a fresh dialog from the given data; cancelling it does
        // nothing.
        captchaDialog = null
        captchaDialog = ImageCaptchaDialog(this, dataBean)
        captchaDialog?.setCallback(object : ImageCaptchaDialog.Callback {
            override fun onRefresh(requestId: String) {
                presenter?.loadImageCode(requestId)
            }

            override fun onSubmit(dataBean: GeeTestRegisterDataBean, captcha: String) {
                // The typed captcha is stored on the bean, so getPhoneCode sends it with the rest
                // of the captcha data.
                dataBean.imgCaptcha = captcha
                presenter?.getPhoneCode(phone, dataBean)
            }

            override fun onCancel() {

            }
        })
        captchaDialog?.show()
    }

    override fun showImageCode(imageCode: ImageCodeDataBean) {
        // Image updates that arrive after the dialog has closed are dropped.
        if (captchaDialog?.isShowing == true) {
            captchaDialog?.updateImageCode(imageCode)
        }
    }

    override fun showImageCodeError(message: String) {
        ToastUtils.show(message)
    }

    override fun showLoginError(message: String) {
        ToastUtils.show(message)
    }

    override fun onLoginSuccess() {
        ToastUtils.show(getString(R.string.tv_login_success))
        val activityStack = ActivityStack.getInstance()
        // The member screen is opened only when one is already in the activity stack and the user
        // is not VIP; every other case goes to the main screen.
        if (activityStack.hasActivityOfClass(MemberActivity::class.java) &&
            !UserManager.instanceLazy().isVip
        ) {
            UrlRouter.openRoute("/main/MemberActivity", null)
        } else {
            UrlRouter.openRoute("/main/MainActivity", null)
        }
        // Finishing this screen and LoginActivity after routing removes the login flow from the
        // back stack.
        ActivityStack.getInstance().finishActivitiesOfClass(CodeInputActivity::class.java)
        ActivityStack.getInstance().finishActivitiesOfClass(LoginActivity::class.java)
    }

    override fun getContext(): Context {
        return this
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismissing the dialog and cancelling the timer here stops them from touching the views
        // of the finished activity.
        if (captchaDialog?.isShowing == true) {
            captchaDialog?.dismiss()
        }
        countDownTimer?.cancel()
    }

    private fun startCountDown() {
        countDownTimer?.cancel()
        countDownTimer = object : CountDownTimer(60000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Integer division rounds down: 45,300 ms left shows 45 followed by the wait text.
                binding.tvCountDown.text = "${millisUntilFinished / 1000} ${getString(R.string.after_get_code_again)}"
            }

            // At the end, the countdown text is swapped back for the resend link.
            override fun onFinish() {
                binding.tvResendCode.visibility = View.VISIBLE
                binding.tvCountDown.visibility = View.GONE
            }
        }
        countDownTimer?.start()
        binding.tvResendCode.visibility = View.GONE
        binding.tvCountDown.visibility = View.VISIBLE
        // The plain "60", without the suffix, stays until the first tick overwrites it.
        binding.tvCountDown.text = "60"
    }

    private fun loadBannerAd() {
        // Uses the SMS page banner slot of the current ad channel; the key is null when no channel
        // is set.
        AdRequestManager.with(this).setAdKey(ADChannelInfo.adChannel?.smsPageBannerSlot)
            .setAdLayout(binding.loginVAdvertisement).showBannerAd()
    }
}
