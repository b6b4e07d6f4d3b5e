/*
 * Exposes the "share" bridge namespace, whose shareToChannel call shares page content to one
 * platform or copies a link. shareToChannel validates the argument and handlerMsgToShare maps the
 * platform name to a numeric flag. setVisiableByCount builds the ShareConfig for that flag, and
 * share2Platform picks the media and then either writes the clipboard or starts a ShareAction.
 * Platform shares answer the page later through umShareListener, which reads the handler kept in
 * mHandler and the config kept in mCurrentSharePluginInfo. Each new share overwrites both.
 */
package com.ixbevia.youth.camera.web.bridge;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.URLUtil;

import com.ixbevia.lib.web.JsBridgeHandler;
import com.ixbevia.lib.web.BrowserView;
import com.ixbevia.lib.web.dsbridge.CompletionHandler;
import com.ixbevia.lib.web.dsbridge.DWebView;
import com.ixbevia.magic.camera.R;
import com.ixbevia.lib.common.util.JsonUtils;
import com.ixbevia.youth.camera.feature.privacy.call.PrivacyProxyCall;
import com.ixbevia.youth.camera.util.Base64Util;
import com.ixbevia.youth.camera.util.ImageUtils;
import com.ixbevia.youth.camera.web.bean.ShareBean;
import com.ixbevia.youth.camera.web.bean.ShareConfig;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import com.alibaba.fastjson.JSONObject;
import com.hjq.toast.ToastUtils;

/**
 * 分享插件
 *
 */
public class SharePlugin extends JsBridgeHandler {
    /**
     * Config of the latest share, set at the start of share2Platform. onError uses its label to
     * name the platform in the message.
     */
    private ShareConfig mCurrentSharePluginInfo = null;

    /**
     * Callbacks for every ShareAction started here. They answer whichever handler is in mHandler
     * when the SDK reports back.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat", "platform" + platform);
            JSONObject jo = new JSONObject();
            jo.put("shareResult", true);
            responseShare2Js(mHandler, "0", null, jo);
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // The error is reported only while the page context is an Activity. Otherwise the page
            // gets no answer.
            Context contextQ = getBrowserView().get().getContext();
            if (contextQ instanceof Activity) {
                Activity activityQ = (Activity) contextQ;
                // isInstall separates a real share failure from a missing app, and the two cases
                // get different messages.
                boolean isShareSuccess = UMShareAPI.get(getBrowserView().get().getContext()).isInstall(activityQ, platform);
                String shareType="";
                // When there is no config or no text, the label falls back to the SDK enum name,
                // for example "QQ" for SHARE_MEDIA.QQ.
                if (mCurrentSharePluginInfo != null && !TextUtils.isEmpty(mCurrentSharePluginInfo.getText())) {
                    shareType = mCurrentSharePluginInfo.getText();
                }  else {
                    shareType = platform.name();
                }
                String msg="";
                if(isShareSuccess){
                    msg ="分享到" + shareType + "失败";
                }else {
                    // The timeline option belongs to the WeChat app, so its missing-app message
                    // names WeChat: "朋友圈" gives "抱歉，您还没有安装微信".
                    msg = "抱歉，您还没有安装" + (shareType.equals("朋友圈") ? "微信" : shareType);
                }
                ToastUtils.show(msg);
                JSONObject jo = new JSONObject();
                jo.put("shareResult", false);
                // The same message is shown as a toast and returned to the page with code "-1" and
                // shareResult false.
                responseShare2Js(mHandler, "-1", msg, jo);
                if (t != null) {
                    Log.d("throw", "throw:" + t.getMessage());
                }
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            String msg="取消分享";
            ToastUtils.show(msg);
            JSONObject jo = new JSONObject();
            jo.put("shareResult", false);
            // Cancelling counts as a failure for the page, with code "-1" and the message prefixed
            // by a space.
            responseShare2Js(mHandler, "-1", " " + msg, jo);
        }
    };


    /**
     * Handler of the latest shareToChannel call, read later by umShareListener. A second share
     * started before the first finishes takes over the answer.
     */
    private CompletionHandler<String> mHandler;

