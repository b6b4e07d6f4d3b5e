/*
 * Routes a URL string to an in-app route, the in-app browser, an external app or a WeChat mini
 * program. handleUrl applies its gates in order, opaque URI, required login, VIP level and minimum
 * app version, before dispatching on the http(s) or camera scheme. openUrl supplies the callbacks
 * for mini programs and outside navigation, and a URL needing login is replayed through openUrl
 * after login.
 */
package com.ixbevia.youth.camera.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.ixbevia.lib_router.Router;
import com.ixbevia.lib_router.RouterCallback;
import com.ixbevia.lib.common.util.AppUtils;
import com.ixbevia.youth.camera.analytics.AdEventReporter;
import com.ixbevia.youth.camera.core.AppMetaData;
import com.ixbevia.youth.camera.core.LoginCallback;
import com.ixbevia.youth.camera.core.LoginManager;
import com.ixbevia.youth.camera.core.UserManager;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class UrlRouter {

    public static void openUrl(String url) {
        // onStart and update do nothing here, so a URL stopped by the VIP or version gate is
        // dropped silently.
        handleUrl(url, new RouterCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void update() {

            }

            @Override
            public void onEvent(String id, String path, int type) {
                String appId = AppMetaData.Companion.getMetaData("WECAT_APPID");
                IWXAPI api = WXAPIFactory.createWXAPI(AppUtils.getContext(), appId);

                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                req.userName = id;
                if (path != null && !path.isEmpty()) {
                    req.path = path;
                }
                // A type of -1 is mapped to 0; any other value is passed through unchanged.
                if (type != -1) {
                    req.miniprogramType = type;
                } else {
                    req.miniprogramType = 0;
                }
                api.sendReq(req);
            }

            @Override
            public void onNavigate(String s) {
                openExternal(s);
            }
        });
    }

    private static void handleUrl(String rawUrl, RouterCallback listenter) {
        Uri uri = Uri.parse(rawUrl);
        // Missing parts become empty strings so the scheme and query checks below never meet null.
        String scheme = uri.getScheme() == null ? "" : uri.getScheme();
        String path = uri.getPath() == null ? "" : uri.getPath();
        String query = uri.getQuery() == null ? "" : uri.getQuery();

        // This must come first: Uri.getQueryParameter throws on opaque URIs such as mailto:x, so
        // those are opened externally before any query is read.
        if (uri.isOpaque()) {
            openExternal(rawUrl);
            return;
        }

        String logined = uri.getQueryParameter("logined");
        if (LoginManager.isLoginLevel(logined) && !UserManager.Companion.instanceLazy().isLogin()) {
            // The LoginCallback is built with rawUrl; a non-empty callback URL on success goes
            // back through openUrl, so every gate runs again as a logged-in user, and a cancel
            // drops the URL.
            LoginManager.startLogin(AppUtils.getContext(), new LoginCallback(rawUrl) {
                @Override
                protected void onLoginSuccess(String callbackUrl) {
                    if (!TextUtils.isEmpty(callbackUrl)) {
                        openUrl(callbackUrl);
                    }
                }

                @Override
                public void onCancel() {

                }
            });
            return;
        }

        String userLevel = uri.getQueryParameter("userLevel");
        if (LoginManager.isLevelAllowed(userLevel) && !UserManager.Companion.instanceLazy().isLogin()) {
            LoginManager.startLogin(AppUtils.getContext(), new LoginCallback(rawUrl) {
                @Override
                protected void onLoginSuccess(String callbackUrl) {
                    if (!TextUtils.isEmpty(callbackUrl)) {
                        openUrl(callbackUrl);
                    }
                }

                @Override
                public void onCancel() {

                }
            });
            return;
        }

        // A userLevel of 2 for a non-VIP user calls onStart and stops routing.
        if (!UserManager.Companion.instanceLazy().isVip() && "2".equals(userLevel)) {
            listenter.onStart();
            return;
        }

        String appVsLimit = uri.getQueryParameter("appVsLimit");
        // A higher minimum version calls update instead of routing; like WebPresenter, a limit that
        // is not an integer is ignored.
        int minVersion = 0;
        try {
            minVersion = appVsLimit == null ? 0 : Integer.parseInt(appVsLimit);
        } catch (NumberFormatException ignored) {
        }
        // Example: appVsLimit=120 with version code 115 calls update; an absent limit counts as 0.
        if (AppUtils.getVersionCode() < minVersion) {
            listenter.update();
            return;
        }

        if (isHttpScheme(scheme)) {
            // 优先原生处理
            if (query.startsWith("nativePriority")) {
                String[] strings = query.split("\\(");
                String url = strings[1].substring(0, strings[1].length() - 1);
                try {
                    handleUrl(url, listenter);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }

            String download = uri.getQueryParameter("browserOpen");
            // browserOpen=1 sends the original URL to onNavigate, which openUrl opens outside the
            // app.
            if ("1".equals(download)) {
                listenter.onNavigate(rawUrl);
                return;
            }

            // Otherwise the page opens in the in-app browser route with the full URL under
            // browser_url.
            Bundle bundle = new Bundle();
            bundle.putString("browser_url", rawUrl);
            openRoute("/web/BrowserActivity", bundle);
        } else if (isCameraScheme(scheme)) {

            if (!TextUtils.isEmpty(path) && "/expand/OpenMiniProgram".equals(path)) {
                String platform = uri.getQueryParameter("platform") == null ? "" : uri.getQueryParameter("platform");
                String id = uri.getQueryParameter("appId") == null ? "" : uri.getQueryParameter("appId");
                String type = uri.getQueryParameter("type") == null ? "0" : uri.getQueryParameter("type");
                String miniPath = uri.getQueryParameter("path") == null ? "" : uri.getQueryParameter("path");
                String url = uri.getQueryParameter("url") == null ? "" : uri.getQueryParameter("url");

                // Platform 1 launches a mini program, 0 opens the url parameter, and other numbers
                // do nothing; platform and type go through Integer.parseInt, so a missing or
                // non-numeric platform throws NumberFormatException.
                if (Integer.parseInt(platform) == 1) {
                    listenter.onEvent(id, miniPath, Integer.parseInt(type));
                } else if (Integer.parseInt(platform) == 0) {
                    listenter.onNavigate(url);
                }
                return;
            }

            Bundle bundle = new Bundle();
            bundle.putString("url_route_query", query);
            bundle.putString("url_route_origin", rawUrl);
            openRoute(path, bundle);
        } else {
            // Schemes other than http, https and camera, compared case-sensitively, go to the
            // system.
            openExternal(rawUrl);
        }
    }

    public static void openRoute(String path, Bundle bundle) {
        // The page-jump report runs before navigation and receives the stored query, or null when
        // there is no bundle.
        String extra = bundle == null ? null : bundle.getString("url_route_query");
        AdEventReporter.reportPageJump(path, null, extra);

        if (bundle != null) {
            Router.navigateWithBundle(path, bundle);
        } else {
            Router.navigate(path);
        }
    }

    public static void openInBrowser(Activity mActivity, String url) {
        try {
            // Started from the given activity, so no new-task flag is needed; failures such as no
            // app to handle the URL are only printed.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            mActivity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void openExternal(String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // FLAG_ACTIVITY_NEW_TASK is needed because the start comes from the application
            // context rather than an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AppUtils.getContext().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static boolean isCameraScheme(String scheme) {
        return scheme.equals("camera");
    }

    private static boolean isHttpScheme(String scheme) {
        return scheme.equals("http") || scheme.equals("https");
    }

}
