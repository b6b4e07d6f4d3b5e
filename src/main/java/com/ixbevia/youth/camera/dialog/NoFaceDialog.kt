package com.ixbevia.youth.camera.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import com.ixbevia.magic.camera.R
import com.ixbevia.youth.camera.analytics.AdEventReporter

class NoFaceDialog(context: Context,private val title:String,private val pkg:String,private val callback:()->Unit) : Dialog(context, R.style.dialog_privacy) {

    init {
        window?.apply {
            val p = attributes
            p.gravity = Gravity.CENTER
            attributes = p
            decorView.setPadding(0, 0, 0, 0)
            setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        }
    }
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_check_no_face)
        // Back and outside touches cannot close this dialog. Only the two buttons close it, and
        // each one runs callback.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        // btnClose reports click_type "close" and ivClose reports "main". Both dismiss and invoke
        // callback.
        findViewById<TextView>(R.id.btnClose).setOnClickListener(this::onCloseClick)
        findViewById<ImageView>(R.id.ivClose).setOnClickListener(this::onMainClick)
    }

    private fun onCloseClick(view: View) {
        AdEventReporter.trackEvent("PopupClick",
            "\$title" to title,
            "\$screen_name" to pkg,
            "popup_title" to "当前图片检测不到人脸",
            "click_type" to "close"
        )
        // The dialog is dismissed before callback runs, so callback runs with this dialog already
        // closed.
        dismiss()
        callback.invoke()
    }

    private fun onMainClick(view: View) {
        AdEventReporter.trackEvent("PopupClick",
            "\$title" to title,
            "\$screen_name" to pkg,
            "popup_title" to "当前图片检测不到人脸",
            "click_type" to "main"
        )
        dismiss()
        callback.invoke()
    }
}
