/*
 * Clickable span that opens a fixed web page through UrlRouter on tap; LoginActivity puts it on
 * the first link title, whose look comes only from its color span.
 */
package com.ixbevia.youth.camera.mvp.login

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.ixbevia.youth.camera.util.UrlRouter

class UserAgreementSpan internal constructor() : ClickableSpan() {
    override fun onClick(widget: View) {
        UrlRouter.openUrl("https://m.company.example/slime/pages/4335-F8D19500/index.html")

    }

    override fun updateDrawState(ds: TextPaint) {
        // 不调用父类，去掉默认的下划线和链接颜色
    }
}
