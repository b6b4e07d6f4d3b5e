/*
 * Exposes three page-callable methods under the "analytics" namespace. Each parses the page's JSON
 * argument into a bean, passes its fields to TrackingUtils and replies with code "0". Payment and
 * order calls both parse into PaymentBean.
 */
package com.ixbevia.youth.camera.web.bridge;

import android.webkit.JavascriptInterface;

import com.ixbevia.lib.web.JsBridgeHandler;
import com.ixbevia.lib.web.dsbridge.DWebView;
import com.ixbevia.lib.web.dsbridge.ResultCallback;
import com.ixbevia.lib.web.BrowserView;
import com.ixbevia.youth.camera.util.TrackingUtils;
import com.ixbevia.lib.common.util.JsonUtils;
import com.ixbevia.youth.camera.web.bean.EventBean;
import com.ixbevia.youth.camera.web.bean.PaymentBean;

public class AnalyticsBridge extends JsBridgeHandler {

    public AnalyticsBridge(BrowserView mView, DWebView webView) {
        super(mView, webView);
    }

    @Override
    public String getNameSpace() {
        // Page scripts reach the methods below through this namespace name.
        return "analytics";
    }

    @JavascriptInterface
    public void setTrakingPayment(Object data, ResultCallback<String> handler) {
        // A null argument skips both the tracking call and the reply.
        if (data != null) {
            PaymentBean trakingAcceptPayBean = JsonUtils.fromJson(data.toString(), PaymentBean.class);
            TrackingUtils.trackTransactionWithPayment(trakingAcceptPayBean.transactionId,trakingAcceptPayBean.paymentType,trakingAcceptPayBean.currencyType,trakingAcceptPayBean.currencyAmount);
            responseShare2Js(handler, "0", null, null);
        }
    }

    @JavascriptInterface
    public void setTrakingOrder(Object data, ResultCallback<String> handler) {
        if (data != null) {
            PaymentBean trakingAcceptPayBean = JsonUtils.fromJson(data.toString(), PaymentBean.class);
            // This is the same bean as the payment call, but paymentType is not passed to
            // trackTransaction.
            TrackingUtils.trackTransaction(trakingAcceptPayBean.transactionId,trakingAcceptPayBean.currencyType,trakingAcceptPayBean.currencyAmount);
            responseShare2Js(handler, "0", null, null);
        }
    }

    @JavascriptInterface
    public void setTrackingEvent(Object data, ResultCallback<String> handler) {
        if (data != null) {
            EventBean eventBean = JsonUtils.fromJson(data.toString(), EventBean.class);
            // Event parameters go to trackEvent exactly as the JSON parser built them.
            TrackingUtils.trackEvent(eventBean.eventName,eventBean.param);
            responseShare2Js(handler, "0", null, null);
        }
    }
}
