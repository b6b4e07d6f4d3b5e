/*
 * The JavaScript "userState" namespace for login and logout. login clears the current user, keeps
 * the JS callback, registers with EventBus and opens the login screen. When a "LOGIN_SUCCESS"
 * string event arrives, onLoginEvent answers that callback once and drops it. logout works only
 * for a logged-in user. It clears user data, broadcasts "LOGIN_OUT", replies to JS, finishes the
 * top page unless it is MainActivity, and clears cookies, web storage, the WeChat authorization
 * and push state. onDestroy unregisters from EventBus.
 */
package com.ixbevia.youth.camera.web.bridge;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.ixbevia.lib.common.util.ActivityStack;
import com.ixbevia.lib.common.util.AppUtils;
import com.ixbevia.lib.common.util.JsonUtils;
import com.ixbevia.lib.web.BrowserView;
import com.ixbevia.lib.web.JsBridgeHandler;
import com.ixbevia.lib.web.dsbridge.DWebView;
import com.ixbevia.lib.web.dsbridge.ResultCallback;
import com.ixbevia.magic.camera.R;
import com.ixbevia.youth.camera.MainActivity;
import com.ixbevia.youth.camera.core.UserManager;
import com.ixbevia.youth.camera.push.PushClient;
import com.ixbevia.youth.camera.util.CookieUtils;
import com.ixbevia.youth.camera.util.DeviceInfoReporter;
import com.ixbevia.youth.camera.util.UrlRouter;
import com.ixbevia.youth.camera.web.bean.LogoutBean;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import com.hjq.toast.ToastUtils;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserStateBridge extends JsBridgeHandler {
    /**
     * Only the latest login callback is kept. A second login call before success replaces the
     * first, and the first then never gets a reply.
     */
    public ResultCallback<String> mHandler;

    public UserStateBridge(BrowserView browserView, DWebView webView) {
        super(browserView, webView);
    }

    @Override
    public String getNameSpace() {
        return "userState";
    }

    @JavascriptInterface
    public void login(Object object, ResultCallback<String> javascriptCallBack) {
        // The check is needed because login can run more than once, and EventBus throws when the
        // same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The user is cleared before the login screen opens, so the app stays logged out even if
        // the login is abandoned.
        UserManager.Companion.instanceLazy().clearUser();
        mHandler = javascriptCallBack;
        UrlRouter.openRoute("/login/LoginActivity", null);
    }

    @JavascriptInterface
    public void logout(Object object, ResultCallback<String> handler) {
        if (UserManager.Companion.instanceLazy().isLogin()) {
            // A null argument returns with no reply and nothing cleared.
            if (object == null)
                return;
            LogoutBean logoutBean = JsonUtils.fromJsonGeneric(object.toString(), LogoutBean.class);
            // The top activity is captured before anything is torn down, so the page that made the
            // call is the one finished below.
            Activity activity = ActivityStack.getInstance().getTopActivity();
            UserManager.Companion.instanceLazy().clearUser();
            EventBus.getDefault().post("LOGIN_OUT");
            // The reply goes out before the page is finished and before the remaining cleanup
            // runs.
            responseShare2Js(handler, "0", null, null);
            if (!(activity instanceof MainActivity)) {
                activity.finish();
            }
            // A type of 0 shows the logout text, and any other value, such as 1, shows the
            // deletion text.
            ToastUtils.show(logoutBean.getType() == 0 ? R.string.logout_success : R.string.delete_success);
            // Device info is reported again after the user has been cleared.
            DeviceInfoReporter.reportDeviceInfo(AppUtils.getContext());
            CookieUtils.Companion cu = CookieUtils.Companion;
            cu.clearCookies();
            cu.clearWebStorage();
            UMShareAPI umShareAPI = UMShareAPI.get(AppUtils.getContext());
            // This removes the WeChat authorization. Every listener callback is empty, so success
            // or failure is ignored.
            umShareAPI.deleteOauth(ActivityStack.getInstance().getTopActivity(), SHARE_MEDIA.WEIXIN, new UMAuthListener() {

                @Override
                public void onStart(SHARE_MEDIA share_media) {

                }

                @Override
                public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {

                }

                @Override
                public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {

                }

                @Override
                public void onCancel(SHARE_MEDIA share_media, int i) {

                }
            });
            // Push state is reset as the last logout step.
            PushClient.PushHelper.onLogout(AppUtils.getContext());
        }else {
            // When no user is logged in, only a toast is shown and the handler is never answered.
            ToastUtils.show(R.string.login_first);
        }
    }

    /**
     * 登录成功后回复 login 保存的页面回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(String event) {
        // The reply is sent once. Setting mHandler to null makes later "LOGIN_SUCCESS" events do
        // nothing until login stores a new callback.
        if ("LOGIN_SUCCESS".equals(event) && mHandler != null) {
            responseShare2Js(mHandler, "0", null, null);
            mHandler = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The check is needed because registration happens only after login has been called.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
