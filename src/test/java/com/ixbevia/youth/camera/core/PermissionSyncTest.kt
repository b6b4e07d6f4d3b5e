/*
 * Checks that the JS permission rules served under "permissions" are merged into
 * JsPermissionChecker after the services start. Right after start only the bundled hosts are
 * allowed. Once the sync finishes, the served host is allowed as well and the bundled one is kept.
 * The merged rules are cached under js_Permission_cache_key, and they are fetched from the
 * dynamic-config endpoint with the MFXJ_CODE_02 code.
 */
package com.ixbevia.youth.camera.core

import backend.BackendRule
import com.ixbevia.lib.data.KeyValueProxy
import com.ixbevia.lib.web.JsPermissionChecker
import com.ixbevia.youth.camera.AppServices
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PermissionSyncTest {
    @get:Rule
    val backend = BackendRule()

    @Test
    fun switchPermissionsAreMergedOverTheBundledOnesAtStart() {
        // The served rules must be set before start, because start triggers the fetch.
        backend.put("permissions", """{"m.partner.example":{"device":["getInfo"]}}""")
        AppServices.start(RuntimeEnvironment.getApplication())
        val checker = JsPermissionChecker.getInstance()
        assertTrue(checker.isUrlAllowed("https://m.pages.example/slime/pages/1/index.html"))
        // The fetch has not finished yet, so the served host is still refused.
        assertFalse(checker.isUrlAllowed("https://m.partner.example/a.html"))

        backend.await { checker.isUrlAllowed("https://m.partner.example/a.html") }
        assertTrue(checker.isUrlAllowed("https://m.pages.example/slime/pages/1/index.html"))
        val cached = KeyValueProxy.getInstance().getString("js_Permission_cache_key")!!
        // The cache is passed as the assertion message, so a failure shows its content.
        assertTrue(cached, cached.contains("m.partner.example") && cached.contains("m.pages.example"))
        assertTrue(backend.requests().any { it.contains("/dynamic/config/getDynamicConfigByCodeAndId") && it.contains("MFXJ_CODE_02") })
    }
}