    public SharePlugin(BrowserView mView, DWebView webView) {
        super(mView, webView);
    }

    @Override
    public String getNameSpace() {
        return "share";
    }

    @JavascriptInterface
    public void shareToChannel(Object args, CompletionHandler<String> handler) {
        // Stored before any check, so even an ignored call replaces the handler that earlier
        // shares would answer.
        mHandler = handler;
        // A null argument or a missing param returns without answering the page.
        if (args == null) {
            return;
        }
        ShareBean bean = JsonUtils.fromJson(args.toString(), ShareBean.class);
        String platformKey = bean.bizType;
        ShareBean.ShareParam param = bean.param;
        if (param == null) {
            return;
        }

        // At least one of imageData, imageUrl, content or url must be non-empty; a title alone is
        // not enough.
        if (TextUtils.isEmpty(bean.param.imageData) && TextUtils.isEmpty(bean.param.imageUrl) &&
                TextUtils.isEmpty(bean.param.content) && TextUtils.isEmpty(bean.param.url)) {
            responseShare2Js(handler, "-1", "分享的信息为空", null);
            return;
        }

        // No bitmap is passed at this point. share2Platform therefore starts without a thumbnail
        // and derives one from imageUrl if it can.
        handlerMsgToShare(handler, bean, null);
    }

    private void handlerMsgToShare(CompletionHandler<String> handler, ShareBean bean, Bitmap bitmap) {
        String platformTag = bean.name;
        ShareConfig sharePluginInfo = null;

        // bean.name chooses the platform, and each accepted name maps to one flag: wxsession 1001,
        // wxtimeline 1002, sina 1003, qq 1004, qqzone 1005, copy 1006, photoShare 1008. Any other
        // name is rejected before share2Platform runs.
        if (platformTag.equals("wxsession")) {
            sharePluginInfo = setVisiableByCount(1001, platformTag);
        } else if (platformTag.equals("wxtimeline")) {
            sharePluginInfo = setVisiableByCount(1002, platformTag);
        } else if (platformTag.equals("sina")) {
            sharePluginInfo = setVisiableByCount(1003, platformTag);
        } else if (platformTag.equals("qq")) {
            sharePluginInfo = setVisiableByCount(1004, platformTag);
        } else if (platformTag.equals("qqzone")) {
            sharePluginInfo = setVisiableByCount(1005, platformTag);
        } else if (platformTag.equals("copy")) {
            sharePluginInfo = setVisiableByCount(1006, platformTag);
        } else if (platformTag.equals("photoShare")) {
            sharePluginInfo = setVisiableByCount(1008, platformTag);
        } else {
            responseShare2Js(handler, "-1", "分享错误", null);
            return;
        }

        share2Platform(sharePluginInfo, bean, bitmap, handler);
    }

