/*
 * Tracks whether the user has tapped the loaded page and whether a navigation is under way, so
 * that shouldInterceptBack can tell the host whether to handle Back itself. onTouchEvent sets
 * userClicked on a short tap. setWebViewClient wraps any supplied client in a delegating client
 * that updates the same fields on navigation, page start and finish, and load errors before
 * forwarding each callback. The touch handler and the wrapper callbacks share all five fields, so
 * a tap only counts once the wrapper has recorded a finished page.
 */
package com.ixbevia.lib.web.dsbridge;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class BaseWebView extends WebView {

    /**
     * True only after a touch-up ending a tap under 400 ms that began after the current page
     * finished; every navigation, page start and load error clears it.
     */
    private boolean userClicked;

    private boolean pageLoaded;

    /**
     * Wall-clock time of the last ACTION_DOWN. It is compared with pageFinishTime so that a touch
     * begun while the page was still loading never counts as a tap.
     */
    private long touchDownTime;

    /**
     * Set when a URL load is left to the WebView because the child client did not override it;
     * page start, finish and errors clear it.
     */
    private boolean loadingByWebView;

    private long pageFinishTime;

    public BaseWebView(Context context) {
        super(context);
    }

    /**
     * Returns false only when the page has loaded, the user has tapped it and no WebView-driven
     * load is pending. Example: after a tap on the loaded page this returns false; following a
     * link the child declines sets loadingByWebView and clears userClicked, so it returns true.
     */
    public boolean shouldInterceptBack() {
        return !pageLoaded || !userClicked || loadingByWebView;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownTime = System.currentTimeMillis();
                break;
            // Example: pageFinishTime 900, down at 1000, up at 1300 gives 1000 > 900 and 300 <
            // 400, so userClicked becomes true; a press held for 500 ms gives false.
            case MotionEvent.ACTION_UP:
                //控制在轻触的400毫秒内
                userClicked = pageLoaded && touchDownTime > pageFinishTime && (System.currentTimeMillis() - touchDownTime) < 400;
                break;
        }
        // The event always reaches super, so scrolling and link taps behave as usual; the tracking
        // never consumes touches.
        return super.onTouchEvent(event);
    }

    @Override
    public void setWebViewClient(WebViewClient client) {
        // The anonymous wrapper captures client, which may be null; each callback then falls back
        // to the default WebViewClient behaviour.
        super.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                boolean handleByChild = false;
                if (client != null) {
                    handleByChild = client.shouldOverrideUrlLoading(view, url);
                }
                // Flags are set in this overload only below API 24, where it is the overload the
                // WebView calls; on newer levels the request overload sets them.
                if (Build.VERSION.SDK_INT < 24) {
                    loadingByWebView = !handleByChild;
                    userClicked = false;
                }
                return handleByChild ? true : super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                boolean handleByChild = false;
                if (client != null) {
                    handleByChild = client.shouldOverrideUrlLoading(view, request);
                }
                // The child declined, so the WebView loads the URL itself; any earlier tap is
                // dropped until the new page finishes and the user taps again.
                loadingByWebView = !handleByChild;
                userClicked = false;
                return handleByChild ? true : super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // A new page start resets all three flags, so Back is intercepted until the page
                // finishes and is tapped.
                pageLoaded = false;
                loadingByWebView = false;
                userClicked = false;
                if (client != null) {
                    client.onPageStarted(view, url, favicon);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                pageLoaded = true;
                loadingByWebView = false;
                // Taps whose touch-down came before this moment are ignored by onTouchEvent.
                pageFinishTime = System.currentTimeMillis();
                if (client != null) {
                    client.onPageFinished(view, url);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                loadingByWebView = false;
                userClicked = false;
                if (client != null) {
                    client.onReceivedError(view, errorCode, description, failingUrl);
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                loadingByWebView = false;
                userClicked = false;
                if (client != null) {
                    client.onReceivedError(view, request, error);
                }
            }

            // HTTP errors leave the flags untouched and are only forwarded.
            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                if (client != null) {
                    client.onReceivedHttpError(view, request, errorResponse);
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // With a child present the SSL decision is left entirely to it; otherwise the
                // default handling applies.
                if (client != null) {
                    client.onReceivedSslError(view, handler, error);
                } else {
                    super.onReceivedSslError(view, handler, error);
                }
            }

            @Override
            public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
                return client != null ? client.shouldOverrideKeyEvent(view, event) : super.shouldOverrideKeyEvent(view, event);
            }
        });
    }
}
