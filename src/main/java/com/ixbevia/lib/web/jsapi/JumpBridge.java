/*
 * Lets page JavaScript drive native navigation under the jump namespace. It covers returning to or
 * reopening the main activity and its tab, opening routes or URLs, finishing activities, closing
 * web views by URL, toggling the native title bar, and walking back to a matching history entry.
 * Each bridge method parses its argument into a bean with JsonUtils, then acts through the shared
 * ActivityStack singleton and the BrowserView or DWebView held by the base class. Several methods
 * reply through responseShare2Js, with "0" for success and "-1" for failure. popTo and popToTarget
 * share stackSize, and popToTarget also uses finishActivity and matchWebHistory.
 */
package com.ixbevia.lib.web.jsapi;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebBackForwardList;
import android.webkit.WebHistoryItem;
import android.webkit.WebView;

import com.ixbevia.lib.common.util.ActivityStack;
import com.ixbevia.lib.common.util.JsonUtils;
import com.ixbevia.lib.common.util.ThreadUtils;
import com.ixbevia.lib.data.KeyValueProxy;
import com.ixbevia.lib.web.BrowserView;
import com.ixbevia.lib.web.JsBridgeHandler;
import com.ixbevia.lib.web.bean.JsBackHomeBean;
import com.ixbevia.lib.web.bean.JsJumpBean;
import com.ixbevia.lib.web.dsbridge.DWebView;
import com.ixbevia.lib.web.dsbridge.ResultCallback;
import com.gyf.immersionbar.ImmersionBar;

import java.util.Iterator;
import java.util.List;

/**
 * des: js跳转native页面
 */
public class JumpBridge extends JsBridgeHandler {
    public JumpBridge(BrowserView mView, DWebView webView) {
        super(mView, webView);
    }

    @Override
    public String getNameSpace() {
        // JavaScript reaches every public bridge method here under this namespace, as in
        // jump:backToHome, so renaming it breaks the page-side calls.
        return "jump";
    }

    /**
     * 返回首页
     * web带参数跳转首页 js:jump:backToHome({"tabIndex":1})
     */
    @JavascriptInterface
    public void backToHome(Object data,final ResultCallback<String> handler) {
        // The payload arrives as an Object and is turned back into JSON text with toString before
        // parsing; a null bean means the JSON could not be read and leads to the -1 reply.
        JsBackHomeBean homeBean = JsonUtils.fromJson(data.toString(), JsBackHomeBean.class);
        if (homeBean != null) {
            // An empty tabIndex only uncovers the existing main activity by finishing everything
            // above it; a given tabIndex opens the main route again so the tab can be passed
            // along.
            if(TextUtils.isEmpty(homeBean.tabIndex)){
                //关闭所有浏览器页面，回到MainActivity
                ActivityStack.getInstance().finishActivitiesAboveByName("MainActivity");
                //js返回成功
                responseShare2Js(handler, "0", null, null);
            }else{
                Bundle bundle = new Bundle();
                // The tab goes in as a query string, e.g. tabIndex "1" becomes "tabId=1".
                bundle.putString("url_route_query", "tabId=" + homeBean.tabIndex);
                getBrowserView().get().openPageWithState("/main/MainActivity", bundle);
                responseShare2Js(handler, "0", null, null);
            }
        } else {
            responseShare2Js(handler, "-1", "参数tabIndex错误", null);
        }
    }

