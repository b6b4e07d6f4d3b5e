package com.ixbevia.youth.camera

import android.app.Application
import com.ixbevia.lib.data.KeyValueProxy
import com.ixbevia.magic.camera.R
import com.ixbevia.youth.camera.core.AppInitializer

/**
 * Starts the app's services as a fresh process does once the privacy terms were agreed: MyApplication has run
 * (Robolectric creates it from the manifest); its storage is emptied, the agreement stored as PrivacyDialog
 * stores it, then AppInitializer runs as the splash calls it.
 */
object AppServices {
    fun start(app: Application) {
        KeyValueProxy.getInstance().clear()
        KeyValueProxy.getInstance().putString("privacy_dialog_version", app.getString(R.string.privacy_tips_version))
        AppInitializer::class.java.getDeclaredField("initialized").apply { isAccessible = true }.setBoolean(null, false)
        AppInitializer.init()
    }
}
