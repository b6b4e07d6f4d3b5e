/*
 * Shows a full-screen dialog over a host activity that loads and displays the start-up splash ad,
 * then closes itself when the ad fails or hands control back. The init block makes the window fill
 * the screen before any content exists. onCreate then binds the ad container, so show must reach
 * super.show before the ad is requested. Each close, whether from a callback, from Back or after a
 * failed show, ends in dismiss, and onDismiss reports it to the DismissListener.
 */
package com.ixbevia.youth.camera

import android.app.Dialog
import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import com.ixbevia.magic.camera.R
import com.ixbevia.youth.camera.bean.ADChannelInfo
import com.ixbevia.youth.camera.manager.ad.AdRequestManager
import com.ixbevia.youth.camera.manager.ad.SplashAdCallback
import com.ixbevia.youth.camera.manager.ad.SplashAdManager

class SplashAdDialog(private val activity: AppCompatActivity, private val listener: DismissListener):
    Dialog(activity,android.R.style.Theme_Black_NoTitleBar_Fullscreen),DialogInterface.OnDismissListener,DialogInterface.OnCancelListener {
    private var adLayout:FrameLayout?=null
    fun getActivity():AppCompatActivity{
        return activity
    }
    init {
        // Runs at construction, before onCreate: the window goes full screen at match-parent size
        // with no decor padding, so the ad covers the whole display.
        var dialogWindow = window
        if (null != dialogWindow) {
            dialogWindow.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
            dialogWindow.decorView.setPadding(0, 0, 0, 0)
            val layoutParams = dialogWindow.attributes
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
            layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT
            // From API 28 on, content may extend into short-edge display cutouts, and the layout
            // flags place it behind the status bar.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                val lp = dialogWindow.attributes
                lp.layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                dialogWindow.attributes = lp
                val decorView = dialogWindow.decorView
                decorView.systemUiVisibility =
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            }
            dialogWindow.attributes = layoutParams
        }


    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        // Outside taps cannot close the ad; Back still cancels, and a cancel leads to dismiss.
        setCanceledOnTouchOutside(false)
        setOnDismissListener(this)
        setOnCancelListener(this)
        adLayout=findViewById(R.id.adLayout)
    }

    override fun show() {
        // If showing throws, the ad load is skipped; a dialog already shown is dismissed, which
        // tells the listener.
        runCatching {
            super.show()
            // Called after super.show because the first show runs onCreate, which sets adLayout;
            // before that, the callbacks would find a null container.
            loadSplashAd()
        }.onFailure {
            if (isShowing) dismiss()
        }
    }

    private fun loadSplashAd() {
        // Uses the start-up slot, not the cold-start slot that SplashActivity uses.
        SplashAdManager.loadSplashAd(activity,ADChannelInfo.adChannel?.startUpOpenScreenSlot,object :
            SplashAdCallback {
            override fun onFail(type: Int, code: Int, msg: String?) {
                adLayout?.visibility= View.GONE
                dismiss()
            }

            // Failure and hand-back both hide the container and dismiss, so the listener gets one
            // onDismiss either way.
            override fun toMainAct() {
                adLayout?.visibility= View.GONE
                dismiss()
            }

            override fun addSplashAdView(view: View?, key: String) {
                if (view!=null){
                    adLayout?.visibility= View.VISIBLE
                    // Clearing first keeps a repeat callback from stacking ad views; a null view
                    // changes nothing.
                    adLayout?.removeAllViews()
                    adLayout?.addView(view)
                    AdRequestManager.createTestView(getActivity(),key)?.also {
                        adLayout?.addView(it)
                    }
                }
            }
        })
    }

    /**
     * A cancel (Back) also ends in dismiss, so the listener is told once, here.
     */
    override fun onDismiss(dialog: DialogInterface?) {
        listener.onDismiss()
    }

    override fun onCancel(dialog: DialogInterface?) {
    }

    interface DismissListener{
        fun onDismiss()
    }
}
