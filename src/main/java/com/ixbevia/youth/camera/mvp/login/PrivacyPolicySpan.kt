/*
 * Clickable span that opens a fixed web page through UrlRouter on tap; LoginActivity puts it on
 * the second link title, which keeps only that title's color span.
 */
package com.ixbevia.youth.camera.mvp.login

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.ixbevia.youth.camera.util.UrlRouter

class PrivacyPolicySpan internal constructor() : ClickableSpan() {
    override fun onClick(widget: View) {
        UrlRouter.openUrl("https://m.company.example/slime/pages/4334-3E996D6D/index.html")
    }

    override fun updateDrawState(ds: TextPaint) {
        // 不调用父类，去掉默认的下划线和链接颜色
    }
}
