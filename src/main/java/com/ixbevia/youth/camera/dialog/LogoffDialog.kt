/*
 * Confirmation dialog whose confirm button stays inert for ten seconds. onCreate sets the layout,
 * reports a view event, wires the close and confirm clicks and starts a Timer. Each tick
 * decrements countdown on the timer thread and posts the button-text update to the main-thread
 * handler. When the count reaches zero, canConfirm is set. Any dismissal cancels the timer and
 * clears pending posts.
 */
package com.ixbevia.youth.camera.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import com.ixbevia.magic.camera.R
import com.ixbevia.youth.camera.analytics.AdEventReporter
import com.ixbevia.youth.camera.extensions.ClickUtils.clickWithTrigger
import java.util.Timer
import java.util.TimerTask

class LogoffDialog(
    context: Context,
    private val clickEvent: ((View) -> Unit)?
) : Dialog(context) {

    var countdownTimer: Timer? = null
        private set
    /**
     * Seconds remaining; written on the timer thread and read by the blocks posted to the main
     * thread.
     */
    var countdown = 10
    lateinit var btnConfirm: Button
    val handler = Handler(Looper.getMainLooper())
    var canConfirm = false

    init {
        window?.apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            decorView.setPadding(0, 0, 0, 0)
            attributes = attributes?.apply {
                width = WindowManager.LayoutParams.MATCH_PARENT
                height = WindowManager.LayoutParams.WRAP_CONTENT
                windowAnimations = R.style.DialogAnim
                gravity = Gravity.CENTER
            }
            setBackgroundDrawableResource(R.color.transparent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_logoff)

        AdEventReporter.trackEvent(
            "PopupView",
            "\$title" to "主页",
            "\$screen_name" to "com.ixbevia.youth.camera.MainActivity",
            "popup_title" to "注销弹窗"
        )
        //添加关闭监听
        setOnDismissListener {
            // Dialog keeps a single dismiss listener, so one set later by a caller would replace
            // this one and the countdown would keep running.
            handleDismiss(it)
        }

        // 关闭按钮
        findViewById<View>(R.id.btn_close).clickWithTrigger {
            AdEventReporter.trackEvent(
                "PopupClick",
                "\$title" to "主页",
                "\$screen_name" to "com.ixbevia.youth.camera.MainActivity",
                "popup_title" to "注销弹窗",
                "click_type" to "close"
            )
            dismiss()
        }

        // 确定注销按钮
        findViewById<View>(R.id.btn_confirm).clickWithTrigger {
            // Taps before the countdown ends do nothing; afterwards the caller's action runs
            // before the dialog closes.
            if (canConfirm) {
                AdEventReporter.trackEvent(
                    "PopupClick",
                    "\$title" to "主页",
                    "\$screen_name" to "com.ixbevia.youth.camera.MainActivity",
                    "popup_title" to "注销弹窗",
                    "click_type" to "main"
                )
                clickEvent?.invoke(this)
                dismiss()
            }
        }

        btnConfirm = findViewById(R.id.btn_confirm)

        // 开始倒计时
        startCountdown()
    }
    private fun handleDismiss(dialog: DialogInterface) {
        stopCountdown()
    }

    private fun startCountdown() {
        countdownTimer?.cancel()
        countdownTimer = Timer()
        // The first tick comes after 1000 ms, then one every 1000 ms. Starting from 10, the button
        // shows 9s down to 1s, and on the tenth tick (about ten seconds) it drops the count and
        // confirm becomes enabled.
        countdownTimer?.schedule(object : TimerTask() {
            override fun run() {
                countdown--
                if (countdown == 0) {
                    handler.post {
                        onCountdownFinished()
                    }
                } else {
                    handler.post {
                        updateCountdownText()
                    }
                }
            }

            private fun onCountdownFinished() {
                // Stops further ticks so countdown is not decremented past zero.
                countdownTimer?.cancel()
                canConfirm = true
                btnConfirm.text = "确定注销"
            }

            private fun updateCountdownText() {
                btnConfirm.text = "确定注销(${countdown}s)"
            }
        }, 1000, 1000)
    }

    private fun stopCountdown() {
        countdownTimer?.cancel()
        // Passing null drops every pending text update, so none touch the button after dismissal.
        handler.removeCallbacksAndMessages(null)
    }
}
