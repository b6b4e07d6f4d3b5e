package com.ixbevia.youth.camera

import android.app.Activity
import android.app.Application
import android.util.Base64
import backend.BackendRule
import com.ixbevia.lib.data.KeyValueProxy
import com.ixbevia.magic.camera.R
import com.ixbevia.youth.camera.core.AppInitializer
import org.json.JSONArray
import org.json.JSONObject
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowMediaPlayer
import java.net.URLDecoder
import java.util.zip.GZIPInputStream

/**
 * Starts the app's services as a fresh process does once the privacy terms were agreed: MyApplication has run
 * (Robolectric creates it from the manifest); its storage is emptied, the agreement stored as PrivacyDialog
 * stores it, then AppInitializer runs as the splash calls it.
 */
object AppServices {
    fun start(app: Application) {
        freshInstall()
        KeyValueProxy.getInstance().putString("privacy_dialog_version", app.getString(R.string.privacy_tips_version))
        AppInitializer.init()
    }

    /** Robolectric keeps static state between tests: nothing stored and AppInitializer not yet run, as on a fresh install. */
    fun freshInstall() {
        KeyValueProxy.getInstance().clear()
        AppInitializer::class.java.getDeclaredField("initialized").apply { isAccessible = true }.setBoolean(null, false)
    }

    /**
     * Starts the manifest's launcher activity as the phone's home screen does; the splash video plays as Robolectric's
     * media player is told the media is.
     */
    @Suppress("UNCHECKED_CAST")
    fun launch(app: Application): ActivityController<Activity> {
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(15_000, 0) }
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        return Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup()
    }

    /**
     * Every analytics event the app has posted to its own track server so far: each post is the form
     * gzip=1&data_list=Base64(gzip(JSON array of events)) that GzipHttpPoster sends.
     */
    fun trackedEvents(backend: BackendRule): List<JSONObject> =
        backend.requests().filter { it.startsWith("POST http://track.example/za") }.flatMap { request ->
            val form = request.substringAfter('\n').split('&')
                .associate { it.substringBefore('=') to URLDecoder.decode(it.substringAfter('='), "UTF-8") }
            check(form["gzip"] == "1")
            val json = GZIPInputStream(Base64.decode(form["data_list"], Base64.DEFAULT).inputStream()).reader().readText()
            val array = JSONArray(json)
            (0 until array.length()).map { array.getJSONObject(it) }
        }
}
