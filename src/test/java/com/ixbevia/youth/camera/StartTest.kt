package com.ixbevia.youth.camera

import android.app.Activity
import android.app.Dialog
import android.os.Looper
import android.view.View
import backend.BackendRule
import com.alibaba.android.arouter.launcher.ARouter
import com.ixbevia.lib.data.KeyValueProxy
import com.ixbevia.magic.camera.R
import com.ixbevia.youth.camera.base.event.KeyedData
import com.ixbevia.youth.camera.core.AppInitializer
import com.ixbevia.youth.camera.module.privacy.PrivacyDialog
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import java.time.Duration

/**
 * The app's start as a phone runs it: Robolectric creates the manifest's application (MyApplication)
 * and the test launches the manifest's launcher activity.
 */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    @get:Rule val backend = BackendRule()
    private val app = RuntimeEnvironment.getApplication()
    private var splash: ActivityController<out Activity>? = null

    @Before
    fun freshInstall() {
        // Robolectric keeps static state between tests: each test starts as a fresh install.
        KeyValueProxy.getInstance().clear()
        AppInitializer::class.java.getDeclaredField("initialized").apply { isAccessible = true }.setBoolean(null, false)
        EventBus.getDefault().removeAllStickyEvents()
        ARouter.getInstance().destroy()
        // The splash video: Robolectric's media player plays what it is told the media is.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(15_000, 0) }
    }

    @After
    fun close() {
        splash?.let { if (!it.get().isDestroyed) it.pause().stop().destroy() }
    }

    private fun launch(): Activity {
        assertTrue(app is MyApplication)
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        splash = Robolectric.buildActivity(type, intent).setup()
        return splash!!.get()
    }

    private fun consent() = KeyValueProxy.getInstance().getString("privacy_dialog_version", null)

    private fun channelConfigRequested() = backend.requests().any { it.contains("/app/channel/v1/config") }

    private fun goesOnToMain(activity: Activity) {
        backend.await { EventBus.getDefault().getStickyEvent(KeyedData::class.java)?.key == "TT_AD_INIT_RESULT" }
        backend.await { channelConfigRequested() }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        backend.await { activity.isFinishing }
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun firstStartShowsThePrivacyDialogAndAgreeingStartsTheSdksAndGoesOnToMain() {
        val activity = launch()
        assertTrue(activity is SplashActivity)
        val dialog: Dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog is PrivacyDialog && dialog.isShowing)
        assertNull(consent())

        dialog.findViewById<View>(R.id.tv_privacy_ok).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertFalse(dialog.isShowing)
        assertEquals(app.getString(R.string.privacy_tips_version), consent())
        assertEquals(MainActivity::class.java, ARouter.getInstance().routeOf("/main/MainActivity"))
        goesOnToMain(activity)
    }

    @Test
    fun refusingThePrivacyDialogClosesTheSplashAndStartsNothing() {
        val activity = launch()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_privacy_cancel).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(activity.isFinishing)
        assertNull(consent())
        assertNull(EventBus.getDefault().getStickyEvent(KeyedData::class.java))
        assertNull(ARouter.getInstance().routeOf("/main/MainActivity"))
        assertFalse(channelConfigRequested())
    }

    @Test
    fun aStartWithConsentStoredShowsNoDialogAndGoesOnToMain() {
        KeyValueProxy.getInstance().putString("privacy_dialog_version", app.getString(R.string.privacy_tips_version))
        val activity = launch()
        assertNull(ShadowDialog.getLatestDialog())
        goesOnToMain(activity)
    }
}
