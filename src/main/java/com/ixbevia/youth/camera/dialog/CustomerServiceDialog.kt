package com.ixbevia.youth.camera.dialog

import android.Manifest
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.Window
import android.view.WindowManager
import android.widget.LinearLayout
import com.ixbevia.magic.camera.R
import com.ixbevia.youth.camera.core.HostPrefixManager
import com.ixbevia.youth.camera.http.HttpConstant
import com.ixbevia.youth.camera.util.UrlRouter
import com.ixbevia.youth.camera.extensions.ClickUtils.clickWithTrigger
import com.hjq.permissions.XXPermissions

class CustomerServiceDialog(context: Context) : Dialog(context) {

  init {
      window?.apply {
          requestWindowFeature(Window.FEATURE_NO_TITLE)
          decorView.setPadding(0,0,0,0)
          val windowLayoutParams = attributes
          windowLayoutParams?.width = WindowManager.LayoutParams.MATCH_PARENT
          windowLayoutParams?.height = WindowManager.LayoutParams.WRAP_CONTENT
          windowLayoutParams?.windowAnimations = R.style.DialogAnim
          windowLayoutParams?.gravity = Gravity.BOTTOM
          attributes = windowLayoutParams
          setBackgroundDrawableResource(R.color.transparent)
      }
  }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_kf)

        findViewById<LinearLayout>(R.id.onlineKf).clickWithTrigger {
            val b= Bundle()
            // When a host prefix is set, the test support page is opened. Otherwise the production
            // page is opened.
            b.putString("browser_url", if (HostPrefixManager.hasHostPrefix()){HttpConstant.ONLINE_KF_TEST}else{HttpConstant.ONLINE_KF})
            UrlRouter.openRoute("/web/BrowserActivity",b)
            dismiss()
        }
        findViewById<LinearLayout>(R.id.onPhoneKf).clickWithTrigger {
           val permissions=XXPermissions.with(this@CustomerServiceDialog.context).permission(Manifest.permission.CALL_PHONE)
            // The dial intent is started only from the permission callback. ACTION_DIAL opens the
            // dialer with the number filled in and does not place the call.
            permissions.request { _, _ ->
                val intent= Intent(Intent.ACTION_DIAL, Uri.parse("tel:010-5550100"))
                this@CustomerServiceDialog.context.startActivity(intent)
            }
            // The dialog is dismissed immediately, without waiting for the permission result.
            dismiss()
        }
    }
}
