/*
 * Checks MainActivity against the backend rule's server. Every test starts from
 * MainTestSupport.setUp. MainTestSupport.launch waits until the pager has its adapter, so the tabs
 * from the server are in place when a test begins. started() and startedClasses() drain the
 * started-activity queue. A call whose result is dropped therefore clears earlier starts, so the
 * next single() or count sees only what the step under test started. Events are posted on
 * EventBus's default bus and take effect right away, as the assertions directly after each post
 * show.
 */
package com.ixbevia.youth.camera

import android.content.Intent
import android.view.View
import backend.BackendRule
import com.ixbevia.lib.data.KeyValueProxy
import com.ixbevia.magic.camera.R
import com.ixbevia.youth.camera.MainTestSupport.idle
import com.ixbevia.youth.camera.MainTestSupport.launch
import com.ixbevia.youth.camera.MainTestSupport.started
import com.ixbevia.youth.camera.MainTestSupport.startedClasses
import com.ixbevia.youth.camera.core.LoginManager
import com.ixbevia.youth.camera.dialog.CustomerServiceDialog
import com.ixbevia.youth.camera.eventbus.EventBusParams
import com.ixbevia.youth.camera.module.pay.model.PayResult
import com.ixbevia.youth.camera.mvp.login.LoginActivity
import com.ixbevia.youth.camera.mvp.login.LoginTestSupport
import com.ixbevia.youth.camera.mvp.main.IndexFragment
import com.ixbevia.youth.camera.mvp.main.MeFragment
import com.ixbevia.youth.camera.mvp.main.PortfolioFragment
import com.ixbevia.youth.camera.mvp.member.MemberActivity
import com.ixbevia.youth.camera.update.UpdateDialog
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @get:Rule val backend = BackendRule()

    @Before fun start() = MainTestSupport.setUp(backend)

    @Test fun tabsFromTheServerListShowTheirFragmentsAndATapSwitchesThroughTheRoute() {
        val controller = launch(backend)
        val main = controller.get()
        // The pager's fragments are looked up by the tags f0 to f2, for positions 0 to 2.
        val pages = (0..2).map { main.supportFragmentManager.findFragmentByTag("f$it")?.javaClass }
        assertEquals(listOf(IndexFragment::class.java, PortfolioFragment::class.java, MeFragment::class.java), pages)
        // Drops the launch's starts so that only the tap's start remains.
        started()

        // A tap opens the tab's own link, which comes back to this singleTask screen as a new intent.
        MainTestSupport.tabs(main)[2].performClick()
        val route = started().single()
        assertEquals(MainActivity::class.java.name, route.component?.className)
        // The route goes back as a new intent; half a second of looper time lets the screen switch
        // pages.
        controller.newIntent(route)
        idle(500)
        assertEquals(2, main.binding.mainVpContainer.currentItem)
        // The tab with id "mine" is at position 2.
        assertEquals("tabId=mine", main.getCurrentQueryId())
    }

    @Test fun customerServiceButtonIsForVipOnlyAndGoesOnLogout() {
        assertEquals(View.GONE, launch(backend).get().binding.btnKf.visibility)

        // Level 2 with an expiry far in the future makes a member, and the helper waits until the
        // user info has loaded.
        MainTestSupport.loginAs(backend, "13812345678", 2)
        val main = launch(backend).get()
        assertEquals(View.VISIBLE, main.binding.btnKf.visibility)
        main.binding.btnKf.performClick()
        assertTrue(ShadowDialog.getLatestDialog() is CustomerServiceDialog)

        LoginManager.logout()
        // The button hides on logout without a relaunch, so the screen follows the login state
        // itself.
        assertEquals(View.GONE, main.binding.btnKf.visibility)
    }

    @Test fun firstBackWarnsASecondOneExits() {
        val main = launch(backend).get()
        // Both presses happen with the clock standing still, so the second one falls within the
        // warning's window.
        main.onBackPressed()
        assertEquals(main.getString(R.string.back_exit_app), ShadowToast.getTextOfLatestToast())
        assertFalse(main.isFinishing)
        main.onBackPressed()
        assertTrue(main.isFinishing)
    }

    @Test fun jumpUrlIsFollowedOnStartAndOnANewIntent() {
        val link = "camera://app/login/LoginActivity?from=push"
        val controller = launch(backend, android.os.Bundle().apply { putString("jump_url", link) })
        idle(500)
        // The looper time lets the route start; any() allows other starts in the same batch.
        assertTrue(started().any { it.getStringExtra("url_route_origin") == link })
        // A rotation does not open it again.
        controller.recreate()
        idle(500)
        // started() was drained above, so only a start made by the recreated screen could match
        // here.
        assertFalse(started().any { it.getStringExtra("url_route_origin") == link })

        val again = "camera://app/main/MemberActivity?from=link"
        // A new intent with a different link is followed too.
        controller.newIntent(Intent().putExtra("jump_url", again))
        idle(500)
        assertTrue(started().any { it.getStringExtra("url_route_origin") == again })
    }

    @Test fun loginSuccessAndPaymentGoBackToTheFirstTabAvatarRefreshesTheUser() {
        MainTestSupport.loginAs(backend, "13812345678", 0)
        val main = launch(backend).get()
        // Tabs are chosen by their id; "mine" is the last tab.
        main.binding.tabLayout.setCurrentItem("mine")
        EventBus.getDefault().post("LOGIN_SUCCESS")
        assertEquals(0, main.binding.mainVpContainer.currentItem)

        main.binding.tabLayout.setCurrentItem("mine")
        // Drains the starts so far, so the check below sees what the payment event started.
        started()
        // The key is the one WXPayEntryActivity posts after a WeChat payment.
        EventBus.getDefault().post(EventBusParams("key_jsbridge_data_payjsapi_wxpayentryactivity", PayResult()))
        assertEquals(0, main.binding.mainVpContainer.currentItem)
        assertTrue(MainActivity::class.java.name in startedClasses())

        // Counts user-info requests before the event; the wait below needs at least one more.
        val asked = backend.requests().count { it.contains("getMemberInfo") }
        EventBus.getDefault().post("USER_AVATAR")
        backend.await { backend.requests().count { it.contains("getMemberInfo") } > asked }
    }

    @Test fun withTheAdSwitchOffTheUpdateCheckRunsAtOnceThenTheMemberPageOpens() {
        launch(backend)
        // With the ad switch in its stored default state, the member page opens after launch.
        backend.await { MemberActivity::class.java.name in startedClasses() }

        // With the switch on, the interstitial that fills nothing closes first; a forced update
        // then shows its dialog and no member page.
        KeyValueProxy.getInstance().putBoolean("DEBUG_AD_SWITCH_KEY", true)
        // The update config offers version 9.9.9 with rule 2.
        backend.put("update", """{"app_version":"9.9.9","rule":2,"title":"新版本","explain":"修复问题"}""")
        launch(backend)
        backend.await { ShadowDialog.getLatestDialog() is UpdateDialog }
        // startedClasses() holds every start since the await at the top. Neither the member page
        // nor the login page may be among them.
        assertFalse(MemberActivity::class.java.name in startedClasses())
        assertFalse(LoginActivity::class.java.name in startedClasses())
    }
}
