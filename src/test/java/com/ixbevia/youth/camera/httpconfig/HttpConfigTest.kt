/*
 * Checks the network error reports that the HTTP layer uploads to the log server's
 * monitor_app_error_log track path. loadTabs overrides the answer of /app/v1/tabs, asks
 * TabRepository for tabs and waits for its callback. logUploads keeps only the recorded requests
 * that carry a query on the log path. The cases cover a server error code before and after privacy
 * consent, a call left unanswered, an upload refused and retried, and a slow answer reported with
 * its time.
 */
package com.ixbevia.youth.camera.httpconfig

import backend.BackendRule
import com.hjq.http.lifecycle.ApplicationLifecycle
import com.ixbevia.lib.data.KeyValueProxy
import com.ixbevia.youth.camera.AppServices
import com.ixbevia.youth.camera.bean.ADChannelInfo
import com.ixbevia.youth.camera.bean.TabData
import com.ixbevia.youth.camera.util.TabRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class HttpConfigTest {
    @get:Rule
    val backend = BackendRule()

    @Before
    fun start() = AppServices.start(RuntimeEnvironment.getApplication())

    /**
     * Answers HTTP 200 with code 500 in the body, carrying the given message so that each report
     * can be matched to its call.
     */
    private fun loadTabs(serverMessage: String) = loadTabs(200, """{"code":500,"msg":"$serverMessage"}""")

    private fun loadTabs(status: Int, body: String) {
        backend.fault("/app/v1/tabs", status, body)
        var loaded: TabData? = null
        TabRepository.getInstance().loadTabs(ApplicationLifecycle.getInstance()) { loaded = it }
        // The callback fires even when the call fails, so this wait ends in every test.
        backend.await { loaded != null }
    }

    private val logPath = "/logstores/monitor_app_error_log/track"

    /**
     * Matching "$logPath?" counts only log-path requests that carry a query string, which is where
     * the report fields are.
     */
    private fun logUploads() = backend.requests().filter { it.contains("$logPath?") }

    @Test
    fun serverErrorCodeIsReportedToTheLogServerOnceThePrivacyTermsAreAgreed() {
        val agreed = KeyValueProxy.getInstance().getString("privacy_dialog_version")!!
        // Removing the consent version makes the first failing call happen before agreement; the
        // saved value is put back right after.
        KeyValueProxy.getInstance().remove("privacy_dialog_version")
        loadTabs("before-agreement")
        KeyValueProxy.getInstance().putString("privacy_dialog_version", agreed)
        loadTabs("after-agreement")

        backend.await { logUploads().isNotEmpty() }
        // single() shows that the call made before agreement was not uploaded later either.
        val report = logUploads().single()
        assertTrue(report, report.contains("slsType=networkError") && report.contains("httpCode=200"))
        assertTrue(report, report.contains("after-agreement") && report.contains("projectName=mofangcamera"))
        assertTrue(report, report.contains("requestUrl=https%3A%2F%2Fmain.portal.example%2Fapp%2Fv1%2Ftabs"))
        assertEquals(0, logUploads().count { it.contains("before-agreement") })
    }

    @Test
    fun aCallLeftUnansweredIsReportedWithoutAnHttpCode() {
        // Status -1 leaves the call unanswered, and the report then carries 321404 where an HTTP
        // code would be.
        loadTabs(-1, "")
        backend.await { logUploads().isNotEmpty() }
        val report = logUploads().single()
        assertTrue(report, report.contains("httpCode=321404") && report.contains("requestUrl=https%3A%2F%2Fmain.portal.example%2Fapp%2Fv1%2Ftabs"))
    }

    @Test
    fun anUploadTheLogServerRefusesIsTriedOnceMoreThenDropped() {
        backend.fault(logPath, 503, "")
        loadTabs("refused")
        // A refused upload is sent a second time with the same content and then dropped: the next
        // upload below is only the third request.
        backend.await { logUploads().size == 2 }
        assertEquals(logUploads()[0], logUploads()[1])

        // Status 0 lets the log path answer normally again.
        backend.fault(logPath, 0, "")
        loadTabs("accepted")
        backend.await { logUploads().size == 3 }
        assertTrue(logUploads()[2].contains("accepted"))
    }

    @Test
    fun anAnswerSlowerThanFiveSecondsIsReportedWithItsTime() {
        val path = "/app/channel/v1/config"
        backend.delay(path, 5100)
        ADChannelInfo.requestChannelConfig()

        val url = "requestUrl=https%3A%2F%2Fmain.portal.example%2Fapp%2Fchannel%2Fv1%2Fconfig"
        backend.await { logUploads().any { it.contains(url) } }
        val report = logUploads().single { it.contains(url) }
        // The 5100 ms delay is reported in seconds with three decimals, for example
        // timecost=5.100, so the pattern accepts any value from 5.000 to 5.999 at the end of a
        // field.
        assertTrue(report, Regex("timecost=5\\.\\d{3}(&|$)").containsMatchIn(report) && report.contains("httpCode=200"))
    }
}
