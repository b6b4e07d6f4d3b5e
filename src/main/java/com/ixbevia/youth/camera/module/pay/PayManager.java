/*
 * Starts WeChat and Alipay payments from one shared instance. WeChat pay builds a PayReq from
 * server-issued WxPayParams, registers that params' app id, and hands the request to the WeChat
 * app; nothing is returned here. Alipay runs on a new thread, and its result map is posted to the
 * caller's Handler as message 1.
 */
package com.ixbevia.youth.camera.module.pay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.ixbevia.youth.camera.module.pay.model.WxPayParams;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

/**
 * 微信/支付宝支付封装工具类
 */

public class PayManager {
    /**
     * 单例不用每次都创建
     */
    private static volatile PayManager instance = null;//当创建于多线程环境

    private String appId; //应用ID

    private PayManager(String appId) {
        this.appId = appId;
    }

    /**
     * Double-checked locking on the volatile field. Only the first call's appId is stored, and
     * later calls get the same instance whatever they pass.
     */
    public static PayManager getInstance(String appId) {
        if (instance == null) {
            synchronized (PayManager.class) {
                if (instance == null) {
                    instance = new PayManager(appId);
                }
            }
        }
        return instance;
    }

    /**
     * 微信支付
     *
     * @param context 上下文
     */
    public void sendWeChatPay(Context context, WxPayParams params) {
        //1.初始化微信支付
        IWXAPI wxapi = WXAPIFactory.createWXAPI(context, null);

        //2.将应用ID注册到微信
        wxapi.registerApp(params.getAppId());

        //3.准备发送支付的请求信息
        PayReq payReq = new PayReq();
        //填充应用的ID
        payReq.appId = params.getAppId();
        // 商户号
        payReq.partnerId = params.getPartnerId();
        // 预支付交易会话ID
        payReq.prepayId = params.getPrepayId();
        // 扩展字段
        payReq.packageValue = params.getPackageX();
        // 随机字符串
        payReq.nonceStr = params.getNonceStr();

        // 时间戳
        payReq.timeStamp = params.getTimestamp();
        // 签名
        payReq.sign = params.getSign();
        //扩展字段
        payReq.extData = "app data";

        //4.发送支付请求到微信支付应用
        wxapi.sendReq(payReq);
    }

    /**
     * 支付宝支付
     */
    public void payWithAlipay(Activity activity, String aliPayInfo, Handler mHandler) {
        // payV2 blocks until the Alipay flow ends, which is why it runs off the calling thread.
        // The raw result map reaches the handler as msg.obj with what = 1.
        Runnable payRunnable = () -> {
            PayTask alipay = new PayTask(activity);
            Map<String, String> result = alipay.payV2(aliPayInfo, true);
            Message msg = new Message();
            msg.what = 1;
            msg.obj = result;
            mHandler.sendMessage(msg);
        };

        // Each payment gets its own plain thread; the Handler's looper decides which thread reads
        // the result.
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }
}
