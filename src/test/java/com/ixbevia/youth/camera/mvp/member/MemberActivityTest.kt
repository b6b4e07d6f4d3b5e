package com.ixbevia.youth.camera.mvp.member

import android.content.Intent
import android.content.pm.PackageInfo
import android.os.Looper
import android.view.View
import android.widget.TextView
import backend.BackendRule
import com.ixbevia.magic.camera.R
import com.ixbevia.youth.camera.base.recycler.models
import com.ixbevia.youth.camera.MainActivity
import com.ixbevia.youth.camera.MainTestSupport
import com.ixbevia.youth.camera.core.LoginManager
import com.ixbevia.youth.camera.mvp.login.LoginActivity
import com.ixbevia.youth.camera.mvp.login.LoginTestSupport
import com.ixbevia.youth.camera.mvp.main.bean.ChannelPrice
import com.ixbevia.youth.camera.pay.PayEntityHolder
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
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MemberActivityTest {
    @get:Rule val backend = BackendRule()

    private val phone = "13800001111"
    private val app get() = RuntimeEnvironment.getApplication()
    private val pages = mutableListOf<ActivityController<MemberActivity>>()
    private val played = mutableListOf<DataSource>()

    @Before fun start() {
        LoginTestSupport.start(backend)
        PayEntityHolder.clear()
        MemberActivity.isShowFirstMemberAct = false
        // The phone plays whatever stream the promo video asks for.
        ShadowMediaPlayer.setMediaInfoProvider { played += it; ShadowMediaPlayer.MediaInfo(60_000, 0) }
    }

    @After fun close() = pages.forEach { if (!it.get().isDestroyed) it.pause().stop().destroy() }

    /** Opens the page the way the app does (a route call), from the intent that call started. */
    private fun open(route: () -> Unit): MemberActivity {
        route()
        var intent: Intent? = null
        backend.await { MainTestSupport.started().lastOrNull { it.component?.className == MemberActivity::class.java.name }?.let { intent = it }; intent != null }
        return Robolectric.buildActivity(MemberActivity::class.java, intent).also { pages += it }.setup().get()
    }

    /** The promo clip the page plays, through the video cache: the CDN address until the whole file is kept. */
    private fun assertPlays(clip: String) {
        val url = "https://cdn.media.example/upload/$clip"
        assertTrue(DataSource.toDataSource(url) in played)
        // The cache fetches the clip to keep it.
        backend.await { backend.requests().any { it.startsWith("GET") && it.contains("/upload/$clip") } }
    }

    private fun nextStarted(): Intent? {
        shadowOf(Looper.getMainLooper()).idle()
        return shadowOf(app).nextStartedActivity
    }

    private fun installAlipay() = shadowOf(app.packageManager)
        .installPackage(PackageInfo().apply { packageName = "com.eg.android.AlipayGphone" })

    /** Waits for the tiers from the channel config and for both payment-method lists, then lets the list lay out. */
    private fun awaitTiers(page: MemberActivity): List<ChannelPrice> {
        backend.await { page.binding.dwRecycleView.models?.isNotEmpty() == true }
        backend.await { backend.requests().count { it.contains("/system/payment-list") } >= 2 }
        repeat(10) { Thread.sleep(50); shadowOf(Looper.getMainLooper()).idle() }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        return page.binding.dwRecycleView.models!!.map { it as ChannelPrice }
    }

    private fun tap(view: View) {
        // The buy button ignores a second tap within 600 ms.
        Thread.sleep(650)
        view.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun awaitToast(text: String) = backend.await { ShadowToast.getTextOfLatestToast() == text }

    /** The poller asks every 2 s: moves the clock on while waiting. */
    private fun awaitPollerToast(text: String) = backend.await(30_000) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        ShadowToast.getTextOfLatestToast() == text
    }

    @Test fun pageShowsTheServersTiersExamplesAndVideo() {
        val page = open { MemberActivity.openMemberAct() }
        val b = page.binding
        // No Alipay on this phone: only WeChat is offered, the Alipay-only auto-renew tier is left
        // out, and the forever tier is chosen.
        val tiers = awaitTiers(page)
        assertEquals(listOf("年度会员", "永久会员"), tiers.map { it.desc })
        assertEquals(listOf(false, true), tiers.map { it.isSelect })
        assertEquals("168.0", b.btnMoney.text.toString())
        assertEquals(View.GONE, b.btnSelectAlipay.visibility)
        assertTrue(b.weChatCheckBox.isChecked)
        backend.await { b.recycleView.models?.isNotEmpty() == true }
        assertEquals(listOf("老照片修复", "变年轻", "照片动起来"),
            b.recycleView.models!!.map { (it as SubscribeInfo).title })
        assertTrue(b.videoView.isPlaying)
        assertPlays("20230818-151418.mp4")

        // The agreement and renewal-rule pages open in the browser screen.
        MainTestSupport.started()
        b.memberXy.performClick()
        b.xufeiXy.performClick()
        assertEquals(setOf("4336-0056B852", "4337-D2CBC3D6").map { "https://m.pages.example/slime/pages/$it/index.html" }.toSet(),
            MainTestSupport.started().map { it.getStringExtra("browser_url") }.toSet())
    }

    @Test fun aFailedConfigStopsBuyingBeforeTheLoginCheck() {
        backend.fault("/app/channel/v1/config", 200, """{"code":500,"msg":"offline"}""")
        val page = open { MemberActivity.openMemberAct() }
        backend.await { backend.requests().any { it.contains("/app/channel/v1/config") } }
        repeat(5) { Thread.sleep(100); shadowOf(Looper.getMainLooper()).idle() }
        // The failed answer came before the 2 s wait ended, so no default prices are taken either.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        tap(page.binding.btnBuy)
        assertEquals("您的配置状态异常，请重启APP获取最新会员信息", ShadowToast.getTextOfLatestToast())
        assertNull(nextStarted())

        backend.fault("/app/channel/v1/config", 0, "")
        val second = open { MemberActivity.openMemberAct() }
        awaitTiers(second)
        tap(second.binding.btnBuy)
        // Logged out: the login flow starts (one-key login is unavailable, so the SMS screen).
        assertEquals(LoginActivity::class.java.name, nextStarted()?.component?.className)
    }

    @Test fun buyingWithoutTheAgreementTickedThenWithoutChannelThenWithoutTier() {
        LoginTestSupport.login(backend, phone)
        installAlipay()
        val page = open { MemberActivity.openMemberAct() }
        val b = page.binding
        // With Alipay and a member who may subscribe, every tier is offered and none is chosen.
        assertEquals(3, awaitTiers(page).size)
        assertTrue(b.alipayCheckBox.isChecked)

        tap(b.btnBuy)
        assertEquals("请先阅读并同意《会员服务协议》和《自动续费服务规则》", ShadowToast.getTextOfLatestToast())
        b.cbAgreement.isChecked = true
        b.btnSelectAlipay.performClick()
        assertFalse(b.alipayCheckBox.isChecked || b.weChatCheckBox.isChecked)
        tap(b.btnBuy)
        assertEquals("请选择充值渠道", ShadowToast.getTextOfLatestToast())
        b.btnSelectWechatpay.performClick()
        tap(b.btnBuy)
        assertEquals("请选择充值类型", ShadowToast.getTextOfLatestToast())
        assertTrue(backend.requests().none { it.contains("/order/v1/buyMember") })
    }

    @Test fun anAlipayPaymentTheProviderCancelsEndsInTheCancelToast() {
        LoginTestSupport.login(backend, phone)
        installAlipay()
        val page = open { MemberActivity.openMemberAct() }
        val b = page.binding
        awaitTiers(page)
        b.cbAgreement.isChecked = true
        b.dwRecycleView.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        tap(b.btnBuy)
        awaitToast("已取消支付，未能开通会员")
        assertTrue(backend.requests().any { it.contains("/system/v2/call-pay") && it.contains("alipay") })
        // The flow is over: the next purchase may start.
        assertTrue(PayEntityHolder.getPayEntity() == null)
    }

    @Test fun ordersTheTestMarksPaidAreSeenByThePollerAndTheMarqueeNamesTheirMembers() {
        val page = open { MemberActivity.openMemberAct() }
        awaitTiers(page)
        page.binding.cbAgreement.isChecked = true
        for (buyer in listOf(phone, "13900002222")) {
            LoginTestSupport.login(backend, buyer)
            ShadowToast.reset()
            tap(page.binding.btnBuy)
            // WeChat cannot take the request on this phone; the page asks the server for the order.
            backend.await { PayEntityHolder.getPayEntity()?.orderId != null }
            backend.setOrderPaid(PayEntityHolder.getPayEntity()!!.orderId!!)
            awaitPollerToast("支付成功")
        }

        // The next page's marquee names the new members, one line every 2 s.
        val marquee = open { MemberActivity.openMemberAct() }.binding.tvMarquee
        backend.await { marquee.visibility == View.VISIBLE }
        val first = (marquee.currentView as TextView).text.toString()
        MainTestSupport.idle(2_000)
        val second = (marquee.currentView as TextView).text.toString()
        assertEquals(setOf("138****1111 1分钟前开通了会员", "139****2222 1分钟前开通了会员"), setOf(first, second))
    }

    @Test fun anOrderThatStaysUnpaidEndsInFailureAfterFiveQueries() {
        LoginTestSupport.login(backend, phone)
        val page = open { MemberActivity.openMemberAct() }
        awaitTiers(page)
        page.binding.cbAgreement.isChecked = true
        tap(page.binding.btnBuy)
        awaitPollerToast("支付失败，未能开通会员")
        assertEquals(5, backend.requests().count { it.contains("/system/query-order") })
    }

    @Test fun backOffersTheRetentionDialogOpenStaysCloseLeavesThePage() {
        val page = open { MemberActivity.openMemberAct() }
        page.onBackPressed()
        val stay = ShadowDialog.getLatestDialog()
        assertTrue(stay is MemberDialog && stay.isShowing)
        stay.findViewById<View>(R.id.btnEnter).performClick()
        assertFalse(stay.isShowing || page.isFinishing)

        page.onBackPressed()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnClose).performClick()
        assertTrue(page.isFinishing)
    }

    @Test fun theMainScreensUpsellOffersOnlyTheTrialWithAlipayTheHomeStripThenTheRegularPage() {
        LoginTestSupport.login(backend, phone)
        // After the update check the main screen offers the first-member page to a member who may subscribe.
        lateinit var main: MainActivity
        val page = open { main = MainTestSupport.launch(backend).get() }
        val b = page.binding
        assertEquals(listOf("连续包月"), awaitTiers(page).map { it.desc })
        assertEquals(View.GONE, b.dwRecycleView.visibility)
        assertEquals(View.GONE, b.btnSelectWechatpay.visibility)
        assertTrue(b.alipayCheckBox.isChecked)
        assertEquals("¥ 30.0", b.tvTagOrgPrice.text.toString())
        assertEquals("试用结束后，永久会员按照15.0元自动续费", b.tvOnTrialDesc.text.toString())
        assertEquals("15.0", b.btnMoney.text.toString())
        assertPlays("20230818-112454.mp4")

        // The home page's member strip: the first-member page was shown, so the regular one follows.
        val regular = open { main.findViewById<View>(R.id.layoutMemberEnter).performClick() }
        assertEquals(View.VISIBLE, regular.binding.btnSelectWechatpay.visibility)

        // Logged out, the strip starts the login flow instead.
        LoginManager.logout()
        Thread.sleep(650)
        main.findViewById<View>(R.id.layoutMemberEnter).performClick()
        assertEquals(LoginActivity::class.java.name, nextStarted()?.component?.className)
    }
}