    /**
     * Builds the ShareConfig for a flag: display text, share flag, SDK platform and the original
     * name as return value. The platform is null for copy and photo share. The weibo and QQ
     * entries set no drawable, and an unlisted key yields null.
     */
    private ShareConfig setVisiableByCount(int key, String value) {
        ShareConfig sharePluginInfo = null;

        switch (key) {
            case 1006:
                sharePluginInfo = new ShareConfig();
                sharePluginInfo.setDrawableId(R.drawable.share_copy_line);
                sharePluginInfo.setText("复制链接");
                sharePluginInfo.setShareFlag(1006);
                sharePluginInfo.setShareMedia(null);
                sharePluginInfo.setReturnValue(value);
                break;

            case 1001:
                sharePluginInfo = new ShareConfig();
                sharePluginInfo.setDrawableId(R.drawable.share_wechat);
                sharePluginInfo.setText("微信");
                sharePluginInfo.setShareFlag(1001);
                sharePluginInfo.setShareMedia(SHARE_MEDIA.WEIXIN);
                sharePluginInfo.setReturnValue(value);
                break;

            case 1002:
                sharePluginInfo = new ShareConfig();
                sharePluginInfo.setDrawableId(R.drawable.share_wechat_circle);
                sharePluginInfo.setText("朋友圈");
                sharePluginInfo.setShareFlag(1002);
                sharePluginInfo.setShareMedia(SHARE_MEDIA.WEIXIN_CIRCLE);
                sharePluginInfo.setReturnValue(value);
                break;

            case 1003:
                sharePluginInfo = new ShareConfig();
                sharePluginInfo.setText("微博");
                sharePluginInfo.setShareFlag(1003);
                sharePluginInfo.setShareMedia(SHARE_MEDIA.SINA);
                sharePluginInfo.setReturnValue(value);
                break;

            case 1004:
                sharePluginInfo = new ShareConfig();
                sharePluginInfo.setText("QQ");
                sharePluginInfo.setShareFlag(1004);
                sharePluginInfo.setShareMedia(SHARE_MEDIA.QQ);
                sharePluginInfo.setReturnValue(value);
                break;

            case 1005:
                sharePluginInfo = new ShareConfig();
                sharePluginInfo.setText("QQ空间");
                sharePluginInfo.setShareFlag(1005);
                sharePluginInfo.setShareMedia(SHARE_MEDIA.QZONE);
                sharePluginInfo.setReturnValue(value);
                break;

            case 1008:
                sharePluginInfo = new ShareConfig();
                sharePluginInfo.setDrawableId(R.drawable.share_photo);
                sharePluginInfo.setText("分享图片");
                sharePluginInfo.setShareFlag(1008);
                sharePluginInfo.setShareMedia(null);
                sharePluginInfo.setReturnValue(value);
                break;

        }
        return sharePluginInfo;
    }

