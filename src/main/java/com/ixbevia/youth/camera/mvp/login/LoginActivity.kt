/*
 * Login screen that takes a phone number, spaces it as the user types, and asks LoginPresenter to
 * send an SMS code once the number passes validation. The presenter answers through the LoginView
 * callbacks. It may open an image captcha dialog, whose refresh and submit actions call back into
 * the presenter. Once the code is sent, showSmsSent routes to the code input screen with the
 * number. onLoginSuccess later routes to the member or main page and closes this screen and the
 * code input screen, while phoneValid and captchaDialog carry state between these callbacks.
 */
package com.ixbevia.youth.camera.mvp.login

import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.text.Editable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.ixbevia.lib.common.ui.mvp.BaseLoadMvpActivity
import com.ixbevia.lib.common.util.ActivityStack
import com.ixbevia.magic.camera.R
import com.ixbevia.youth.camera.bean.ADChannelInfo
import com.ixbevia.youth.camera.bean.GeeTestRegisterDataBean
import com.ixbevia.youth.camera.bean.ImageCodeDataBean
import com.ixbevia.youth.camera.binding.LoginBinding
import com.ixbevia.youth.camera.core.LoginManager
import com.ixbevia.youth.camera.core.UserManager
import com.ixbevia.youth.camera.manager.ad.AdRequestManager
import com.ixbevia.youth.camera.mvp.member.MemberActivity
import com.ixbevia.youth.camera.util.KeyboardUtils
import com.ixbevia.youth.camera.util.PhoneUtils
import com.ixbevia.youth.camera.util.StatusBarUtils
import com.ixbevia.youth.camera.util.UrlRouter
import com.ixbevia.youth.camera.widget.captcha.ImageCaptchaDialog
import com.dylanc.loadingstateview.ViewType
import com.gyf.immersionbar.ImmersionBar
import com.hjq.toast.ToastUtils

