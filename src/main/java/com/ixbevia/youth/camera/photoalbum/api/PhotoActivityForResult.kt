/*
 * Opens the album picker or camera screen for a result without the caller overriding
 * onActivityResult. Each call builds a fresh headless GhostFragment holding the request code,
 * intent and callback, then adds it to the activity. The fragment starts the intent once it
 * attaches. When a result with the matching code returns, the callback wrapper delivers the data
 * and removes the fragment.
 */
package com.ixbevia.youth.camera.photoalbum.api

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.ixbevia.youth.camera.photoalbum.camerax.TakeCameraActivity
import com.ixbevia.youth.camera.photoalbum.selecter.PictureSelectorActivity

/**
 * 为Activity提供onActivityResult监听的透明Fragment
 */
object PhotoActivityForResult {
    /**
     * Holds one pending request. launch must be called before the fragment is added, because
     * attaching is what starts the intent.
     */
    class GhostFragment : Fragment() {
        private var requestCode = -1

        private var pendingIntent: Intent? = null

        private var resultCallback: ((resultCode: Int, data: Intent?) -> Unit)? = null

        /**
         * Makes the start happen once, since with AndroidX Fragment both onAttach overloads run
         * during the same attach.
         */
        private var delivered = false

        fun launch(
            requestCode: Int,
            intent: Intent,
            callback: ((resultCode: Int, data: Intent?) -> Unit)
        ) {
            this.requestCode = requestCode
            pendingIntent = intent
            resultCallback = callback
        }

        override fun onAttach(activity: Activity) {
            super.onAttach(activity)
            if (!delivered) {
                delivered = true
                // If launch was never called, pendingIntent is null and nothing is started.
                pendingIntent?.let { startActivityForResult(it, requestCode) }
            }
        }

        override fun onAttach(context: Context) {
            super.onAttach(context)
            if (!delivered) {
                delivered = true
                pendingIntent?.let { startActivityForResult(it, requestCode) }
            }
        }

        override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
            super.onActivityResult(requestCode, resultCode, data)
            // Only the code stored by launch reaches the callback: 907 for the album, 908 for the
            // camera.
            if (requestCode == this.requestCode) {
                resultCallback?.invoke(resultCode, data)
            }
        }

        override fun onDetach() {
            super.onDetach()
            // Clearing the intent and callback releases the captured activity and caller lambda
            // after the fragment is removed.
            pendingIntent = null
            resultCallback = null
        }
    }

    /**
     * 打开相册页，结果 Intent 交给 callback
     */
    fun startPictureSelectorActivity(
        activity: FragmentActivity, effectType: Int, animeStyle: String?, changeAge: Int, tabType: Int,
        callback: (Intent?) -> Unit
    ) {
        // The caller's callback is wrapped in PhotoResultCallback, so the ghost is removed after
        // delivery.
        val intent = buildIntent(activity, PictureSelectorActivity::class.java, effectType, animeStyle, changeAge, tabType)
        val ghost = GhostFragment()
        ghost.launch(REQUEST_ALBUM, intent, PhotoResultCallback(activity, ghost, callback))
        // commit runs asynchronously, so the intent starts later, when the fragment attaches, not
        // during this call.
        addGhost(activity, ghost)
    }

    /**
     * 打开拍照页，拍得的图片路径交给 callback
     */
    fun takeCameraActivity(
        activity: FragmentActivity, effectType: Int, animeStyle: String?, changeAge: Int, tabType: Int,
        callback: (String?) -> Unit
    ) {
        val intent = buildIntent(activity, TakeCameraActivity::class.java, effectType, animeStyle, changeAge, tabType)
        val ghost = GhostFragment()
        ghost.launch(REQUEST_CAMERA, intent, PhotoPathCallback(activity, ghost, callback))
        addGhost(activity, ghost)
    }

    /**
     * Separate codes per screen; each ghost compares results only against its own code.
     */
    private const val REQUEST_ALBUM = 907
    private const val REQUEST_CAMERA = 908

    private fun buildIntent(
        activity: FragmentActivity, target: Class<*>, effectType: Int, animeStyle: String?, changeAge: Int, tabType: Int
    ) = Intent(activity, target).apply {
        // Both target screens receive the same four extras under these keys.
        putExtra("EFFECT_TYPE", effectType)
        putExtra("humanAnimeStyleType", animeStyle)
        putExtra("changeAge", changeAge)
        putExtra("TabType", tabType)
    }

    private fun addGhost(activity: FragmentActivity, ghost: GhostFragment) {
        // The fragment is added with no container, so it has no view. Every ghost uses the same
        // simple-name tag.
        activity.supportFragmentManager.beginTransaction()
            .add(ghost, GhostFragment::class.java.simpleName)
            .commit()
    }
}
