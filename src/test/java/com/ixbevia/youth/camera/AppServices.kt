package com.ixbevia.youth.camera

import android.app.Application
import android.util.Base64
import backend.BackendRule
import com.ixbevia.lib.data.KeyValueProxy
import com.ixbevia.magic.camera.R
import com.ixbevia.youth.camera.core.AppInitializer
import org.json.JSONArray
import org.json.JSONObject
import java.net.URLDecoder
import java.util.zip.GZIPInputStream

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
