/*
 * Base for JS bridge handlers registered under a namespace. It holds the host and the DWebView
 * softly, and turns a state, a message and a JSON payload into a JsCallBackBean string that it
 * delivers through a ResultCallback.
 */
package com.ixbevia.lib.web

import com.ixbevia.lib.web.bean.JsCallBackBean
import com.ixbevia.lib.web.dsbridge.DWebView
import com.ixbevia.lib.web.dsbridge.ResultCallback
import com.alibaba.fastjson.JSONObject
import java.lang.ref.SoftReference

/**
 * js桥类处理基类
 */
abstract class JsBridgeHandler(mView: BrowserView, webView: DWebView) {
    /**
     * SoftReferences may be cleared under memory pressure, so get() can return null in subclasses.
     */
    var browserView = SoftReference<BrowserView>(mView)
    var webView = SoftReference<DWebView>(webView)

    /**
     * 命名空间
     */
    abstract val nameSpace: String

    /**
     * JsBridgeHandler销毁了
     */
    open fun onDestroy() {
    }

    /**
     * 回调给H5
     */
    protected open fun responseShare2Js(handler: ResultCallback<String>, state: String?, message: String?, data: JSONObject?) {
        val callBackBean = JsCallBackBean()
        data?.let {
            callBackBean.data = it.toString()
        }
        callBackBean.code = state
        message?.let {
            callBackBean.msg = it
        }
        handler.onResult(callBackBean.callBackString)
    }
}
