/*
 * Exposes a JavaScript-callable getAppInfo that ignores its params and answers the page by passing
 * a JSON object, holding DeviceInfo.getUuid() under the key oaid, to responseShare2Js with code
 * "0".
 */
package com.ixbevia.youth.camera.web.bridge

import android.webkit.JavascriptInterface
import com.ixbevia.lib.web.BrowserView
import com.ixbevia.lib.web.dsbridge.CompletionHandler
import com.ixbevia.lib.web.dsbridge.DWebView
import com.ixbevia.lib.web.jsapi.DeviceApi
import com.ixbevia.youth.camera.util.DeviceInfo
import com.alibaba.fastjson.JSONObject

class AppInfoHandler : DeviceApi {

    constructor(iView: BrowserView, webView: DWebView) : super(iView, webView) {}


    @JavascriptInterface
    fun getAppInfo(params: Any, handler: CompletionHandler<String>) {

        val returnJo = JSONObject()
        returnJo?.put("oaid", DeviceInfo.getUuid())

        responseShare2Js(handler, "0", null, returnJo)
    }


}
