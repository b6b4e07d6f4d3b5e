/*
 * Drives the customer-service dialog from the main screen for a logged-in user and checks each of
 * its rows. The online row opens BrowserActivity on HttpConstant.ONLINE_KF. The phone row starts a
 * dial intent only while CALL_PHONE is granted. tapRow opens the dialog anew for every tap and
 * idles the looper, so the resulting starts are recorded before started() reads them.
 */
package com.ixbevia.youth.camera.dialog

import android.Manifest
import android.content.Intent
import android.view.View
import backend.BackendRule
import com.ixbevia.magic.camera.R
import com.ixbevia.youth.camera.MainActivity
import com.ixbevia.youth.camera.MainTestSupport
import com.ixbevia.youth.camera.http.HttpConstant
import com.ixbevia.youth.camera.web.BrowserActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class CustomerServiceDialogTest {
    @get:Rule val backend = BackendRule()

    @Before fun start() = MainTestSupport.setUp(backend)

    /** Taps the main screen's customer-service button (VIP only), then the dialog's row. */
    private fun tapRow(main: MainActivity, row: Int) {
        // Waiting longer than the 600 ms window keeps each tap from being ignored as a repeat of
        // the previous one.
        Thread.sleep(650) // the button ignores a second tap within 600 ms
        main.binding.btnKf.performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(row).performClick()
        MainTestSupport.idle(0)
    }

    @Test fun onlineOpensTheSupportPagePhoneDialsTheNumberOnlyWithTheCallPermission() {
        MainTestSupport.loginAs(backend, "13812345678", 3)
        val main = MainTestSupport.launch(backend).get()
        // Empties the starts made during launch, so single() below sees only the support page.
        MainTestSupport.started()

        tapRow(main, R.id.onlineKf)
        val page = MainTestSupport.started().single()
        assertEquals(BrowserActivity::class.java.name, page.component?.className)
        assertEquals(HttpConstant.ONLINE_KF, page.getStringExtra("browser_url"))

        shadowOf(main.application).denyPermissions(Manifest.permission.CALL_PHONE)
        tapRow(main, R.id.onPhoneKf)
        // With the permission denied, the phone row starts no dial intent at all.
        assertTrue(MainTestSupport.started().none { it.action == Intent.ACTION_DIAL })

        shadowOf(main.application).grantPermissions(Manifest.permission.CALL_PHONE)
        tapRow(main, R.id.onPhoneKf)
        // This single() fails if more than one dial intent was started after the grant.
        val dial = MainTestSupport.started().single { it.action == Intent.ACTION_DIAL }
        // The number travels as a tel: URI in the intent's data.
        assertEquals("tel:010-5550100", dial.dataString)
    }
}
