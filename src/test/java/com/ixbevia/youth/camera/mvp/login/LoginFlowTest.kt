package com.ixbevia.youth.camera.mvp.login

import android.net.Uri
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import backend.BackendRule
import com.ixbevia.lib.data.KeyValueProxy
import com.ixbevia.magic.camera.R
import com.ixbevia.youth.camera.core.LoginManager
import com.ixbevia.youth.camera.core.UserManager
import com.ixbevia.youth.camera.util.UrlRouter
import com.ixbevia.youth.camera.widget.CodeInputView
import com.ixbevia.youth.camera.widget.captcha.ImageCaptchaDialog
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class LoginFlowTest {
    @get:Rule val backend = BackendRule()

    private val phone = "13812345678"

    @Before fun start() = LoginTestSupport.start(backend)

    @Test fun gatedLinkFallsBackFromOneKeyLoginToTheSmsScreen() {
        UrlRouter.openUrl("https://m.pages.example/slime/pages/1/index.html?logined=login")
        shadowOf(Looper.getMainLooper()).idle()
        val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, next.component?.className)
        assertNotNull(LoginManager.pendingCallback)
    }

    @Test fun phoneStepSendsTheSmsCodeOnceTheImageCaptchaIsRight() {
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        val phoneField = activity.findViewById<EditText>(R.id.login_et_phonenum)
        phoneField.setText("1381234567")
        activity.findViewById<View>(R.id.login_get_code).performClick()
        assertEquals(activity.getString(R.string.phone_error), ShadowToast.getTextOfLatestToast())

        phoneField.setText(phone)
        assertEquals("138 1234 5678", phoneField.text.toString())
        activity.findViewById<View>(R.id.login_get_code).performClick()
        backend.await { ShadowDialog.getLatestDialog() is ImageCaptchaDialog }
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<View>(R.id.tv_summit).performClick()
        assertEquals(activity.getString(R.string.please_input_correct_code), ShadowToast.getTextOfLatestToast())

        dialog.findViewById<View>(R.id.iv_image_code_refresh).performClick()
        val refresh = { backend.requests().lastOrNull { it.contains("/gt/v1/imgCaptcha") } }
        backend.await { refresh() != null }
        val requestId = Uri.parse(refresh()!!.substringAfter(' ').substringBefore('\n')).getQueryParameter("requestId")!!
        dialog.findViewById<EditText>(R.id.ed_input_image_code).setText(backend.captchaCode(requestId))
        dialog.findViewById<View>(R.id.tv_summit).performClick()
        backend.await { !dialog.isShowing }
        assertNotNull(backend.smsCode(phone))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(CodeInputActivity::class.java.name, next.component?.className)
        assertEquals(phone, next.getStringExtra("key_phone_number"))
    }

    @Test fun codeStepLogsInWithTheServersCodeAfterAWrongOne() {
        LoginTestSupport.sendSmsCode(backend, phone)
        val events = mutableListOf<String>()
        val subscriber = object { @Subscribe fun on(event: String) { events += event } }
        EventBus.getDefault().register(subscriber)
        val intent = android.content.Intent(RuntimeEnvironment.getApplication(), CodeInputActivity::class.java)
            .putExtra("key_phone_number", phone)
        val activity = Robolectric.buildActivity(CodeInputActivity::class.java, intent).setup().get()
        val input = activity.findViewById<CodeInputView>(R.id.ci_code_input)
        val code = backend.smsCode(phone)!!
        val wrong = code.map { if (it == '9') '0' else it + 1 }.joinToString("")
        input.editText.setText(wrong)
        backend.await { ShadowToast.getTextOfLatestToast() == "短信验证码错误" }
        assertTrue(!UserManager.instanceLazy().isLogin)

        repeat(6) { input.editText.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL)) }
        input.editText.setText(code)
        backend.await { "LOGIN_SUCCESS" in events }
        EventBus.getDefault().unregister(subscriber)
        assertTrue(UserManager.instanceLazy().isLogin)
        assertEquals(phone, UserManager.instanceLazy().phone)
        assertTrue(KeyValueProxy.getInstance().getString("KEY_TOKEN")!!.length == 32)
        assertEquals(activity.getString(R.string.tv_login_success), ShadowToast.getTextOfLatestToast())
        assertTrue(activity.isFinishing)
    }
}
