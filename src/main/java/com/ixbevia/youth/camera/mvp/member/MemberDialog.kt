/*
 * Shows a dialog, centred and as wide as the screen, that back presses and outside taps cannot
 * close, so its two buttons are the way out. A view event is reported when the content is built.
 * Each button reports a click event with the same page, screen and popup fields, tagged "main" or
 * "close". It then dismisses the dialog and calls the matching listener method, so the host screen
 * decides what to do next.
 */
package com.ixbevia.youth.camera.mvp.member

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.widget.TextView
import com.ixbevia.lib.common.util.ScreenUtils
import com.ixbevia.magic.camera.R
import com.ixbevia.youth.camera.analytics.AdEventReporter

class MemberDialog(context: Context, val listener: MemberDialogListener) :
    Dialog(context, R.style.dialog_privacy) {

    init {
        // The window layout is set in the constructor so it is already in place when the dialog is
        // first shown.
        window?.let {
            it.attributes = it.attributes.apply {
                gravity = Gravity.CENTER
                width = ScreenUtils.getScreenWidth(context)
            }
        }
        setCancelable(false)
        setCanceledOnTouchOutside(false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_member)

        // 开通会员
        findViewById<TextView>(R.id.btnEnter).setOnClickListener {
            // This event and the close event send the same fields and differ only in click_type.
            AdEventReporter.trackEvent(
                "PopupClick",
                "\$title" to "会员页",
                "\$screen_name" to  "com.ixbevia.youth.camera.mvp.member.MemberActivity",
                "popup_title" to "挽留弹窗",
                "click_type" to "main"
            )
            // The dialog is dismissed before the callback, so the listener runs with the dialog
            // already closed.
            dismiss()
            listener.onOpenMember()
        }

        findViewById<TextView>(R.id.btnClose).setOnClickListener {
            AdEventReporter.trackEvent(
                "PopupClick",
                "\$title" to "会员页",
                "\$screen_name" to  "com.ixbevia.youth.camera.mvp.member.MemberActivity",
                "popup_title" to "挽留弹窗",
                "click_type" to "close"
            )
            dismiss()
            listener.onDismiss()
        }

        // Sent from onCreate, so it is reported when the content view is first built, not on every
        // show.
        AdEventReporter.trackEvent(
            "PopupView",
            "\$title" to "会员页",
            "\$screen_name" to  "com.ixbevia.youth.camera.mvp.member.MemberActivity",
            "popup_title" to "挽留弹窗",
        )
    }

    interface MemberDialogListener {
        fun onOpenMember() // 开通会员
        fun onDismiss() // 关闭按钮
    }
}