    /**
     * 返回首页并切换tab
     * web调用 js:jump:backToTab({"tabIndex": 1})
     */
    @JavascriptInterface
    public void backToTab(Object data, final ResultCallback<String> handler) {
        JsBackHomeBean backHomeBean = JsonUtils.fromJson(data.toString(), JsBackHomeBean.class);
        if (backHomeBean != null) {
            //是否有已经打开的页面
            Activity activity = ActivityStack.getInstance().getActivity("MainActivity");
            // A main activity still on the stack is uncovered; otherwise the main route is opened
            // fresh with no Bundle, and in both branches the requested tab travels through
            // key-value storage instead.
            if (ActivityStack.getInstance().containsActivity(activity)) {
                if (!TextUtils.isEmpty(backHomeBean.tabIndex)) {
                    // An empty tabIndex writes nothing, leaving any earlier main_tabIndex value in
                    // place.
                    KeyValueProxy.Companion.getInstance().putString("main_tabIndex", backHomeBean.tabIndex);
                }
               //关闭所有浏览器页面，回到MainActivity
                ActivityStack.getInstance().finishActivitiesAboveByName("MainActivity");
                //js返回成功
                responseShare2Js(handler, "0", null, null);
            } else {
                if (!TextUtils.isEmpty(backHomeBean.tabIndex)) {
                    KeyValueProxy.Companion.getInstance().putString("main_tabIndex", backHomeBean.tabIndex);
                }
                getBrowserView().get().openPageWithState("/main/MainActivity", null);
                responseShare2Js(handler, "0", null, null);
            }
        } else {
            responseShare2Js(handler, "-1", "参数tabIndex错误", null);
        }
    }

    /**
     * 跳转
     * web调用（path为native路由地址）
     */
    @JavascriptInterface
    public void jumpTo(Object data, final ResultCallback<String> handler) {
        if (data != null) {
            final JsJumpBean jumpBean = JsonUtils.fromJson(data.toString(), JsJumpBean.class);
            if (!TextUtils.isEmpty(jumpBean.path)) {
                // Success is reported before the page opens, so the reply does not depend on the
                // navigation result.
                responseShare2Js(handler, "0", null, null);
                getBrowserView().get().openPageWithState(jumpBean.path, null);
            } else {
                responseShare2Js(handler, "-1", null, null);
            }
        }
    }

