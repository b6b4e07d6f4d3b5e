package com.ixbevia.youth.camera.util

import android.content.Intent
import backend.BackendRule
import com.ixbevia.youth.camera.MainTestSupport.next
import com.ixbevia.youth.camera.mvp.login.LoginActivity
import com.ixbevia.youth.camera.mvp.login.LoginTestSupport
import com.ixbevia.youth.camera.mvp.member.MemberActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class UrlRouterTest {
    @get:Rule val backend = BackendRule()

    @Before fun start() = LoginTestSupport.start(backend)

    @Test fun cameraLinksOpenTheirNativeRouteOtherLinksLeaveTheApp() {
        UrlRouter.openUrl("camera://app/main/MemberActivity?from=home")
        val route = next()!!
        assertEquals(MemberActivity::class.java.name, route.component?.className)
        // The query is passed without its leading '?', while the origin keeps the whole link.
        assertEquals("from=home", route.getStringExtra("url_route_query"))
        assertEquals("camera://app/main/MemberActivity?from=home", route.getStringExtra("url_route_origin"))

        // An https link with browserOpen=1 leaves the app through ACTION_VIEW.
        UrlRouter.openUrl("https://m.pages.example/a.html?browserOpen=1")
        val outside = next()!!
        assertEquals(Intent.ACTION_VIEW, outside.action)
        assertEquals("https://m.pages.example/a.html?browserOpen=1", outside.dataString)

        // The mini-program's url parameter is percent-decoded before it is opened.
        UrlRouter.openUrl("camera://app/expand/OpenMiniProgram?platform=0&url=https%3A%2F%2Fm.pages.example%2Fb")
        assertEquals("https://m.pages.example/b", next()!!.dataString)
    }

    @Test fun gatesAskForLoginThenReplayDropNonVipAndNewerVersionLinks() {
        val gated = "camera://app/main/MemberActivity?logined=login"
        UrlRouter.openUrl(gated)
        assertEquals(LoginActivity::class.java.name, next()!!.component?.className)
        // Only the login screen starts; the gated target is not opened alongside it.
        assertNull(next())

        // Logged in, the link passes the login gate.
        LoginTestSupport.login(backend, "13812345678")
        // Discards the intent the login step itself started, so the next read sees the gated
        // link's route.
        next()
        UrlRouter.openUrl(gated)
        assertEquals(MemberActivity::class.java.name, next()!!.component?.className)

        // A userLevel=2 link is dropped for this account, while userLevel=1 passes below.
        UrlRouter.openUrl("camera://app/main/MemberActivity?userLevel=2")
        assertNull(next())
        // An appVsLimit of 99 is dropped, and a limit of 1 lets the link through.
        UrlRouter.openUrl("camera://app/main/MemberActivity?appVsLimit=99")
        assertNull(next())
        UrlRouter.openUrl("camera://app/main/MemberActivity?userLevel=1&appVsLimit=1")
        assertEquals(MemberActivity::class.java.name, next()!!.component?.className)
        // A limit that is not a number is ignored.
        UrlRouter.openUrl("camera://app/main/MemberActivity?appVsLimit=abc")
        assertEquals(MemberActivity::class.java.name, next()!!.component?.className)
    }
}
