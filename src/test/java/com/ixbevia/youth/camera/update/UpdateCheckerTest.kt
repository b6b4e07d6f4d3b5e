/*
 * Runs UpdateChecker against canned server responses. update() stores an update record with a
 * rule, link and version, and check() runs one checkUpdate and returns the dialog it showed, or
 * null when onNoUpdate fired instead. noUpdate counts onNoUpdate calls across the checks in a
 * test, which lets the tests count how many checks ended without an update. The rules the tests
 * use are 2 for a forced update and 1 for an optional one.
 */
package com.ixbevia.youth.camera.update

import android.app.Application
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import backend.BackendRule
import com.ixbevia.magic.camera.R
import com.ixbevia.youth.camera.AppServices
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class UpdateCheckerTest {
    @get:Rule
    val backend = BackendRule()

    private lateinit var activity: AppCompatActivity
    private var noUpdate = 0

    @Before
    fun start() {
        AppServices.start(RuntimeEnvironment.getApplication())
        // Sets Robolectric's clock to the real current time before any check runs.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis())
        activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    }

    private fun check(): UpdateDialog? {
        // Snapshots the latest dialog and the count first, so a dialog or callback left over from
        // an earlier check is not taken as this check's outcome.
        val before = ShadowDialog.getLatestDialog()
        val calls = noUpdate
        UpdateChecker(activity).checkUpdate(object : UpdateChecker.UpdateCallback() {
            override fun onNoUpdate() {
                noUpdate++
            }
        })
        // Waits for either outcome: a new onNoUpdate call or a different latest dialog.
        backend.await { noUpdate > calls || ShadowDialog.getLatestDialog() !== before }
        // Returns only a newly shown UpdateDialog; the same dialog as before, or another dialog
        // type, yields null.
        return (ShadowDialog.getLatestDialog() as? UpdateDialog)?.takeIf { it !== before }
    }

    /**
     * The default version 99.0.0 is meant to be newer than the app's own; an empty link is passed
     * as an empty JSON string.
     */
    private fun update(rule: Int, link: String, version: String = "99.0.0") = backend.put(
        "update", """{"app_version":"$version","rule":$rule,"app_channel":[],"title":"魔方相机 99.0",
            "app_remark":"修复已知问题","app_link":"$link","sys_type":"android"}"""
    )

    @Test
    fun forcedUpdateCannotBeClosedAndOpensTheDownloadLink() {
        update(2, "https://cdn.example/camera-99.apk")
        val dialog = check()!!
        assertEquals("魔方相机 99.0", dialog.findViewById<TextView>(R.id.tv_title).text.toString())
        // A forced update hides the close button.
        assertEquals(View.GONE, dialog.findViewById<Button>(R.id.btn_close).visibility)
        dialog.findViewById<Button>(R.id.btn_update).performClick()
        assertEquals("https://cdn.example/camera-99.apk", shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.dataString)
        // After the forced update's link is opened, the dialog stays up and onNoUpdate is never
        // called.
        assertTrue(dialog.isShowing)
        assertEquals(0, noUpdate)
    }

    @Test
    fun optionalUpdateWithoutALinkOpensTheStoreAndIsOfferedOnceADay() {
        // With an empty link, tapping update opens the store page for the app's own package.
        update(1, "")
        val dialog = check()!!
        dialog.findViewById<Button>(R.id.btn_update).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val app = RuntimeEnvironment.getApplication()
        assertEquals("market://details?id=${app.packageName}", shadowOf(app).nextStartedActivity.dataString)
        assertFalse(dialog.isShowing)
        // Taking the optional update dismisses the dialog and counts as one onNoUpdate; the
        // immediate second check shows no dialog and raises the count to 2.
        assertEquals(1, noUpdate)
        assertEquals(null, check())
        assertEquals(2, noUpdate)
    }

    @Test
    fun aVersionWithASuffixAfterTheAppsOwnMeansNoUpdate() {
        // "1.0.0-beta" carries a suffix after a plain version, and the check treats it as no
        // update.
        update(1, "", "1.0.0-beta")
        assertEquals(null, check())
        assertEquals(1, noUpdate)
    }

    @Test
    fun failedSwitchQueryMeansNoUpdateOnce() {
        // HTTP 200 whose body reports status 500, so the switch query fails inside the response
        // rather than at the transport.
        backend.fault("/dynamic/config/getDynamicConfigByCodeAndId", 200, """{"status":500,"msg":"busy"}""")
        assertEquals(null, check())
        assertEquals(1, noUpdate)
        backend.fault("/dynamic/config/getDynamicConfigByCodeAndId", 0, "")
        // The count is reset so the second check is measured from zero; the switch record it reads
        // is then stored under the code and id used here.
        noUpdate = 0
        backend.put("switch/MFXJ_CODE_01/10059", """{"switchStatus":1,"extraInfo":""}""")
        assertEquals(null, check())
        // Lets any callbacks still queued on the main looper run, so the single expected
        // onNoUpdate is counted exactly once.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, noUpdate)
    }
}
