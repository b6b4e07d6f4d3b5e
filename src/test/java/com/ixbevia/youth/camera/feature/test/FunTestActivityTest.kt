package com.ixbevia.youth.camera.feature.test

import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import android.widget.EditText
import android.widget.TextView
import backend.BackendRule
import com.ixbevia.lib.data.KeyValueProxy
import com.ixbevia.magic.camera.R
import com.ixbevia.youth.camera.MainTestSupport
import com.ixbevia.youth.camera.MainTestSupport.idle
import com.ixbevia.youth.camera.MainTestSupport.started
import com.ixbevia.youth.camera.core.HostPrefixManager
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog

/** The hidden test page, reached from the main screen's first tab. */
@RunWith(RobolectricTestRunner::class)
class FunTestActivityTest {
    @get:Rule val backend = BackendRule()

    @Before fun start() = MainTestSupport.setUp(backend)

    // The prefix is kept in storage; later tests must not see it.
    @After fun clearPrefix() {
        KeyValueProxy.getInstance().remove("host_prefix_key")
    }

    private fun answer(password: String) {
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        (shadowOf(dialog).view as EditText).setText(password)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle(0)
        assertFalse(dialog.isShowing)
    }

    @Test fun eightQuickTapsOnTheFirstTabAndThePasswordOpenThePageWhoseHostPrefixLabelsEveryScreen() {
        val main = MainTestSupport.launch(backend).get()
        val first = MainTestSupport.tabs(main)[0]
        // The count runs on the wall clock: a pause of more than 200 ms starts it again.
        fun taps(count: Int) = repeat(count) { first.performClick() }
        started()
        taps(7)
        Thread.sleep(300)
        taps(7)
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
        taps(1)

        answer("wrong")
        assertTrue(started().isEmpty())
        Thread.sleep(300)
        taps(8)
        answer(" AcmeLens ")
        val page = started().single()
        assertEquals(FunTestActivity::class.java.name, page.component?.className)

        // The new prefix wipes storage but keeps the privacy agreement, and labels the screens that start.
        val consent = KeyValueProxy.getInstance().getString("privacy_dialog_version", null)
        val test = Robolectric.buildActivity(FunTestActivity::class.java, page).setup().get()
        test.findViewById<View>(R.id.vg_switch_net_host).performClick()
        val domain = ShadowDialog.getLatestDialog() as ChangeDomainDialog
        // Typed as the box shows a prefix, with its dash.
        domain.findViewById<EditText>(R.id.m_app_et_change_domain).setText("dev-")
        domain.findViewById<TextView>(R.id.m_app_tv_change_domain_ensure).performClick()
        assertFalse(domain.isShowing)
        assertEquals("dev-", HostPrefixManager.getHostPrefix())
        assertEquals(consent, KeyValueProxy.getInstance().getString("privacy_dialog_version", null))
        // Confirming the prefix in use again, as the box offers it, wipes nothing.
        KeyValueProxy.getInstance().putString("kept", "yes")
        test.findViewById<View>(R.id.vg_switch_net_host).performClick()
        (ShadowDialog.getLatestDialog() as ChangeDomainDialog).findViewById<TextView>(R.id.m_app_tv_change_domain_ensure).performClick()
        assertEquals("yes", KeyValueProxy.getInstance().getString("kept", null))

        // One label, however often the screen comes back.
        val next = Robolectric.buildActivity(FunTestActivity::class.java).setup()
        next.pause().stop().restart().start().resume()
        val labels = next.get().findViewById<ViewGroup>(android.R.id.content).children.filter { it.tag == "host_prefix_banner" }
        assertEquals(listOf("dev"), labels.map { (it as TextView).text.toString() }.toList())
    }
}
