package com.ixbevia.youth.camera.photoalbum.api

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment

/**
 * 为Activity提供onActivityResult监听的透明Fragment
 */
object PhotoActivityForResult {
    class GhostFragment : Fragment() {
        private var requestCode = -1

        private var pendingIntent: Intent? = null

        private var resultCallback: ((resultCode: Int, data: Intent?) -> Unit)? = null

        private var delivered = false

        /**
         * Must be called before the fragment is attached; the intent is started from onAttach.
         */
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
                // The delivered flag lets only the first onAttach to run start the intent,
                // whichever overload the framework calls.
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
            // Results for other request codes are ignored.
            if (requestCode == this.requestCode) {
                resultCallback?.invoke(resultCode, data)
            }
        }

        override fun onDetach() {
            super.onDetach()
            // Clears the callback so a result arriving after detach is dropped.
            pendingIntent = null
            resultCallback = null
        }
    }
}
