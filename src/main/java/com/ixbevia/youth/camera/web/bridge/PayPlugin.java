/*
 * Exposes the "pay" bridge namespace: checkPayPlatform reports which payment apps are installed,
 * and nativePay starts a WeChat or Alipay payment whose result reaches the page later. nativePay
 * keeps the page's completion handler in mHandler and registers the plugin on the default
 * EventBus. payCallBack then answers that stored handler when a PayResult arrives under one of its
 * two keys. Alipay results come through AlipayHandler, which calls payCallBack directly or, once
 * the plugin has been collected, posts the same event.
 */
package com.ixbevia.youth.camera.web.bridge;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.ixbevia.lib.web.JsBridgeHandler;
import com.ixbevia.lib.web.BrowserView;
import com.ixbevia.lib.web.dsbridge.CompletionHandler;
import com.ixbevia.lib.web.dsbridge.DWebView;
import com.ixbevia.lib.common.util.JsonUtils;
import com.ixbevia.lib.common.util.PackageUtils;
import com.ixbevia.lib.common.util.ThreadUtils;
import com.ixbevia.youth.camera.core.AppMetaData;
import com.ixbevia.youth.camera.eventbus.EventBusParams;
import com.ixbevia.youth.camera.eventbus.EventBusPoster;
import com.ixbevia.youth.camera.http.api.AllUrlApi;
import com.ixbevia.youth.camera.module.pay.PayManager;
import com.ixbevia.youth.camera.module.pay.model.AlipayResult;
import com.ixbevia.youth.camera.module.pay.model.PayResult;
import com.ixbevia.youth.camera.module.pay.model.WxPayParams;
import com.ixbevia.youth.camera.web.bean.ChannelBean;
import com.hjq.http.EasyHttp;
import com.hjq.http.lifecycle.ApplicationLifecycle;
import com.hjq.http.listener.OnHttpListener;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.lang.ref.WeakReference;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * 支付插件
 *
 */
public class PayPlugin extends JsBridgeHandler {
    /**
     * AlipayHandler handles only messages with this what value and ignores all others.
     */
    public static final int SDK_PAY_FLAG = 1;

    /**
     * Holds the handler of the most recent nativePay call. A second payment started before the
     * first one returns replaces it, so the earlier page call gets no answer.
     */
    private CompletionHandler<String> mHandler;

    public PayPlugin(BrowserView mView, DWebView webView) {
        super(mView, webView);
    }

    @Override
    public String getNameSpace() {
        return "pay";
    }

    @JavascriptInterface
    public void checkPayPlatform(Object args, CompletionHandler<String> handler) {
        if (args == null) {
            return;
        }

        ChannelBean bean = JsonUtils.fromJson(args.toString(), ChannelBean.class);
        if (bean == null || bean.types == null) {
            return;
        }

        JSONObject returnJo = new JSONObject();

        // Each requested type becomes a key in the reply, with the value true or false. A type
        // other than "wxpay" or "alipay" is reported as false. For example, ["wxpay","unionpay"]
        // with WeChat installed gives {"wxpay":true,"unionpay":false}.
        for (int i = 0; i < bean.types.size(); i++) {
            String payType = bean.types.get(i);
            boolean isInstalled = false;
            switch (payType) {
                case "wxpay":
                    // No app id is needed to ask whether WeChat is installed, so this API instance
                    // is created with null.
                    IWXAPI wxApi = WXAPIFactory.createWXAPI(getBrowserView().get().getContext(), null);
                    isInstalled = wxApi.isWXAppInstalled();
                    break;
                case "alipay":
                    isInstalled = PackageUtils.isInstalled("com.eg.android.AlipayGphone");
                    break;
            }
            returnJo.put(bean.types.get(i), isInstalled);
        }

        responseShare2Js(handler, "0", null, returnJo);
    }

