/*
 * Follows EncryptManager's key through its states. With no key, encrypt gives an empty string and
 * decrypt passes text through unchanged. After init, it serves the key stored under
 * key_vitasoy_data, until the key fetched from the server replaces it both in memory and in
 * storage. From then on, text round-trips through encrypt and decrypt.
 */
package com.ixbevia.youth.camera.core

import android.app.Application
import backend.BackendRule
import com.ixbevia.lib.data.KeyValueProxy
import com.ixbevia.youth.camera.AppServices
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class EncryptManagerTest {
    @get:Rule
    val backend = BackendRule()

    @Before
    fun start() = AppServices.start(RuntimeEnvironment.getApplication())

    @Test
    fun storedKeyServesUntilTheServerKeyReplacesIt() {
        val text = """{"avatarUrl":"https://cdn.media.example/img/a.png"}"""
        EncryptManager.setKey(null)
        assertEquals("", EncryptManager.encrypt(text))
        assertEquals(text, EncryptManager.decrypt(text))

        // The stored key must be in place before init, which reads it at once, as the next
        // assertion shows.
        KeyValueProxy.getInstance().putString("key_vitasoy_data", "stored-key")
        EncryptManager.init()
        assertEquals("stored-key", EncryptManager.getKey())
        // The server key arrives asynchronously, so the test polls until it has replaced the
        // stored one.
        backend.await { EncryptManager.getKey() == backend.cipherKey() }
        assertEquals(backend.cipherKey(), KeyValueProxy.getInstance().getString("key_vitasoy_data"))

        val sent = EncryptManager.encrypt(text)
        // The sent text differs from the input, and decrypt restores it exactly.
        assertNotEquals(text, sent)
        assertEquals(text, EncryptManager.decrypt(sent))
    }
}