    /**
     * 弹出WindowView
     */
    @JavascriptInterface
    public void popWindow(Object data, final ResultCallback<String> handler) {
        if (data != null) {
            //将数据转为Gson对象
            JsJumpBean jsJumpBean = JsonUtils.fromJson(data.toString(), JsJumpBean.class);
            // Nothing happens unless the browser's context is an Activity, and no reply is sent to
            // JavaScript in any case.
            Context context = getBrowserView().get().getContext();
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                if (jsJumpBean != null && jsJumpBean.animation) {
                    activity.finish();
                } else {
                    activity.finish();
                    // Passing 0, 0 right after finish suppresses the exit transition.
                    activity.overridePendingTransition(0, 0);
                }
            }
        }
    }

    /**
     * 跳转到对应的back页面
     */
    @JavascriptInterface
    public void popTo(Object data, final ResultCallback<String> handler) {
        if (data != null) {
            //将数据转为Gson对象
            JsJumpBean jsJumpBean = JsonUtils.fromJson(data.toString(), JsJumpBean.class);
            //获取回退栈数
            int count = Math.abs(jsJumpBean.index);
            if (Math.abs(jsJumpBean.index) >= stackSize()) {
                count = stackSize() - 1;
            }
            if (!TextUtils.isEmpty(jsJumpBean.jsFunName)) {
                //这里需要调用
                getWebView().get().callHandler(jsJumpBean.jsFunName, null, value -> {

                });
            }
            if (jsJumpBean.animation) {
                for (int i = 0; i < count; i++) {
                    ActivityStack.getInstance().finishTopActivity();
                }
            } else {
                for (int i = 0; i < count; i++) {
                    ActivityStack.getInstance().finishTopActivity();
                }
            }
        }
    }

    /**
     * 回到根目录
     */
    @JavascriptInterface
    public void popToRoot(Object data, final ResultCallback<String> handler) {
        if (data != null) {
            JsJumpBean jsJumpBean = JsonUtils.fromJson(data.toString(), JsJumpBean.class);
            ActivityStack.getInstance().finishOtherActivitiesByName("MainActivity");
        }
    }

    /**
     * web跳转新界面
     */
    @JavascriptInterface
    public void web_openNewWindow(Object data, final ResultCallback<String> handler) {
        if (data != null) {
            JsJumpBean jsJumpBean = JsonUtils.fromJson(data.toString(), JsJumpBean.class);
            if (!TextUtils.isEmpty(jsJumpBean.startPage)) {
                // An empty startPage gets -1 and nothing is loaded.
                getBrowserView().get().loadUrl(jsJumpBean.startPage);
                responseShare2Js(handler, "0", null, null);
            } else {
                responseShare2Js(handler, "-1", null, null);
            }
        }
    }

    /**
     * 销毁指定url
     */
    @JavascriptInterface
    public void web_destroyPage(Object data, final ResultCallback<String> handler) {
        if (data != null) {
            JsJumpBean jsJumpBean = JsonUtils.fromJson(data.toString(), JsJumpBean.class);
            List<String> urls = jsJumpBean.urls;
            if (urls != null) {
                // Only activities of the same class as the calling browser are searched for
                // matching web views.
                final Class<? extends BrowserView> aClass = getBrowserView().get().getClass();

                List<Activity> activityList = ActivityStack.getInstance().getActivitiesOfClass(aClass, true);
                if (activityList != null) {
                    // Closing web views and finishing activities change the UI, so the whole loop
                    // is posted to the main thread; no reply is sent back.
                    ThreadUtils.runOnMainThread(() -> {
                        for (final String url : urls) {
                            Iterator<Activity> iterator = activityList.iterator();
                            while (iterator.hasNext()) {
                                Activity activity = iterator.next();
                                BrowserView browserView = (BrowserView) activity;
                                ViewGroup h5Container = browserView.getContainer();
                                int count = h5Container.getChildCount();
                                // Children are visited from last to first so that a closed child
                                // leaving the container does not shift the indexes still to be
                                // checked.
                                for (int i = count - 1; i >= 0; i--) {
                                    DWebView dWebView = (DWebView) h5Container.getChildAt(i);
                                    // A web view matches only when its original URL equals the
                                    // given url exactly.
                                    if (TextUtils.equals(dWebView.getOriginalUrl(), url)) {
                                        browserView.closeWebView(dWebView);
                                    }
                                }
                                // A browser left with no web views is finished and dropped from
                                // the list, so later urls skip it.
                                if (h5Container.getChildCount() == 0) {
                                    activity.finish();
                                    iterator.remove();
                                }

                            }
                        }

                    });
                }
            }

        }
    }

    /**
     * 显示或隐藏浏览器界面的导航栏
     */
    @JavascriptInterface
    public void updateNativeNavBar(Object data, final ResultCallback<String> handler) {
        if (data != null) {
            JsJumpBean jsJumpBean = JsonUtils.fromJson(data.toString(), JsJumpBean.class);
            final BrowserView iBrowserView = getBrowserView().get();
            if (iBrowserView instanceof Activity) {
                Activity activity = (Activity) iBrowserView;
                // The bar is changed only while the activity is alive; otherwise, as for a browser
                // that is not an Activity, -1 is returned at once.
                if (ActivityStack.getInstance().isActivityAlive(activity)) {
                    ThreadUtils.runOnMainThread(() -> {

                        // Hidden resets the status bar to ImmersionBar defaults and removes the
                        // title bar from layout; shown uses dark status-bar text and a visible
                        // title bar. Success is reported only after the change runs on the main
                        // thread.
                        if (jsJumpBean.hidden) {
                            ImmersionBar.with(activity).init();
                            iBrowserView.getTitleBar().getContainer().setVisibility(View.GONE);
                        } else {
                            ImmersionBar.with(activity)
                                    .statusBarDarkFont(true)
                                    .init();
                            iBrowserView.getTitleBar().getContainer().setVisibility(View.VISIBLE);
                        }
                        responseShare2Js(handler, "0", null, null);
                    });
                } else {
                    responseShare2Js(handler, "-1", null, null);
                }
            } else {
                responseShare2Js(handler, "-1", null, null);
            }
        }
    }

    /**
     * 返回到历史记录匹配host、path和hash的浏览器页面
     */
    @JavascriptInterface
    public void popToTarget(Object data, final ResultCallback<String> handler) {
        if (data != null) {
            //限定某些条件才能回退
            if (ActivityStack.getInstance().getTopActivity() != getBrowserView().get()) {
                responseShare2Js(handler, "-1", "call page is not top", null);
                return;
            }
            final JsJumpBean jsJumpBean = JsonUtils.fromJson(data.toString(), JsJumpBean.class);
            ThreadUtils.runOnMainThread(() -> {
                // Activities are scanned from the top of the stack down and, inside each browser,
                // web views from the first child up; the first history match wins.
                int count = stackSize();
                for (int i = count - 1; i >= 0; i--) {
                    Activity activity = ActivityStack.getInstance().getActivity(i);
                    if (activity instanceof BrowserView) {
                        BrowserView browserView = (BrowserView) activity;
                        ViewGroup h5Container = browserView.getContainer();
                        int childCount = h5Container.getChildCount();
                        for (int j = 0; j <= childCount - 1; j++) {
                            DWebView webView = (DWebView) h5Container.getChildAt(j);
                            //匹配历史
                            int step = matchWebHistory(jsJumpBean, webView);
                            //回退到指定界面
                            if (step != -1) {
                                // On a match, web views stacked above the matching one are closed,
                                // activities above index i are finished (4 activities with a match
                                // at i = 1 finishes 2), and then the matching view goes back step
                                // entries.
                                for (int k = childCount - 1; k > j; k--) {
                                    browserView.closeWebView((DWebView) h5Container.getChildAt(k));
                                }
                                finishActivity(count - 1 - i);
                                webView.goBackOrForward(-step);
                                return;
                            }


                        }
                    }

                }
                // Reached only when no web view in any browser activity has a matching history
                // entry.
                responseShare2Js(handler, "-1", "no target", null);
            });
        }
    }

    /**
     * Activity 栈中的数量（getActivityCount 是已启动未停止的数量）
     */
    private static int stackSize() {
        // Counts by probing getActivity with rising indexes until it returns null, e.g. three
        // activities answer for 0, 1 and 2, and the probe at 3 stops the count at 3.
        int size = 0;
        while (ActivityStack.getInstance().getActivity(size) != null) {
            size++;
        }
        return size;
    }

    /**
     * 关闭栈顶指定数量的activity
     */
    private void finishActivity(int size) {
        // Zero or a negative size finishes nothing.
        for (int i = 0; i < size; i++) {
            ActivityStack.getInstance().finishTopActivity();
        }
    }

    /**
     * 查询是否存在历史记录，返回需要回退的步数，没有则返回-1
     */
    private int matchWebHistory(JsJumpBean jsJumpBean, WebView webView) {
        // Walks a copy of the back list from the current entry down to the first, so only pages at
        // or behind the current one can match.
        WebBackForwardList forwardList = webView.copyBackForwardList();
        int current = forwardList.getCurrentIndex();
        for (int i = current; i >= 0; i--) {
            WebHistoryItem item = forwardList.getItemAtIndex(i);
            if (item != null && !TextUtils.isEmpty(item.getUrl())) {
                Uri uri = Uri.parse(item.getUrl());
                String host = uri.getHost();
                int port = uri.getPort();
                String path = uri.getPath();
                String hash = uri.getFragment();
                // An explicit port joins the host as host:port, so the bean's host must include it
                // too, e.g. "h:8080".
                if (port != -1) {
                    host = host + ":" + port;
                }
                // The path must match exactly; a bean with no hash accepts any fragment, otherwise
                // the item's fragment must start with the bean's hash.
                if (TextUtils.equals(jsJumpBean.host, host) && TextUtils.equals(jsJumpBean.path, path)) {
                    if (TextUtils.isEmpty(jsJumpBean.hash)) {
                        // Returns how far back the match lies, e.g. current 4 and a match at 2
                        // gives 2; a match on the current entry gives 0.
                        return current - i;
                    }

                    if (!TextUtils.isEmpty(hash) && (hash.startsWith(jsJumpBean.hash))) {
                        return current - i;
                    }
                }

            }
        }
        return -1;
    }

}