    @JavascriptInterface
    public void nativePay(Object args, CompletionHandler<String> handler) {
        if (args == null) {
            return;
        }
        // The handler is stored and the plugin registered before the arguments are parsed. Even a
        // call that fails validation therefore leaves the plugin subscribed until onDestroy.
        mHandler = handler;
        if (EventBus.getDefault().isRegistered(this) == false) {
            EventBus.getDefault().register(this);
        }
        ChannelBean bean = null;
        try {
            bean = JsonUtils.fromJson(args.toString(), ChannelBean.class);
        } catch (Exception e) {
            responseShare2Js(handler, "-1", "传参数据解析错误", null);
            return;
        }
        if (bean == null || bean.data == null) {
            responseShare2Js(handler, "-1", "传参数据解析错误", null);
            return;
        }
        if (TextUtils.equals(bean.type, "wxpay")) {
            // bean.data is converted to a fastjson object and parsed again, so its fields land in
            // WxPayParams whatever shape the first parse gave it.
            JSONObject jo = (JSONObject) JSON.toJSON(bean.data);
            WxPayParams paramBean = JsonUtils.fromJson(jo.toJSONString(), WxPayParams.class);
            // The WeChat request is sent off the main thread, and its outcome is not read here.
            // payCallBack answers the page when a matching event arrives.
            ThreadUtils.runOnBackground(new Runnable() {
                @Override
                public void run() {
                    PayManager.getInstance(AppMetaData.Companion.getMetaData("WECAT_APPID")).sendWeChatPay(getBrowserView().get().getContext(), paramBean);
                }
            });
        } else if (TextUtils.equals(bean.type, "alipay")) {
            // A final copy is needed because bean is reassigned inside the try block and so cannot
            // be captured by the anonymous Runnable.
            ChannelBean finalBean = bean;
            // PayManager 自己开线程等支付宝结果，AlipayHandler 须在有 Looper 的主线程创建
            ThreadUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    // data.toString() is passed as the Alipay order string. url travels with
                    // AlipayHandler so that a successful payment can be reported to that address.
                    PayManager.getInstance(AppMetaData.Companion.getMetaData("WECAT_APPID")).payWithAlipay((Activity) getBrowserView().get().getContext(), finalBean.data.toString(), new AlipayHandler(PayPlugin.this, finalBean.url));
                }
            });
        } else {
            responseShare2Js(handler, "-1", "传参数据解析错误", null);
        }
    }

    /**
     * Runs on the main thread, and both keys are answered the same way. The Alipay path reuses the
     * wxpayentryactivity key so that it lands here too.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void payCallBack(EventBusParams eventBusParams) {
        switch (eventBusParams.key) {
            case "key_jsbridge_data_payjsapi_wxpayentryactivity":
            case "key_jsbridge_data_payjsapi_wxentryactivity": {
                Context context = getBrowserView().get().getContext();
                // The result is forwarded only while the hosting Activity is alive. Otherwise it
                // is dropped and the page is not answered.
                if (context instanceof Activity && !((Activity) context).isDestroyed() && !((Activity) context).isFinishing()) {
                    PayResult payResult = (PayResult) eventBusParams.value;
                    JSONObject returnJo = new JSONObject();
                    returnJo.put("type", payResult.getType());
                    returnJo.put("status", payResult.getPayStatus());
                    returnJo.put("message", payResult.getPayRemark());
                    // The bridge code here is always "0". The real outcome is in the payload's
                    // status: for Alipay, 0 is success, 1 is cancel and -1 is failure.
                    responseShare2Js(mHandler, "0", payResult.getPayRemark(), returnJo);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        if(EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

    }

    /**
     * Static, and holds the plugin through a WeakReference, so a pending payment result does not
     * keep the plugin, and with it the browser view, from being collected.
     */
    private static class AlipayHandler extends Handler {

        WeakReference<PayPlugin> targetRef;
        String alipayUrl;
        int resultCode;
        String resultMessage;

        AlipayHandler(PayPlugin target, String alipayUrl) {
            targetRef = new WeakReference<>(target);
            this.alipayUrl = alipayUrl;
        }

        @Override
        @SuppressWarnings("unchecked")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // msg.obj is cast to a string map, and its status string selects one of three
                    // outcomes.
                    AlipayResult payResult = new AlipayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        resultCode = 0;
                        resultMessage = "支付成功";
                        postPayResult(targetRef, 0, "支付成功");
                        // Only a success that has a non-empty notification url contacts the
                        // server, sending the SDK's result string.
                        if (!TextUtils.isEmpty(alipayUrl)) {
                            notifyServer(alipayUrl, resultInfo);
                        }
                    } else if (TextUtils.equals(resultStatus, "6001")) {
                        // 该笔订单取消支付
                        resultCode = 1;
                        resultMessage = "取消支付";
                        postPayResult(targetRef, 1, "取消支付");
                    } else {
                        // 该笔订单支付失败
                        resultCode = -1;
                        resultMessage = "支付失败";
                        postPayResult(targetRef, -1, "支付失败");
                    }
                    break;
                }
            }
        }

        public void notifyServer(String payUrl, String payInfo) {
            // Sends a GET with mode=1 and the result as data. Both listener methods are empty, so
            // a failed notification is neither retried nor reported. The request is tied to the
            // application lifecycle rather than the page's.
            EasyHttp.get(ApplicationLifecycle.getInstance())
                    .api(new AllUrlApi(payUrl)
                            .params("mode", "1")
                            .params("data", payInfo))
                    .request(new OnHttpListener<String>() {
                        @Override
                        public void onSucceed(String result) {

                        }

                        @Override
                        public void onFail(Exception e) {

                        }
                    });
        }


        /**
         * Wraps the status in an alipay-typed PayResult and calls payCallBack directly while the
         * plugin is alive. If the plugin has been collected, the result is posted under the same
         * key through EventBusPoster instead.
         */
        private void postPayResult(WeakReference<PayPlugin> targetRef, int payStatus, String payRemark) {
            PayResult payResult = new PayResult();
            payResult.setPayStatus(payStatus);
            payResult.setPayRemark(payRemark);
            payResult.setType("alipay");
            PayPlugin mTarget = targetRef.get();
            if (mTarget != null) {
                mTarget.payCallBack(new EventBusParams("key_jsbridge_data_payjsapi_wxpayentryactivity", payResult));
            } else {
                EventBusPoster.postKeyValue("key_jsbridge_data_payjsapi_wxpayentryactivity", payResult);
            }
        }
    }
}
