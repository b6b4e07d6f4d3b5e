package com.ixbevia.youth.camera.manager.ad

import backend.BackendRule
import com.ixbevia.youth.camera.MainTestSupport
import com.ixbevia.youth.camera.SplashAdDialog
import com.ixbevia.youth.camera.bean.ADChannelInfo
import com.ixbevia.youth.camera.mvp.login.LoginActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** SplashAdManager's lifecycle watcher (started by MyApplication) shows the hot-start splash. */
@RunWith(RobolectricTestRunner::class)
class HotSplashTest {
    @get:Rule
    val backend = BackendRule()

    @Before
    fun setUp() {
        // The watcher counts started activities in a process-wide object; activities that earlier
        // tests in this JVM left started would keep it from ever seeing the app go to the background.
        SplashAdManager::class.java.getDeclaredField("mActivityCount").apply { isAccessible = true }.setInt(SplashAdManager, 0)
        MainTestSupport.setUp(backend)
        ADChannelInfo.requestChannelConfig()
        backend.await { ADChannelInfo.adChannel != null }
        // The ad SDK is up (a test's own call); its slots fill nothing.
        TTAdManagerHolder.setSuccess(true)
    }

    @After
    fun tearDown() = TTAdManagerHolder.setSuccess(false)

    private fun splashDialogs() = ShadowDialog.getShownDialogs().filterIsInstance<SplashAdDialog>()

    @Test
    fun backToTheForegroundShowsTheSplashDialogButMovingBetweenScreensOrRotatingDoesNot() {
        val main = MainTestSupport.launch(backend)
        // Another screen of the app opens over the main one and closes: the app never left the foreground.
        main.pause()
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup()
        main.stop()
        login.pause()
        main.restart().resume()
        login.stop().destroy()
        MainTestSupport.idle(0)
        assertTrue(splashDialogs().isEmpty())
        main.recreate()
        MainTestSupport.idle(0)
        assertTrue(splashDialogs().isEmpty())

        // Home, then back to the app.
        val configRequests = backend.requests().count { it.contains("/app/channel/v1/config") }
        main.pause().stop()
        main.restart().resume()
        val dialog = splashDialogs().single()
        // The startup slot fills nothing: the dialog closes and the main screen goes on.
        backend.await { !dialog.isShowing }
        assertEquals(configRequests + 1, backend.requests().count { it.contains("/app/channel/v1/config") })
        assertFalse(main.get().isFinishing)
    }
}
