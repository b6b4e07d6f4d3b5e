/*
 * Runs the whole SMS login that starts from a link which needs a signed-in user. Opening the link
 * through UrlRouter leaves a pending callback in LoginManager, and the test builds LoginActivity
 * from the intent that next() hands back. It checks the phone field, the image captcha dialog and
 * the code request against BackendRule's server. The code step's intent then drives
 * CodeInputActivity, where a wrong code is refused and the right one posts LOGIN_SUCCESS on
 * EventBus and stores a token. The test ends by checking the order of the screens started
 * afterwards, that both login screens close, and that destroying the login screen clears the
 * pending callback.
 */
package com.ixbevia.youth.camera.mvp.login

import android.net.Uri
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import backend.BackendRule
import com.ixbevia.lib.data.KeyValueProxy
import com.ixbevia.magic.camera.R
import com.ixbevia.youth.camera.MainTestSupport.next
import com.ixbevia.youth.camera.MainActivity
import com.ixbevia.youth.camera.core.LoginManager
import com.ixbevia.youth.camera.core.UserManager
import com.ixbevia.youth.camera.util.UrlRouter
import com.ixbevia.youth.camera.widget.CodeInputView
import com.ixbevia.youth.camera.widget.captcha.ImageCaptchaDialog
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class LoginFlowTest {
    @get:Rule val backend = BackendRule()

    private val phone = "13812345678"

    @Before fun start() = LoginTestSupport.start(backend)

    @Test fun aGatedLinkFallsBackFromOneKeyLoginToTheSmsScreensWhichLogInAndThenOpenTheLink() {
        // One-key login answers unavailable, so the SMS screen opens.
        val link = "https://m.pages.example/slime/pages/1/index.html?logined=login"
        // The test is logged out, so routing this link is what registers
        // LoginManager.pendingCallback, which is checked right after the login screen is built.
        UrlRouter.openUrl(link)
        val login = Robolectric.buildActivity(LoginActivity::class.java, next()).setup()
        val activity = login.get()
        assertNotNull(LoginManager.pendingCallback)

        val phoneField = activity.findViewById<EditText>(R.id.login_et_phonenum)
        // Ten digits is one short of a phone number, so asking for a code must stop at the
        // phone_error toast before any captcha is shown.
        phoneField.setText("1381234567")
        activity.findViewById<View>(R.id.login_get_code).performClick()
        assertEquals(activity.getString(R.string.phone_error), ShadowToast.getTextOfLatestToast())
        phoneField.setText(phone)
        // The field regroups the eleven digits as 3-4-4 with spaces while they are typed, so the
        // text read back differs from the digits that were set.
        assertEquals("138 1234 5678", phoneField.text.toString())
        activity.findViewById<View>(R.id.login_get_code).performClick()

        // The server has no GeeTest behind it: the image captcha, refreshed, then answered.
        backend.await { ShadowDialog.getLatestDialog() is ImageCaptchaDialog }
        val dialog = ShadowDialog.getLatestDialog()
        // Submitting the dialog with no answer must give the please_input_correct_code toast and
        // keep the dialog open.
        dialog.findViewById<View>(R.id.tv_summit).performClick()
        assertEquals(activity.getString(R.string.please_input_correct_code), ShadowToast.getTextOfLatestToast())
        dialog.findViewById<View>(R.id.iv_image_code_refresh).performClick()
        // This is a lambda, so each call reads the latest recorded captcha request rather than the
        // one present when it was defined.
        val refresh = { backend.requests().lastOrNull { it.contains("/gt/v1/imgCaptcha") } }
        val image = dialog.findViewById<android.widget.ImageView>(R.id.iv_image_code)
        // The placeholder shows until the new captcha has arrived.
        backend.await { image.scaleType == android.widget.ImageView.ScaleType.CENTER_CROP }
        // Takes the text after the first space up to the end of the first line of the recorded
        // request, and reads its requestId query parameter, which is the key the backend uses to
        // hand out the matching answer.
        val requestId = Uri.parse(refresh()!!.substringAfter(' ').substringBefore('\n')).getQueryParameter("requestId")!!
        dialog.findViewById<EditText>(R.id.ed_input_image_code).setText(backend.captchaCode(requestId))
        dialog.findViewById<View>(R.id.tv_summit).performClick()
        backend.await { !dialog.isShowing }
        // Moves the paused main looper on by 600 ms so that any delayed start of the code step has
        // run before next() is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        val codeStep = next()!!
        assertEquals(phone, codeStep.getStringExtra("key_phone_number"))

        val events = mutableListOf<String>()
        // Catches every String event, and is registered before the code screen is built so the
        // login event cannot arrive unseen.
        val subscriber = object { @Subscribe fun on(event: String) { events += event } }
        EventBus.getDefault().register(subscriber)
        val codeScreen = Robolectric.buildActivity(CodeInputActivity::class.java, codeStep).setup().get()
        val input = codeScreen.findViewById<CodeInputView>(R.id.ci_code_input)
        val code = backend.smsCode(phone)!!
        // Shifts each digit up by one and wraps 9 to 0, so every digit differs while the length
        // stays the same; for example 123459 becomes 234560.
        input.editText.setText(code.map { if (it == '9') '0' else it + 1 }.joinToString(""))
        backend.await { ShadowToast.getTextOfLatestToast() == "短信验证码错误" }
        // After a refused code the user must still be logged out.
        assertTrue(!UserManager.instanceLazy().isLogin)

        // Six DEL key-up events remove the refused digits through the view's key handling before
        // the right code is set.
        repeat(6) { input.editText.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL)) }
        input.editText.setText(code)
        backend.await { "LOGIN_SUCCESS" in events }
        EventBus.getDefault().unregister(subscriber)
        assertEquals(phone, UserManager.instanceLazy().phone)
        // The stored token is checked only by its length, 32 characters.
        assertEquals(32, KeyValueProxy.getInstance().getString("KEY_TOKEN")!!.length)
        assertEquals(codeScreen.getString(R.string.tv_login_success), ShadowToast.getTextOfLatestToast())
        // No member page on the stack: the main screen opens, then the link that asked for the login over it
        // (the singleTask main screen would close a page opened before it), and both login screens close.
        // next() gives the latest start first.
        assertEquals(link, next()?.getStringExtra("browser_url"))
        assertEquals(MainActivity::class.java.name, next()?.component?.className)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)) // the last screen on the stack closes after 500 ms
        assertTrue(codeScreen.isFinishing && activity.isFinishing)
        login.destroy()
        // The pending callback is expected to be gone once the login screen is destroyed, not
        // merely finishing.
        assertNull(LoginManager.pendingCallback)
        // A null here means no further screen start is left from the flow.
        assertNull(next())
    }
}