@Route(path = "/login/LoginActivity")
class LoginActivity : BaseLoadMvpActivity<LoginBinding, LoginPresenter>(), LoginView,
        View.OnClickListener {
    override fun getContext(): Context {
        return this
    }

    /**
     * True while the send-code button shows its active background; afterTextChanged changes it
     * only when validity flips, so the background is set once per transition rather than on every
     * keystroke.
     */
    private var phoneValid = false
    /**
     * Latest dialog built by showGeeTestDialog; null until the presenter first asks for a captcha,
     * and read by showImageCode and showSmsSent.
     */
    private var captchaDialog: ImageCaptchaDialog? = null

    override fun initView(savedInstanceState: Bundle?) {
        if (StatusBarUtils.setStatusBarDarkMode(this, true)) {
            ImmersionBar
                .with(this)
                .transparentStatusBar()
                .statusBarDarkFont(true)
                .titleBar(binding.btnBlack)
                .init()
        } else {
            ImmersionBar
                .with(this)
                .transparentStatusBar()
                .statusBarDarkFont(true)
                .titleBar(binding.btnBlack)
                .init()
        }
        loadBannerAd()
        binding.btnBlack.setOnClickListener(View.OnClickListener {
            finish()
        })


        // 清除按钮
        binding.loginIvDelete.setOnClickListener(View.OnClickListener { binding.loginEtPhonenum.setText("") })
        // 手机号码输入框焦点监听
        binding.loginEtPhonenum.onFocusChangeListener =
                View.OnFocusChangeListener { view: View?, b: Boolean -> }
        // 手机号码输入框文字变化监听
        binding.loginEtPhonenum.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // 添加空格  类似188 8888 8888  切记每隔4 位加一个空格
                if (s==null||s.isEmpty()) {
                    return
                }
                val stringBuilder = StringBuilder()
                val length = s.length
                // Rebuilds the text: spaces are kept only at input positions 3 and 8, and when the
                // result reaches length 4 or 9 with a digit last, a space is put before that
                // digit. Typing 1234 builds 123, then 1234, which becomes 123 4.
                for (i in 0 until length) {
                    // 第3位和第8位保留原字符，其余位置去掉空格
                    if (i == 3 || i == 8 || s[i] != ' ') {
                        stringBuilder.append(s[i])
                        val size = stringBuilder.length
                        if (size == 4 || size == 9) {
                            val c = stringBuilder[stringBuilder.length - 1]
                            if (c != ' ') {
                                stringBuilder.insert(
                                    stringBuilder.length - 1,
                                    ' '
                                )
                            }
                        }
                    }
                }
                // This comparison ends the recursion: setText below fires this watcher again, and
                // the second pass rebuilds the same string and changes nothing.
                if (stringBuilder.toString() != s.toString()) {
                    // 光标重新设置新位置
                    var index = start + 1
                    if (stringBuilder[start] == ' ') {
                        // 添加了空格
                        if (before == 0) {
                            index++
                        } else {
                            index--
                        }
                    } else {
                        if (before == 1) {
                            index--
                        }
                    }
                    binding.loginEtPhonenum.setText(stringBuilder.toString())
                    binding.loginEtPhonenum.setSelection(index)
                }
            }

            override fun afterTextChanged(s: Editable?) { // 校验
                // Spaces are stripped so the check and the delete icon see only the digits.
                val phoneNum = binding.loginEtPhonenum.text.toString().replace(" ", "")
                // 校验
                binding.loginIvDelete.visibility = if (phoneNum.isEmpty()) View.INVISIBLE else View.VISIBLE
                if (phoneValid) {
                    if (!PhoneUtils.isValidPhone(phoneNum)) {
                        binding.loginGetCode.setBackgroundResource(R.drawable.shape_login_btn_bg_translucent)
                        phoneValid = false
                    }
                } else {
                    if (PhoneUtils.isValidPhone(phoneNum)) {
                        binding.loginGetCode.setBackgroundResource(R.drawable.shape_login_btn_bg)
                        phoneValid = true
                    }
                }
                //字体样式
                if (TextUtils.isEmpty(phoneNum)) {
                    // Bold while digits are present, normal once the field is empty again.
                    binding.loginEtPhonenum.setTypeface(null, Typeface.NORMAL)
                } else {
                    binding.loginEtPhonenum.setTypeface(null, Typeface.BOLD)
                }
            }
        })
        // Sets the starting size and style for the empty field, before any text change has run.
        binding.loginEtPhonenum.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
        binding.loginEtPhonenum.setTypeface(null, Typeface.NORMAL)
        binding.loginPGetCode.setVisibility(View.GONE)
        setupPrivacySpans()
        // Only the send-code button is routed through onClick below.
        binding.loginGetCode.setOnClickListener(this)
    }


    /**
     * Colors each bracketed link title in the rule text and attaches its click span over the same
     * range. Each range comes from indexOf on the string resource, so only the first occurrence of
     * each title is styled, and the resource must contain both titles exactly as written here.
     */
    private fun setupPrivacySpans() {
        val linkStr: String = getString(R.string.tv_content_rule)

        val link1 = "《用户协议》"
        val link2 = "《隐私政策》"

        val clickableSpanPrivacy = UserAgreementSpan()
        val clickableSpanCustomer = PrivacyPolicySpan()

        val spannableStringBuilder = SpannableStringBuilder(linkStr)
        spannableStringBuilder.setSpan(
            ForegroundColorSpan(
                resources.getColor
                    (R.color.color_FF3A94)
            ),
            linkStr.indexOf(link1),
            linkStr.indexOf(link1) + link1.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannableStringBuilder.setSpan(
            clickableSpanPrivacy,
            linkStr.indexOf(link1),
            linkStr.indexOf(link1) + link1.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannableStringBuilder.setSpan(
            ForegroundColorSpan(
                resources.getColor
                    (R.color.color_FF3A94)
            ),
            linkStr.indexOf(link2),
            linkStr.indexOf(link2) + link2.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannableStringBuilder.setSpan(
            clickableSpanCustomer,
            linkStr.indexOf(link2),
            linkStr.indexOf(link2) + link2.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        val textView = binding.loginTvRule
        // LinkMovementMethod is what passes taps on to the ClickableSpans; without it the titles
        // would not respond.
        textView.movementMethod = LinkMovementMethod.getInstance()
        textView.text = spannableStringBuilder
        textView.isClickable = false
        textView.isLongClickable = false
    }


    /**
     * Empty input gives false without calling PhoneUtils.
     */
    private fun isPhoneValid(phoneNum: String): Boolean {
        return if (TextUtils.isEmpty(phoneNum)) {
            false
        } else PhoneUtils.isValidPhone(phoneNum)
    }

    /**
     * Checks run in order. An empty number shows one toast, and a length other than 11 digits or a
     * failed PhoneUtils check shows another. Only a passing number hides the keyboard and asks the
     * presenter for a code.
     */
    override fun onClick(v: View?) {
        if (v != null && v.id == R.id.login_get_code) {
            val phoneNum = binding.loginEtPhonenum.text.toString().replace(" ", "")
            if (phoneNum.isEmpty()) {
                ToastUtils.show(getString(R.string.phone_nohone))
            } else if (phoneNum.length != 11 || !isPhoneValid(phoneNum)) {
                ToastUtils.show(getString(R.string.phone_error))
            } else {
                hideState(ViewType.LOADING)
                KeyboardUtils.hideKeyboard(this)
                presenter?.getPhoneCode(phoneNum)
            }
        }
    }

    override fun setLoading(show: Boolean) {
        if (show) {
            showState(ViewType.LOADING)
        } else {
            hideState(ViewType.LOADING)
        }
    }

    /**
     * Any open captcha dialog is closed first. After 600 ms the code input route opens with the
     * digits under key_phone_number.
     */
    override fun showSmsSent(phone: String) {
        if (captchaDialog?.isShowing == true) {
            captchaDialog?.dismiss()
        }
        binding.root.postDelayed({
            val bundle = Bundle()
            bundle.putString("key_phone_number", phone)
            UrlRouter.openRoute("/login/CodeInputActivity", bundle)
        }, 600)
    }

    override fun showError(message: String) {
        ToastUtils.show(message)
    }

    /**
     * Replaces any earlier dialog reference with a new dialog built from dataBean. Refresh asks
     * the presenter for a new image, which comes back through showImageCode. Submit stores the
     * typed code in imgCaptcha and repeats getPhoneCode for the same phone with that bean.
     */
    override fun showGeeTestDialog(phone: String, dataBean: GeeTestRegisterDataBean) {
        captchaDialog = null
        captchaDialog = ImageCaptchaDialog(this, dataBean)
        captchaDialog?.setCallback(object : ImageCaptchaDialog.Callback {
            override fun onRefresh(requestId: String) {
                presenter?.loadImageCode(requestId)
            }

            override fun onSubmit(registerBean: GeeTestRegisterDataBean, code: String) {
                KeyboardUtils.hideKeyboard(this@LoginActivity)
                registerBean.imgCaptcha = code
                presenter?.getPhoneCode(phone, registerBean)
            }

            override fun onCancel() {
            }
        })
        captchaDialog?.show()
    }

    /**
     * An image that arrives while no dialog is showing is dropped.
     */
    override fun showImageCode(imageCode: ImageCodeDataBean) {
        if (captchaDialog?.isShowing == true) {
            captchaDialog?.updateImageCode(imageCode)
        }
    }

    override fun showImageCodeError(message: String) {
        ToastUtils.show(message)
    }

    /**
     * A non-VIP user with a MemberActivity already in the stack goes to the member route, and
     * every other case goes to the main route. All code input and login screens are then finished.
     */
    override fun onLoginSuccess() {
        ToastUtils.show(getString(R.string.tv_login_success))
        if (ActivityStack.getInstance().hasActivityOfClass(MemberActivity::class.java)
            && !UserManager.instanceLazy().isVip
        ) {
            UrlRouter.openRoute("/main/MemberActivity", null)
        } else {
            UrlRouter.openRoute("/main/MainActivity", null)
        }
        ActivityStack.getInstance().finishActivitiesOfClass(CodeInputActivity::class.java)
        ActivityStack.getInstance().finishActivitiesOfClass(LoginActivity::class.java)
    }

    override fun showLoginError(msg: String) {
        ToastUtils.show(msg)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels the pending login callback held by LoginManager, if one is set, when this screen
        // is destroyed.
        LoginManager.pendingCallback?.cancelLogin()
    }

    private fun loadBannerAd(){
        // The slot key is read from ADChannelInfo.adChannel, so it is null when no channel info is
        // loaded.
        AdRequestManager.with(this).setAdKey(ADChannelInfo.adChannel?.phoneLoginPageBannerSlot)
            .setAdLayout(binding.loginVAdvertisement).showBannerAd()
    }
}
