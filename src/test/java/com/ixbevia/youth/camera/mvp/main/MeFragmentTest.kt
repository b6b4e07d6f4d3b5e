/*
 * Tests the Me tab of the main screen across login states and account actions, against
 * BackendRule's server. Each test reaches the page through openMePage: it launches the main
 * screen, taps the third tab, feeds the started intent back as a new intent and checks that the
 * current query is tabId=mine. Login goes through LoginTestSupport, and state changes are read
 * back through UserManager, KeyValueProxy, toasts, dialogs and the requests the backend recorded.
 * The account dialog behind the title row leads to logout or to account deletion. Deletion only
 * goes through once its countdown lets the confirm button act, and the avatar flow is started from
 * the head image and finishes on an EventBus event.
 */
package com.ixbevia.youth.camera.mvp.main

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import backend.BackendRule
import com.ixbevia.lib.data.KeyValueProxy
import com.ixbevia.magic.camera.R
import com.ixbevia.youth.camera.MainTestSupport
import com.ixbevia.youth.camera.core.UserManager
import com.ixbevia.youth.camera.dialog.LogoffDialog
import com.ixbevia.youth.camera.mvp.login.LoginTestSupport
import com.ixbevia.youth.camera.photoalbum.camerax.TakeCameraActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MeFragmentTest {
    @get:Rule val backend = BackendRule()

    private val phone = "13912345678"

    @Before fun start() = LoginTestSupport.start(backend)

    /** Opens the main screen and taps its Me tab, whose link comes back to the screen as a new intent. */
    private fun openMePage(): AppCompatActivity {
        val controller = MainTestSupport.launch(backend)
        // Drains earlier starts so that the single start left afterwards is the tab's link.
        MainTestSupport.started()
        MainTestSupport.tabs(controller.get())[2].performClick()
        controller.newIntent(MainTestSupport.started().single())
        // Idles the main looper 500 ms so that the switch to the tab has run before the query id
        // is read.
        MainTestSupport.idle(500)
        assertEquals("tabId=mine", controller.get().getCurrentQueryId())
        return controller.get()
    }

    private fun AppCompatActivity.text(id: Int) = findViewById<TextView>(id)

    @Test fun mePageShowsLoggedOutNonVipAndVipStates() {
        val activity = openMePage()
        assertEquals(activity.getString(R.string.click_login), activity.text(R.id.me_tv_not_logged_in).text.toString())
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.me_cl_buy_vip).visibility)
        // The operation rows from the content positions open their links.
        val rows = activity.findViewById<LinearLayout>(R.id.me_ll_setting)
        // The operation rows are filled from the content positions after a server answer, so the
        // test waits until both are present.
        backend.await { rows.childCount == 2 }
        rows.getChildAt(1).performClick()
        assertEquals("https://m.pages.example/slime/pages/4335-F8D19500/index.html",
            MainTestSupport.started().single().getStringExtra("browser_url"))

        LoginTestSupport.login(backend, phone)
        shadowOf(Looper.getMainLooper()).idle()
        // The logged-in name shows the phone masked, keeping the first three and last four digits:
        // 13912345678 becomes 139****5678.
        assertEquals("139****5678", activity.text(R.id.me_tv_not_logged_in).text.toString())
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.me_cl_buy_vip).visibility)

        backend.setMember(phone, 2, "2030-01-01")
        // Setting the member on the server changes nothing locally until the user info is fetched
        // again, so the test waits for isVip.
        UserManager.instanceLazy().refreshUserInfo()
        backend.await { UserManager.instanceLazy().isVip }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.GONE, activity.findViewById<View>(R.id.me_cl_buy_vip).visibility)
        assertEquals("139****5678", activity.text(R.id.me_tv_user_name).text.toString())
        // The expiry text arrives after the VIP state, so the test waits for it to be non-empty
        // before comparing.
        backend.await { activity.text(R.id.me_tv_vip_expiration).text.isNotEmpty() }
        assertEquals(activity.getString(R.string.me_vip_expiration) + "2030-01-01", activity.text(R.id.me_tv_vip_expiration).text.toString())
    }

    @Test fun logoutFromTheAccountDialog() {
        LoginTestSupport.login(backend, phone)
        val activity = openMePage()
        // Tapping the title row opens the account dialog, which holds the logout and deletion
        // buttons.
        activity.findViewById<View>(R.id.me_cl_title).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_logout).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(UserManager.instanceLazy().isLogin)
        // Logging out must remove the stored token as well as the login state.
        assertNull(KeyValueProxy.getInstance().getString("KEY_TOKEN"))
        assertEquals("用户已退出登录", ShadowToast.getTextOfLatestToast())
        assertEquals(activity.getString(R.string.click_login), activity.text(R.id.me_tv_not_logged_in).text.toString())
    }

    @Test fun accountDeletionWaitsForTheCountdownThenCancelsOnTheServer() {
        LoginTestSupport.login(backend, phone)
        val activity = openMePage()
        activity.findViewById<View>(R.id.me_cl_title).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_logoff).performClick()
        val dialog = ShadowDialog.getLatestDialog() as LogoffDialog
        val confirm = dialog.findViewById<View>(R.id.btn_confirm)
        // A tap while the countdown runs must leave the dialog showing.
        confirm.performClick()
        assertTrue(dialog.isShowing)
        // Waits up to 15 s for the dialog to allow confirming, then idles one more second before
        // the real confirm.
        backend.await(15_000) { dialog.canConfirm }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        confirm.performClick()
        backend.await { ShadowToast.getTextOfLatestToast() == "用户已注销" }
        assertFalse(UserManager.instanceLazy().isLogin)
        // Deletion must reach the server as a POST to the cancel path.
        assertTrue(backend.requests().any { it.startsWith("POST") && it.contains("/user/v1/cancel") })
    }

    @Test fun avatarFromTheCameraIsUploadedAndSet() {
        LoginTestSupport.login(backend, phone)
        val activity = openMePage()
        // Grants the camera and storage permissions so that choosing the camera starts
        // TakeCameraActivity instead of asking for them.
        shadowOf(activity.application).grantPermissions(
            Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE
        )
        val events = mutableListOf<String>()
        // Records String events, so the finish of the avatar flow can be seen as USER_AVATAR.
        val subscriber = object { @Subscribe fun on(event: String) { events += event } }
        EventBus.getDefault().register(subscriber)
        activity.findViewById<View>(R.id.me_iv_head).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.takePic).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val camera = shadowOf(activity).nextStartedActivityForResult
        assertEquals(TakeCameraActivity::class.java.name, camera.intent.component?.className)

        // the camera screen hands back the path of the picture it took
        val photo = File(activity.cacheDir, "photo.png")
        // Writes a small 40×40 PNG to the cache so that the path handed back points to a real,
        // readable image.
        val bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888)
        photo.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        // Hands back the result that the camera screen would give, with the photo path under the
        // extra key the page reads.
        shadowOf(activity).receiveResult(
            camera.intent, Activity.RESULT_OK, Intent().putExtra("com.ixbevia.magic.camera.CameraPath", photo.path)
        )
        backend.await { "USER_AVATAR" in events }
        EventBus.getDefault().unregister(subscriber)
        // The avatar takes two POSTs, the upload and then the setAvatar call; both must have been
        // sent.
        assertTrue(backend.requests().any { it.startsWith("POST") && it.contains("/user/v1/uploadAvatar") })
        assertTrue(backend.requests().any { it.startsWith("POST") && it.contains("/user/v1/setAvatar") })
    }
}