    private void share2Platform(ShareConfig sharePluginInfo,
                                ShareBean shareBean, Bitmap mBitmapThum, CompletionHandler<String> handler) {
        // Recorded first, even when the share is later abandoned, so listener callbacks see the
        // config of the latest attempt.
        mCurrentSharePluginInfo = sharePluginInfo;

        Context context = getBrowserView().get().getContext();
        // A non-Activity context ends the call silently, since ShareAction is built from an
        // Activity. The page gets no answer in this case.
        if (!(context instanceof Activity)) {
            return;
        }

        Activity mActivity = (Activity) context;
        Bitmap mPhotoShareBitmap = null;
        // imageData is base64, with or without a data-URI prefix. When Base64Util finds a prefix,
        // it is cut off by its length before decoding.
        if (!TextUtils.isEmpty(shareBean.param.imageData)) {
            String base64Type = Base64Util.getDataUriPrefix(shareBean.param.imageData);
            if (TextUtils.isEmpty(base64Type)) {
                mPhotoShareBitmap = ImageUtils.base64ToBitmap(shareBean.param.imageData);
            } else {
                mPhotoShareBitmap = ImageUtils.base64ToBitmap(shareBean.param.imageData.substring(base64Type.length()));
            }
        }
        // An imageUrl that is not an http or https URL is treated as base64 image data and decoded
        // into the thumbnail.
        if (mBitmapThum == null && !TextUtils.isEmpty(shareBean.param.imageUrl) && !URLUtil.isNetworkUrl(shareBean.param.imageUrl)) {
            mBitmapThum = ImageUtils.base64ToBitmap(shareBean.param.imageUrl);
        }

        if (sharePluginInfo == null) {
            responseShare2Js(handler, "-1", "分享的平台字段不正确", null);
            return;
        }

        ShareAction shareAction = new ShareAction(mActivity);
        // Media is chosen in priority order: first a link card when there is a url and no decoded
        // thumbnail, then an image built from the decoded thumbnail, then the imageData bitmap
        // alone, then a remote image from imageUrl. If none of these applies, even a copy request
        // fails with "分享url为空".
        if (mBitmapThum == null && shareBean.param != null && !TextUtils.isEmpty(shareBean.param.url)) {
            UMWeb web = new UMWeb(shareBean.param.url);
            web.setTitle(shareBean.param.title);//标题
            UMImage thum = new UMImage(mActivity, shareBean.param.imageUrl);
            web.setThumb(thum);  //缩略图
            web.setDescription(shareBean.param.content);//描述
            shareAction.withMedia(web);
        } else if (mBitmapThum != null) {
            Bitmap mBitmap = null;
            // With no imageData, the decoded thumbnail doubles as the main image.
            if (TextUtils.isEmpty(shareBean.param.imageData)) {
                mBitmap = mBitmapThum;
            } else {
                // The payload after the first comma is decoded, so
                // "data:image/png;base64,<payload>" yields <payload>. With no comma, indexOf gives
                // -1 and the whole string is used.
                String iconImg = shareBean.param.imageData.substring(shareBean.param.imageData.indexOf(',') + 1);
                byte[] decode = Base64.decode(iconImg, Base64.DEFAULT);
                mBitmap = BitmapFactory.decodeByteArray(decode, 0, decode.length);
            }
            UMImage image = new UMImage(mActivity, mBitmap);
            image.compressStyle = UMImage.CompressStyle.QUALITY;
            UMImage thumbnail = new UMImage(mActivity, mBitmapThum);
            image.setThumb(thumbnail);
            shareAction.withMedia(image);
        } else if (mPhotoShareBitmap != null) {
            UMImage image = new UMImage(mActivity, mPhotoShareBitmap);
            image.compressStyle = UMImage.CompressStyle.QUALITY;
            // The same bitmap serves as both image and thumbnail, since this branch has no
            // separate thumbnail.
            UMImage thumbnail = new UMImage(mActivity, mPhotoShareBitmap);
            image.setThumb(thumbnail);
            shareAction.withMedia(image);
        } else if (!TextUtils.isEmpty(shareBean.param.imageUrl)) {
            UMImage imageweibo = new UMImage(mActivity, shareBean.param.imageUrl);
            imageweibo.setTitle(shareBean.param.title);
            imageweibo.setThumb(new UMImage(mActivity, shareBean.param.imageUrl)); //缩略图
            imageweibo.setDescription(shareBean.param.content);
            shareAction.withMedia(imageweibo);
        } else {
            responseShare2Js(handler, "-1", "分享url为空", null);
            return;
        }

        switch (sharePluginInfo.getShareFlag()) {
            case 1006: {
                ClipboardManager cmb = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                // Copying writes param.url to the clipboard through PrivacyProxyCall and reports
                // success at once. No share SDK call is made, even though media was prepared.
                PrivacyProxyCall.Proxy.setPrimaryClip(cmb, ClipData.newPlainText(null, shareBean.param.url));
                JSONObject jo = new JSONObject();
                jo.put("shareResult", true);
                responseShare2Js(handler, "0", null, jo);
                break;
            }
            case 1001:
                // Platform shares return immediately. The page is answered later from
                // umShareListener, using the handler stored in mHandler.
                shareAction.setPlatform(SHARE_MEDIA.WEIXIN).setCallback(umShareListener).share();
                break;

            case 1002:
                shareAction.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(umShareListener).share();
                break;

            case 1004:
                shareAction.setPlatform(SHARE_MEDIA.QQ).setCallback(umShareListener).share();
                break;

            case 1005:
                shareAction.setPlatform(SHARE_MEDIA.QZONE).setCallback(umShareListener).share();
                break;

            case 1003:
                shareAction.setPlatform(SHARE_MEDIA.SINA).setCallback(umShareListener).share();
                break;

            case 1008:
                // The photo has no platform of its own: the user picks one on the share board.
                shareAction.setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(umShareListener).open();
                break;
        }
    }
}
