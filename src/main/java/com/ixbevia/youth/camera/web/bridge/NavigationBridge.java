/*
 * Navigation handlers that page JavaScript can call, added on top of JumpBridge. openWindow parses
 * a WindowBean from the JS argument and loads its url into the bound browser view only when it is
 * an http or https url, then answers "0" or "-1". destroyPage hands off to the inherited
 * web_destroyPage. backToTab stores the requested tab index. It then either posts a tab-change
 * event, finishes the activities above MainActivity, or routes to a new MainActivity when none is
 * on the stack.
 */
package com.ixbevia.youth.camera.web.bridge;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.URLUtil;

import com.ixbevia.lib.common.util.ActivityStack;
import com.ixbevia.lib.common.util.JsonUtils;
import com.ixbevia.lib.data.KeyValueProxy;
import com.ixbevia.lib.web.BrowserView;
import com.ixbevia.lib.web.bean.JsBackHomeBean;
import com.ixbevia.lib.web.dsbridge.DWebView;
import com.ixbevia.lib.web.dsbridge.ResultCallback;
import com.ixbevia.lib.web.jsapi.JumpBridge;
import com.ixbevia.youth.camera.util.UrlRouter;
import com.ixbevia.youth.camera.eventbus.EventBusParams;
import com.ixbevia.youth.camera.web.bean.WindowBean;

import org.greenrobot.eventbus.EventBus;

public class NavigationBridge extends JumpBridge {

    public NavigationBridge(BrowserView browserView, DWebView webView) {
        super(browserView, webView);
    }

    @JavascriptInterface
    public void openWindow(Object object, ResultCallback<String> handler) {
        // A null argument returns without calling the handler, so JS gets no reply.
        if (object != null) {
            WindowBean windowBean = JsonUtils.fromJson(object.toString(), WindowBean.class);
            if (!TextUtils.isEmpty(windowBean.url) && URLUtil.isNetworkUrl(windowBean.url)) {
                // The url loads into the view this bridge is bound to, not into a new screen.
                getBrowserView().get().loadUrl(windowBean.url);
                responseShare2Js(handler, "0", null, null);
            } else {
                responseShare2Js(handler, "-1", null, null);
            }
        }
    }

    @JavascriptInterface
    public void destroyPage(Object object, ResultCallback<String> handler) {
        web_destroyPage(object, handler);
    }

    @Override
    @JavascriptInterface
    public void backToTab(Object object, ResultCallback<String> handler) {
        // A payload that parses to null is answered with "-1". A present but empty tabIndex leaves
        // the stored value unchanged, and navigation still goes ahead.
        JsBackHomeBean jsBackHomeBean = JsonUtils.fromJson(object.toString(), JsBackHomeBean.class);
        if (jsBackHomeBean != null) {
            if (!TextUtils.isEmpty(jsBackHomeBean.tabIndex)) {
                // The index is persisted before any navigation, so it is already in place
                // whichever of the branches below runs.
                KeyValueProxy.Companion.getInstance().putString("main_tabIndex", jsBackHomeBean.tabIndex);
            }
        } else {
            responseShare2Js(handler, "-1", "参数tabIndex错误", null);
            return;
        }
        // The activity is looked up by name, and containsActivity then tells whether MainActivity
        // is still on the stack.
        Activity mainActivityPost = ActivityStack.getInstance().getActivity("MainActivity");
        Activity activity = ActivityStack.getInstance().getTopActivity();
        if (ActivityStack.getInstance().containsActivity(mainActivityPost)) {
            // When MainActivity is already on top, only an event is posted. Otherwise every
            // activity above it is finished to bring it forward.
            if (activity == mainActivityPost) {
                EventBus.getDefault().post(new EventBusParams("change_select_tab", null));
            } else {
                ActivityStack.getInstance().finishActivitiesAboveByName("MainActivity");
            }
            responseShare2Js(handler, "0", null, null);
        } else {
            // With no MainActivity on the stack, a fresh one is opened through the router. Both
            // branches reply "0" without waiting for the navigation to finish.
            UrlRouter.openRoute("/main/MainActivity", null);
            responseShare2Js(handler, "0", null, null);
        }
    }
}
