/*
 * Runs the app's start from the launcher activity, with each test starting from a fresh install.
 * Before each test, storage and AppInitializer's flag are reset, sticky events are removed,
 * ARouter is destroyed, and open activities are finished, so nothing from an earlier test in the
 * JVM carries over. A splash launched by a test is taken down afterwards unless it is already
 * destroyed. The tests cover the privacy dialog shown with no stored consent. Agreeing stores the
 * terms version, registers routes and, through goesOnToMain, leads to MainActivity. Refusing
 * closes the splash with nothing stored, initialised or requested. A stored consent skips the
 * dialog. A link opened before consent is followed once the user agrees.
 */
package com.ixbevia.youth.camera

import android.app.Activity
import android.app.Dialog
import android.os.Looper
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import backend.BackendRule
import com.alibaba.android.arouter.launcher.ARouter
import com.ixbevia.lib.common.util.ActivityStack
import com.ixbevia.lib.data.KeyValueProxy
import com.ixbevia.magic.camera.R
import com.ixbevia.youth.camera.base.event.KeyedData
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
        AppServices.freshInstall()
        EventBus.getDefault().removeAllStickyEvents()
        // Routes registered by an earlier test would otherwise stay, and the refusing test asserts
        // that no route exists.
        ARouter.getInstance().destroy()
        ActivityStack.getInstance().finishAllActivities()
    }

    @After
    fun close() {
        // Ends the lifecycle of this test's splash so that it does not stay alive into the next
        // test.
        splash?.let { if (!it.get().isDestroyed) it.pause().stop().destroy() }
    }

    private fun launch(): Activity {
        assertTrue(app is MyApplication)
        splash = AppServices.launch(app)
        return splash!!.get()
    }

    /**
     * Null until the user agrees; afterwards it is the privacy_tips_version string.
     */
    private fun consent() = KeyValueProxy.getInstance().getString("privacy_dialog_version", null)

    /**
     * True once the server has seen a request for the channel config.
     */
    private fun channelConfigRequested() = backend.requests().any { it.contains("/app/channel/v1/config") }

    private fun goesOnToMain(activity: Activity): Intent {
        // The sticky event keyed TT_AD_INIT_RESULT shows that the ad SDK's initialisation has
        // reported back.
        backend.await { EventBus.getDefault().getStickyEvent(KeyedData::class.java)?.key == "TT_AD_INIT_RESULT" }
        backend.await { channelConfigRequested() }
        // The ad check waits 3 s for the channel config; the ad SDK's init failed, so no ad is shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2_900))
        assertFalse(activity.isFinishing)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        backend.await { activity.isFinishing }
        // An empty ad container confirms that no ad view was added before leaving.
        assertEquals(0, activity.findViewById<ViewGroup>(R.id.adLayout).childCount)
        // The splash's next start is the main screen; the intent is returned so a caller can build
        // MainActivity from it.
        val main = shadowOf(activity).nextStartedActivity
        assertEquals(MainActivity::class.java.name, main.component!!.className)
        return main
    }

    @Test
    fun firstStartShowsThePrivacyDialogAndAgreeingStartsTheSdksAndGoesOnToMain() {
        val activity = launch()
        assertTrue(activity is SplashActivity)
        val dialog: Dialog = ShadowDialog.getLatestDialog()
        // With no consent stored, the privacy dialog is showing when the splash appears.
        assertTrue(dialog is PrivacyDialog && dialog.isShowing)
        assertNull(consent())

        dialog.findViewById<View>(R.id.tv_privacy_ok).performClick()
        // Runs the work that the agree button posts.
        shadowOf(Looper.getMainLooper()).idle()

        assertFalse(dialog.isShowing)
        assertEquals(app.getString(R.string.privacy_tips_version), consent())
        // Routes resolve only after agreeing; the refusing test checks that this one is missing.
        assertEquals(MainActivity::class.java, ARouter.getInstance().routeOf("/main/MainActivity"))
        goesOnToMain(activity)
    }

    @Test
    fun refusingThePrivacyDialogClosesTheSplashAndStartsNothing() {
        val activity = launch()
        // Taps the refuse button on the same dialog.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_privacy_cancel).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(activity.isFinishing)
        assertNull(consent())
        // No sticky ad result means the ad SDK was never initialised.
        assertNull(EventBus.getDefault().getStickyEvent(KeyedData::class.java))
        assertNull(ARouter.getInstance().routeOf("/main/MainActivity"))
        // No request for the channel config means no network work started.
        assertFalse(channelConfigRequested())
    }

    @Test
    fun aStartWithConsentStoredShowsNoDialogAndGoesOnToMain() {
        KeyValueProxy.getInstance().putString("privacy_dialog_version", app.getString(R.string.privacy_tips_version))
        val activity = launch()
        // No dialog was created at all, not just one that is hidden.
        assertNull(ShadowDialog.getLatestDialog())
        goesOnToMain(activity)
    }

    @Test
    fun aLinkOpenedBeforeConsentStartsTheLauncherAndIsFollowedOnTheMainScreenOnceAgreed() {
        val link = "camera://app/main/MemberActivity?from=link"
        val view = Intent(Intent.ACTION_VIEW, Uri.parse("camera://open?url=" + Uri.encode(link)))
        val handler = app.packageManager.resolveActivity(view, 0)!!.activityInfo.name
        assertEquals(LinkActivity::class.java.name, handler)
        val linkActivity = Robolectric.buildActivity(LinkActivity::class.java, view).setup().get()
        assertTrue(linkActivity.isFinishing)
        val launcher = shadowOf(linkActivity).nextStartedActivity
        // Before consent, LinkActivity starts the launcher component, not the link's target.
        assertEquals(app.packageManager.getLaunchIntentForPackage(app.packageName)!!.component, launcher.component)

        val splash = launch()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_privacy_ok).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // MainActivity is built from the intent the splash started, so whatever that intent
        // carries reaches it.
        Robolectric.buildActivity(MainActivity::class.java, goesOnToMain(splash)).setup()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        // Drains every start since the splash; one of them must carry the original link as
        // url_route_origin.
        val started = generateSequence { shadowOf(app).nextStartedActivity }.toList()
        assertTrue(started.any { it.getStringExtra("url_route_origin") == link })
    }
}
