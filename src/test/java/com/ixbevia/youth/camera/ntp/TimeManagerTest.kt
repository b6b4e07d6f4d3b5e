/*
 * Checks that TimeManager's current time follows the offset that BackendRule's NTP server applies.
 */
package com.ixbevia.youth.camera.ntp

import backend.BackendRule
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TimeManagerTest {
    @get:Rule
    val backend = BackendRule()

    @Test
    fun currentTimeFollowsTheNtpServer() {
        // Three days in milliseconds: 259,200,000.
        val ahead = 3L * 24 * 3600 * 1000
        backend.setNtpOffset(ahead)
        // A one-minute margin allows for delay in the sync.
        backend.await { TimeManager.getCurrentTimeMillis() - System.currentTimeMillis() > ahead - 60_000 }
    }
}
