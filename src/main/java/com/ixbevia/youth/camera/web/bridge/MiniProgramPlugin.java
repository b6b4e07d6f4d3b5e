/*
 * Exposes one bridge call, in the "miniProgram" namespace, that lets a web page open a mini
 * program in another app. openMiniProgram parses the page's JSON argument into MiniProgramBean,
 * branches on its platform field, and answers the page through the completion handler with code
 * "0" or "-1" and a message.
 */
package com.ixbevia.youth.camera.web.bridge;

import android.content.Intent;
import android.net.Uri;
import android.webkit.JavascriptInterface;

import com.alibaba.android.arouter.utils.TextUtils;
import com.ixbevia.lib.common.util.AppUtils;
import com.ixbevia.lib.common.util.JsonUtils;
import com.ixbevia.lib.web.JsBridgeHandler;
import com.ixbevia.lib.web.BrowserView;
import com.ixbevia.lib.web.dsbridge.CompletionHandler;
import com.ixbevia.lib.web.dsbridge.DWebView;
import com.ixbevia.youth.camera.core.AppMetaData;
import com.ixbevia.youth.camera.web.bean.MiniProgramBean;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 小程序插件
 *
 */
public class MiniProgramPlugin extends JsBridgeHandler {
    public MiniProgramPlugin(BrowserView mView, DWebView webView) {
        super(mView, webView);
    }

    @Override
    public String getNameSpace() {
        return "miniProgram";
    }

    /**
     * Each branch below ends by answering the handler. A null bean and an unknown platform value
     * both give "-1" with the same parameter-error message.
     */
    @JavascriptInterface
    public void openMiniProgram(Object args, CompletionHandler<String> handler) {
        MiniProgramBean bean = JsonUtils.fromJson(args.toString(), MiniProgramBean.class);
        if(bean != null){
            //1：微信小程序 0：支付宝小程序
            switch (bean.platform) {
                case 1:
                    // A WeChat API instance is built on each call, using the app id read from the
                    // app's metadata under "WECAT_APPID".
                    IWXAPI api = WXAPIFactory.createWXAPI(AppUtils.getContext(), AppMetaData.Companion.getMetaData("WECAT_APPID"));
                    WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                    req.userName = bean.appId; //填小程序原始id
                    if (!TextUtils.isEmpty(bean.path)) {
                        req.path = bean.path;                  //拉起小程序页面的可带参路径，可不填
                    }
                    // A type of -1 is treated as unset, so the release build of the mini program
                    // is opened. Any other value is passed to the SDK unchanged.
                    if (bean.type != -1) {
                        req.miniprogramType = bean.type;
                    } else {
                        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
                    }
                    api.sendReq(req);
                    // Success is reported as soon as the request is handed to the SDK. Whether the
                    // launch itself succeeds is not checked.
                    responseShare2Js(handler, "0", "正在拉起微信小程序", null);
                    break;
                case 0:
                    try {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        Uri content_url = Uri.parse(bean.url);
                        intent.setData(content_url);
                        // The URL is opened with a plain VIEW intent from the page's context. A
                        // malformed or null URL, or having no app that can handle it, lands in the
                        // catch and returns "-1".
                        getBrowserView().get().getContext().startActivity(intent);
                        responseShare2Js(handler, "0", "成功", null);
                    } catch (Exception e) {
                        responseShare2Js(handler, "-1", "拉起支付宝小程序失败", null);
                    }
                    break;
                default:
                    responseShare2Js(handler, "-1", "参数传递错误", null);
                    break;
            }
        }else {
            responseShare2Js(handler, "-1", "参数传递错误", null);
        }
    }
}
