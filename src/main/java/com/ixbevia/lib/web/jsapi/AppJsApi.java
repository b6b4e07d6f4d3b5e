/*
 * Serves the "app" namespace of native methods callable from page JavaScript. They launch or check
 * installed apps, open a URL or the system settings, read and write the clipboard, report version
 * data, and restyle the status bar and title bar. Each method parses the text of its data argument
 * into a bean, acts through the view reached by getBrowserView().get() and answers through
 * responseShare2Js with code "0" or "-1", an optional message and an optional JSONObject.
 * @JavascriptInterface methods run off the main thread, so UI changes are posted to it; several
 * replies are sent before the posted work has run. Several methods return on null data without
 * calling the handler.
 */
package com.ixbevia.lib.web.jsapi;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.TextView;

import com.ixbevia.lib.common.image.ImageLoader;
import com.ixbevia.lib.common.image.LoadCallback;
import com.ixbevia.lib.common.model.AppInfo;
import com.ixbevia.lib.common.util.ActivityStack;
import com.ixbevia.lib.common.util.AppUtils;
import com.ixbevia.lib.common.util.ClipboardUtils;
import com.ixbevia.lib.common.util.JsonUtils;
import com.ixbevia.lib.common.util.PackageUtils;
import com.ixbevia.lib.common.util.ScreenUtils;
import com.ixbevia.lib.common.util.ThreadUtils;
import com.ixbevia.lib.common.widget.titlebar.TitleBarConfig;
import com.ixbevia.lib.common.widget.titlebar.TitleBarView;
import com.ixbevia.lib.web.BrowserView;
import com.ixbevia.lib.web.JsBridgeHandler;
import com.ixbevia.lib.web.bean.JsAppRelatedBean;
import com.ixbevia.lib.web.bean.JsNavigationBarBean;
import com.ixbevia.lib.web.dsbridge.DWebView;
import com.ixbevia.lib.web.dsbridge.ResultCallback;
import com.ixbevia.youth.camera.feature.privacy.call.PrivacyProxyCall;
import com.gyf.immersionbar.ImmersionBar;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class AppJsApi extends JsBridgeHandler {

    public AppJsApi(BrowserView browserView, DWebView webView) {
        super(browserView, webView);
    }

    @Override
    public String getNameSpace() {
        // The namespace string this handler reports for its methods.
        return "app";
    }


    /********************************app启动app*****************************/


    @JavascriptInterface
    public void startApp(Object data, ResultCallback<String> handler) {

        // Launches the installed app whose package name equals the bean's appName, then replies
        // "0" and exits this app if closeCurrentApp is set. Otherwise it replies "-1"; null data
        // gets no reply.
        if (data == null) return;
        JsAppRelatedBean jsAppRelatedBean;
        jsAppRelatedBean = JsonUtils.fromJson(data.toString(), JsAppRelatedBean.class);
        // The raw-type double cast lets the returned list be iterated as AppInfo elements; it is
        // scanned linearly below.
        ArrayList<AppInfo> installAppList = (ArrayList<AppInfo>) (ArrayList) PackageUtils.getInstalledApps(getBrowserView().get().getContext());
        if (jsAppRelatedBean == null) {
            responseShare2Js(handler, "-1", "传递的app信息为空", null);
            return;
        }
        for (AppInfo appBean :
                (ArrayList<AppInfo>) (ArrayList) installAppList) {
            // Matching is exact and case-sensitive on the full package name: appName "a.b.c"
            // matches only "a.b.c", and "c" falls through to the not-installed reply. Entries with
            // an empty package name are skipped.
            if (!TextUtils.isEmpty(appBean.packageName) && appBean.packageName.equals(jsAppRelatedBean.appName)) {
                PackageUtils.startMainActivity(getBrowserView().get().getContext(), appBean.packageName);
                responseShare2Js(handler, "0", "打开" + jsAppRelatedBean.appName + "成功", null);
                // The success reply is issued before exitApp is called.
                if (jsAppRelatedBean.closeCurrentApp) {
                    ActivityStack.getInstance().exitApp();
                }
                return;
            }
        }
        // Reached only when no installed package matched.
        responseShare2Js(handler, "-1", jsAppRelatedBean.appName + "尚未安装或appName名错误", null);
    }

    /*****************用系统浏览器打开url**********************/
    @JavascriptInterface
    public void browserOpen(Object data, ResultCallback<String> handler) {
        // Opens the bean's url with an ACTION_VIEW intent, so the system chooses the app that
        // handles it. An empty url gets no reply.
        if (data == null) return;
        JsAppRelatedBean jsAppRelatedBean = JsonUtils.fromJson(data.toString(), JsAppRelatedBean.class);
        if (!TextUtils.isEmpty(jsAppRelatedBean.url)) {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse(jsAppRelatedBean.url);
            intent.setData(content_url);
            getBrowserView().get().getContext().startActivity(intent);
            responseShare2Js(handler, "0", null, null);
        }
    }

    /**************************version*****************/
    @JavascriptInterface
    public void web_getAppVersion(Object data, ResultCallback<String> handler) {
        // Data is optional here: when it carries non-empty text, that text is first copied to the
        // clipboard. The version code is returned either way.
        if (data != null) {
            JsAppRelatedBean jsAppRelatedBean = JsonUtils.fromJson(data.toString(), JsAppRelatedBean.class);
            if (jsAppRelatedBean != null && !TextUtils.isEmpty(jsAppRelatedBean.text)) {//复制到剪切板
                ClipboardManager cmb = (ClipboardManager) AppUtils.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                // The clip is written through PrivacyProxyCall.Proxy rather than by calling the
                // ClipboardManager directly.
                PrivacyProxyCall.Proxy.setPrimaryClip(cmb, ClipData.newPlainText(null, jsAppRelatedBean.text));
            }
        }
        int appVersionCode = AppUtils.getVersionCode();
        JSONObject returnJo = new JSONObject();
        // The reply data is the integer version code, e.g. {"version":123}.
        returnJo.put("version", appVersionCode);
        //回传版本号
        responseShare2Js(handler, "0", null, returnJo);
    }

    /**************************version_name**********************************/
    @JavascriptInterface
    public void web_getAppVersionName(Object data, ResultCallback<String> handler) {
        // Replies only when data is non-null, with {"versionName": name}; data's content is not
        // read.
        if (data != null) {
            String name = AppUtils.getVersionName();
            JSONObject returnJo = new JSONObject();
            returnJo.put("versionName", name);
            responseShare2Js(handler, "0", null, returnJo);
        }
    }


    /***************系统设置*********************/
    @JavascriptInterface
    public void web_openSystemSetting(Object data, ResultCallback<String> handler) {
        Intent intent = new Intent();
        // NEW_TASK lets startActivity succeed when the view's context is not an Activity; data is
        // ignored.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Settings.ACTION_SETTINGS);
        getBrowserView().get().getContext().startActivity(intent);
        responseShare2Js(handler, "0", "打开系统设置成功", null);
    }


    /**********************************check app 是否安装**************************************/
    @JavascriptInterface
    public void checkApp(Object data, ResultCallback<String> handler) {
        if (data == null) return;
        JsAppRelatedBean jsAppRelatedBean = JsonUtils.fromJson(data.toString(), JsAppRelatedBean.class);
        // The Android package name andAppName takes precedence. Example: andAppName "a.b.c" with
        // appName "x" checks "a.b.c"; an empty andAppName checks "x".
        String appPkgName;
        //如果提供了安卓包名,使用安卓包名,否则使用appName
        if (TextUtils.isEmpty(jsAppRelatedBean.andAppName))
            appPkgName = jsAppRelatedBean.appName;
        else appPkgName = jsAppRelatedBean.andAppName;
        //获取安装应用列表
        ArrayList<AppInfo> installAppList = (ArrayList<AppInfo>) (ArrayList) PackageUtils.getInstalledApps(getBrowserView().get().getContext());
        for (AppInfo appBean : (ArrayList<AppInfo>) (ArrayList) installAppList
        ) {
            if (appBean.packageName.equals(appPkgName)) {
                JSONObject returnJo = new JSONObject();
                // Here "version" carries the installed app's version name string, unlike
                // web_getAppVersion, which returns an integer code.
                returnJo.put("version", appBean.versionName);
                responseShare2Js(handler, "0", appPkgName + "应用已安装", returnJo);
                return;
            }
        }
        responseShare2Js(handler, "-1", appPkgName + "未安装或应用名不正确", null);
    }

    @JavascriptInterface
    public void getNativeClipboardText(Object data, ResultCallback<String> handler) {
        // Data is ignored; a null or empty clip gives "-1", otherwise the clip text is returned
        // under "text".
        CharSequence clipText = ClipboardUtils.paste();
        if (!TextUtils.isEmpty(clipText)) {
            JSONObject returnJo = new JSONObject();
            returnJo.put("text", clipText);
            responseShare2Js(handler, "0", null, returnJo);
        } else {
            responseShare2Js(handler, "-1", "剪切板内容为空", null);
        }
    }

    /********************************复制到剪切板*****************************/

    @JavascriptInterface
    public void setNativeClipboardText(Object data, ResultCallback<String> handler) {

        if (data != null) {
            JsAppRelatedBean jsAppRelatedBean = JsonUtils.fromJson(data.toString(), JsAppRelatedBean.class);
            // Empty text gets "-1"; null data gets no reply at all.
            if (!TextUtils.isEmpty(jsAppRelatedBean.text)) {
                ClipboardUtils.copyWithToast(jsAppRelatedBean.text, false);

                responseShare2Js(handler, "0", "已复制到剪贴板", null);
            } else {
                responseShare2Js(handler, "-1", "复制的内容为空", null);
            }
        }
    }


    /*******************************状态栏字体颜色*********************************/
    @JavascriptInterface
    public void web_setStatusBarStyle(Object data, ResultCallback<String> handler) {
        if (data == null) return;
        JsAppRelatedBean jsAppRelatedBean = JsonUtils.fromJson(data.toString(), JsAppRelatedBean.class);
        // Only the value "dark" selects dark status-bar text; any other non-null style, such as
        // "light", selects light text.
        if (jsAppRelatedBean.style != null) {
            Context context = getBrowserView().get().getContext();
            // ImmersionBar needs an Activity, so any other host context gets "-1". The "0" reply
            // is sent before the posted change has run.
            if (context instanceof Activity) {
                ThreadUtils.runOnMainThread(() -> {
                    ImmersionBar.with((Activity) context).statusBarDarkFont(TextUtils.equals(jsAppRelatedBean.style, "dark")).init();
                });
                responseShare2Js(handler, "0", null, null);
            } else {
                responseShare2Js(handler, "-1", "不支持主页面状态栏修改", null);
            }
        }
    }


    @JavascriptInterface
    public void setTitle(Object data, ResultCallback<String> handler) {

        if (data != null) {
            JsNavigationBarBean jsNavigationBarBean = JsonUtils.fromJson(data.toString(), JsNavigationBarBean.class);
            String title = jsNavigationBarBean.title;
            // The title is applied on the main thread. "0" is sent at once, even if the title view
            // turns out to be missing; the colour changes only when one is given.
            ThreadUtils.getMainHandler().post(() -> {
                TextView textView = getBrowserView().get().getTitleBar().getTitleView();
                if (textView != null) {
                    textView.setText(title);
                    if (!TextUtils.isEmpty(jsNavigationBarBean.color)) {
                        textView.setTextColor(ScreenUtils.parseColor(jsNavigationBarBean.color));
                    }
                }
            });
            responseShare2Js(handler, "0", null, null);
        }
    }


    @JavascriptInterface
    public void setOptionMenu(Object data, ResultCallback<String> handler) {

        if (data != null) {
            JsNavigationBarBean jsNavigationBarBean = JsonUtils.fromJson(data.toString(), JsNavigationBarBean.class);
            List<?> btnLists = jsNavigationBarBean.btnLists;
            // A missing or empty btnLists produces no reply. Otherwise the reply is sent from the
            // main thread after checking the right view, and "-1" is returned when that view is
            // absent or not visible.
            if (btnLists != null && btnLists.size() > 0)
                ThreadUtils.getMainHandler().post(() -> {
                    View rightView = getBrowserView().get().getTitleBar().getRightView();
                    if (rightView == null) {
                        responseShare2Js(handler, "-1", "已经隐藏导航栏右边按钮，无法设置", null);
                        return;
                    }
                    if (rightView.getVisibility() == View.VISIBLE) {
                        setRightMenusAndShow(jsNavigationBarBean.btnLists);
                        responseShare2Js(handler, "0", null, null);
                    } else {
                        responseShare2Js(handler, "-1", "已经隐藏导航栏右边按钮，无法设置", null);
                    }

                });
        }
    }

    //设置导航右侧按钮
    private void setRightMenusAndShow(List<?> btnLists) {

    }

    @JavascriptInterface
    public void hideOptionMenu(Object data, ResultCallback<String> handler) {

        // GONE also frees the button's layout space; the reply is sent before the posted change
        // runs.
        ThreadUtils.getMainHandler().post(() -> {
            View rightView = getBrowserView().get().getTitleBar().getRightView();
            if (rightView != null) {
                rightView.setVisibility(View.GONE);
            }
        });
        responseShare2Js(handler, "0", null, null);
    }

    @JavascriptInterface
    public void showOptionMenu(Object data, ResultCallback<String> handler) {

        // Mirrors hideOptionMenu, making the right view VISIBLE; it replies "0" before the change
        // runs.
        ThreadUtils.getMainHandler().post(() -> {
            View rightView = getBrowserView().get().getTitleBar().getRightView();
            if (rightView != null) {
                rightView.setVisibility(View.VISIBLE);
            }
        });
        responseShare2Js(handler, "0", null, null);
    }

    @JavascriptInterface
    public void web_setNavigationRightBarButton(Object data, ResultCallback<String> handler) {
        // Null data gets an explicit "-1" reply here.
        if (data == null) {
            responseShare2Js(handler, "-1", "设置数据不能为空", null);
            return;
        }
        JsNavigationBarBean jsNavigationBarBean = JsonUtils.fromJson(data.toString(), JsNavigationBarBean.class);
        // The reply code is decided on the main thread from setTitleRightBtnStyle's result, so it
        // reflects whether a style was applied.
        ThreadUtils.runOnMainThread(() -> {
            TitleBarView titleBar = getBrowserView().get().getTitleBar();
            boolean success = setTitleRightBtnStyle(titleBar, jsNavigationBarBean);
            responseShare2Js(handler, success ? "0" : "-1", null, null);
        });
    }

    private boolean setTitleRightBtnStyle(TitleBarView titleBar, JsNavigationBarBean jsNavigationBarBean) {

        // The mode depends on which of icon and text are non-empty. With both, the text is styled
        // and the icon downloaded; with only an icon, the text is cleared and the icon downloaded;
        // with only text, it is styled and the container adjusted. The method returns false when
        // the right view is not a TextView or when icon and text are both empty.
        View rightView = titleBar.getRightView();
        if (rightView instanceof TextView) {
            TextView textView = (TextView) rightView;
            String icon = jsNavigationBarBean.icon;
            String text = jsNavigationBarBean.text;
            String font = jsNavigationBarBean.font;
            String textColor = jsNavigationBarBean.textColor;

            if (!TextUtils.isEmpty(icon) && !TextUtils.isEmpty(text)) {//图文
                textView.setVisibility(View.VISIBLE);
                textView.setText(text);
                // font is a size in sp, e.g. "15" gives 15sp; an empty value gives 13sp.
                if (TextUtils.isEmpty(font)) {//默认13
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                } else {
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, Float.parseFloat(font));
                }
                // The colour is applied only when it starts with "#", e.g. "#FF0000"; a name such
                // as "red" is ignored here.
                if (!TextUtils.isEmpty(textColor) && textColor.startsWith("#")) {
                    textView.setTextColor(Color.parseColor(textColor));
                }
                // The icon loads asynchronously, so true is returned before it arrives. On success
                // a new TitleBarConfig holding only the right icon is passed to setConfig; on
                // failure the bar is left as it is.
                ImageLoader.Companion.download(getBrowserView().get().getContext(), icon, null, new LoadCallback<Drawable>() {
                    @Override
                    public void onSuccess(Drawable drawable) {
                        TitleBarConfig titleBarConfig = new TitleBarConfig();
                        titleBarConfig.setRightIcon(drawable);
                        titleBar.setConfig(titleBarConfig);
                    }

                    @Override
                    public void onError(String error) {

                    }
                });
                return true;
            } else if (!TextUtils.isEmpty(icon)) {//纯图
                // The text is cleared so that only the downloaded icon shows.
                textView.setText("");
                ImageLoader.Companion.download(getBrowserView().get().getContext(), icon, null, new LoadCallback<Drawable>() {
                    @Override
                    public void onSuccess(Drawable drawable) {
                        TitleBarConfig titleBarConfig = new TitleBarConfig();
                        titleBarConfig.setRightIcon(drawable);
                        titleBar.setConfig(titleBarConfig);
                    }

                    @Override
                    public void onError(String error) {

                    }
                });
                return true;
            } else if (!TextUtils.isEmpty(text)) {//纯文字
                textView.setText(text);

                if (TextUtils.isEmpty(font)) {//默认13
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                } else {
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, Float.parseFloat(font));
                }

                if (!TextUtils.isEmpty(textColor) && textColor.startsWith("#")) {
                    textView.setTextColor(Color.parseColor(textColor));
                }
                titleBar.getContainer().setRight(-1);
                return true;
            }
        }
        // Reached when the right view is not a TextView or when icon and text are both empty.
        return false;
    }


    @JavascriptInterface
    public void set_navbarBackGroundColor(Object data, ResultCallback<String> handler) {

        if (data == null) return;
        JsNavigationBarBean jsNavigationBarBean = JsonUtils.fromJson(data.toString(), JsNavigationBarBean.class);
        // Null data or an empty color produces no reply.
        if (!TextUtils.isEmpty(jsNavigationBarBean.color)) {

            ThreadUtils.getMainHandler().post(() -> {
                // Any exception thrown while styling, such as an unparsable colour or a
                // non-Activity context, is reported as "-1" instead of propagating out of the
                // posted runnable.
                try {
                    setNavigationBarColor(getBrowserView().get().getTitleBar(), jsNavigationBarBean);
                    responseShare2Js(handler, "0", null, null);
                } catch (Exception e) {
                    e.printStackTrace();
                    responseShare2Js(handler, "-1", null, null);
                }
            });
        }
    }

    private void setNavigationBarColor(TitleBarView titleBar, JsNavigationBarBean navStyle) {
        if (navStyle != null && !TextUtils.isEmpty(navStyle.color)) {
            int color = ScreenUtils.parseColor(navStyle.color);
            // The cast requires an Activity context; any other context throws, and the caller
            // turns that into a "-1" reply.
            ImmersionBar.with((Activity) getBrowserView().get().getContext()).statusBarColorInt(color).init();
            titleBar.getContainer().setBackgroundColor(color);
            // A value longer than "#RRGGBB" carries alpha: "#80FF0000" (9 characters) makes the
            // side buttons transparent, while "#FF0000" (7) paints them in the bar colour.
            if (navStyle.color.length() > 7) {
                titleBar.getLeftView().setBackgroundColor(Color.TRANSPARENT);
                titleBar.getRightView().setBackgroundColor(Color.TRANSPARENT);
            } else {
                titleBar.getLeftView().setBackgroundColor(ScreenUtils.parseColor(navStyle.color));
                titleBar.getRightView().setBackgroundColor(ScreenUtils.parseColor(navStyle.color));
            }
        }
        // The title text colour is applied on its own, separately from the background colour.
        if (!TextUtils.isEmpty(navStyle.textColor)) {
            titleBar.getTitleView().setTextColor(ScreenUtils.parseColor(navStyle.textColor));
        }
    }


}
