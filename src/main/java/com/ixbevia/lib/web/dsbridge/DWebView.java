/*
 * Runs the two-way page bridge on a WebView. Page calls arrive on the WebView's script thread
 * through Bridge. dispatch splits the action, checks permission against permissionUrl, finds an
 * annotated method and invokes it on the main thread, answering at once with acceptance or an
 * error. Native-to-page calls go through evaluateWhenReady, which holds them in pendingCalls from
 * setPermission until the page's _dsb.dsinit. jsReady and pendingCalls are only touched on the
 * main thread.
 */
package com.ixbevia.lib.web.dsbridge;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ixbevia.lib.common.util.ThreadUtils;
import com.ixbevia.lib.web.JsPermissionChecker;
import com.ixbevia.lib.web.bean.JsCallBackBean;
import com.ixbevia.lib.web.bean.PermissionsBean;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 带 JS 桥的 WebView（页面一侧见 assets/dsbridge.js）。
 * <p>
 * 页面 → 原生：dsBridge.call("命名空间.方法", args, callback) 经 {@code _dsbridge.call(method, argJson)} 到
 * {@link Bridge#call}，argJson 为 {data, _dscbstub}。按 setPermission 记下的页面地址经
 * {@link JsPermissionChecker} 校验后，在主线程调用 addJavascriptObject 注册的对象上带 @JavascriptInterface 的
 * (Object data, ResultCallback/CompletionHandler) 方法；handler 的结果回到页面的 callback。
 * 被拒绝、找不到或抛出异常的调用回 {code:"-1", msg}。
 * <p>
 * 原生 → 页面：callHandler 调用页面用 dsBridge.register 注册的函数，返回值交给回调；
 * 注入脚本后、页面调用 _dsb.dsinit 之前的调用先排队。
 */
public class DWebView extends BaseWebView {

    public static final String BRIDGE_NAME = "_dsbridge";
    private static final String INNER_NAMESPACE = "_dsb";

    /**
     * One object per namespace; registering the same namespace again replaces the earlier object.
     */
    private final Map<String, Object> javaScriptNamespaceInterfaces = new HashMap<>();
    private final List<Runnable> pendingCalls = new ArrayList<>();
    /**
     * Volatile because dispatch reads it on the WebView's script thread while setPermission writes
     * it on the main thread.
     */
    private volatile String permissionUrl;
    private boolean jsReady;
    private OnCallJSInterfaceListener onCallJSInterfaceListener;

    public DWebView(Context context) {
        super(context);
        // Only Bridge is exposed to the WebView itself. Every other object lives in the namespace
        // map and is reached through dispatch.
        super.addJavascriptInterface(new Bridge(), BRIDGE_NAME);
        // Registering _dsb as an ordinary namespace lets the page's dsinit travel the same
        // dispatch path as any other call.
        addJavascriptObject(new InnerJavascriptInterface(), INNER_NAMESPACE);
    }

    /**
     * 注册桥对象，页面以 "namespace.method" 调用
     */
    public void addJavascriptObject(Object object, String namespace) {
        // A null namespace is stored as "", which is what dispatch derives for an action without a
        // dot.
        if (namespace == null) {
            namespace = "";
        }
        if (object != null) {
            javaScriptNamespaceInterfaces.put(namespace, object);
        }
    }

    /**
     * javascript: 地址（如注入 dsbridge.js）直接在当前页面执行，不当作一次导航
     */
    @Override
    public void loadUrl(String url) {
        if (url != null && url.startsWith("javascript:")) {
            String script = url.substring("javascript:".length());
            // evaluateJavascript must run on the main thread, and its result is ignored here.
            ThreadUtils.runOnMainThread(() -> evaluateJavascript(script, null));
        } else {
            super.loadUrl(url);
        }
    }

    /**
     * 注入脚本前记下页面地址，之后的桥调用都按它校验权限
     */
    public void setPermission(String url) {
        // Resetting jsReady makes later callHandler and hasJavascriptMethod calls queue until the
        // new page calls dsinit. Calls queued for the previous page are dropped.
        ThreadUtils.runOnMainThread(() -> {
            permissionUrl = url;
            jsReady = false;
            pendingCalls.clear();
        });
    }

    public void setOnCallJSInterfaceListener(OnCallJSInterfaceListener listener) {
        this.onCallJSInterfaceListener = listener;
    }

    /**
     * 调用页面注册的 handler；args 可为空，返回值（JSON 解析后）交给 onReturnValue
     */
    public void callHandler(String method, Object[] args, ValueConsumer<Object> onReturnValue) {
        // Null args become "[]". The method name is JSON-quoted so any quotes in it stay inside a
        // string literal. The && guard yields no value rather than an error when the page has no
        // handler function.
        String argJson = JSON.toJSONString(args == null ? new Object[0] : args);
        String script = "window._dsbridgeHandle&&window._dsbridgeHandle(" + JSON.toJSONString(method) + "," + argJson + ")";
        evaluateWhenReady(script, value -> {
            if (onReturnValue != null) {
                onReturnValue.accept(parseReturnValue(value));
            }
        });
    }

    /**
     * 页面是否注册了名为 handlerName 的 handler
     */
    public void hasJavascriptMethod(String handlerName, ValueConsumer<Boolean> existCallback) {
        String script = "window._dsbridgeHas&&window._dsbridgeHas(" + JSON.toJSONString(handlerName) + ")";
        // Only a literal true result counts; a page without _dsbridgeHas also reports false.
        evaluateWhenReady(script, value -> existCallback.accept("true".equals(value)));
    }

    private void evaluateWhenReady(String script, ValueConsumer<String> callback) {
        ThreadUtils.runOnMainThread(() -> {
            Runnable call = () -> evaluateJavascript(script, callback == null ? null : callback::accept);
            // Queues only after a page address is set and before dsinit. With no setPermission at
            // all, scripts run at once.
            if (permissionUrl != null && !jsReady) {
                pendingCalls.add(call);
            } else {
                call.run();
            }
        });
    }

    /**
     * WebView hands back JSON-encoded text. For example, "\"abc\"" becomes abc, "{\"a\":1}"
     * becomes a JSONObject, and "null" becomes null. Text that fastjson cannot parse is passed on
     * unchanged.
     */
    private static Object parseReturnValue(String value) {
        if (value == null || "null".equals(value) || "undefined".equals(value)) {
            return null;
        }
        try {
            return JSON.parse(value);
        } catch (Exception e) {
            return value;
        }
    }

    private void replyToPage(String callbackId, String result) {
        // An empty id means the page gave no callback, so there is nowhere to reply.
        if (TextUtils.isEmpty(callbackId)) {
            return;
        }
        // The reply text is JSON-quoted, so the page receives it as a string that it must parse
        // itself.
        String script = "window._dsbridgeReply&&window._dsbridgeReply(" + JSON.toJSONString(callbackId) + ","
                + JSON.toJSONString(result) + ")";
        ThreadUtils.runOnMainThread(() -> evaluateJavascript(script, null));
    }

    /**
     * Sends the same error text three ways: to the page's callback, to the listener, and as
     * dispatch's synchronous return value.
     */
    private String errorReply(String callbackId, String action, String arg, String error) {
        JsCallBackBean bean = new JsCallBackBean("-1");
        bean.setMsg(error);
        String reply = bean.getCallBackString();
        replyToPage(callbackId, reply);
        notifyListener(action, arg, error);
        return reply;
    }

    private void notifyListener(String action, String arg, String error) {
        // Read once, so the posted lambda uses the listener that was set when the call was made.
        OnCallJSInterfaceListener listener = onCallJSInterfaceListener;
        if (listener != null) {
            ThreadUtils.runOnMainThread(() -> listener.onCallJSInterface(action, arg, error));
        }
    }

    /**
     * 分发一次页面调用，返回同步结果：受理 {code:"0"}，否则 {code:"-1", msg}
     */
    String dispatch(String action, String argJson) {
        Object data = null;
        String callbackId = null;
        try {
            // Null or empty argJson gives a null object, leaving data and callbackId null. That is
            // not treated as an error.
            JSONObject arg = JSON.parseObject(argJson);
            if (arg != null) {
                data = arg.get("data");
                callbackId = arg.getString("_dscbstub");
            }
        } catch (Exception e) {
            // No callback id could be read, so the page hears of this error only through the
            // return value.
            return errorReply(null, action, argJson, "参数不是JSON: " + argJson);
        }
        // A JSON object or array in data becomes its JSON text here, for the listener and for
        // error reports.
        String dataString = data == null ? null : data.toString();
        String name = action == null ? "" : action.trim();
        String namespace = "";
        // The split is at the last dot, so "a.b.c" gives namespace "a.b" and method "c", while
        // "init" gives namespace "" and method "init".
        int dot = name.lastIndexOf('.');
        if (dot != -1) {
            namespace = name.substring(0, dot);
            name = name.substring(dot + 1);
        }
        if (!JsPermissionChecker.getInstance().checkPermission(new PermissionsBean(permissionUrl, namespace, name))) {
            return errorReply(callbackId, action, dataString, "无权限调用: " + action);
        }
        Object jsb = javaScriptNamespaceInterfaces.get(namespace);
        Method method = jsb == null ? null : findMethod(jsb.getClass(), name);
        if (method == null) {
            return errorReply(callbackId, action, dataString, "找不到方法: " + action);
        }
        final Object args = data;
        final String id = callbackId;
        // The handler can be called later from any thread, because replyToPage posts to the main
        // thread. Each call sends one reply to the page callback.
        CompletionHandler<String> handler = result -> replyToPage(id, result);
        // The method runs after dispatch has already returned "0". Failures from here on reach the
        // page only through its callback.
        ThreadUtils.runOnMainThread(() -> {
            try {
                // data is passed as parsed. It can be a JSONObject, JSONArray, String, number or
                // null.
                method.invoke(jsb, args, handler);
                notifyListener(action, dataString, null);
            } catch (InvocationTargetException e) {
                // Unwrapped so that the message names the method's own exception, not the
                // reflection wrapper.
                errorReply(id, action, dataString, String.valueOf(e.getCause()));
            } catch (Exception e) {
                errorReply(id, action, dataString, String.valueOf(e));
            }
        });
        return new JsCallBackBean("0").getCallBackString();
    }

    private static Method findMethod(Class<?> clazz, String name) {
        // Only public methods, including inherited ones, are found. CompletionHandler is tried
        // before ResultCallback. A match without @JavascriptInterface under the first type falls
        // through to the second.
        for (Class<?> handlerType : new Class<?>[]{CompletionHandler.class, ResultCallback.class}) {
            try {
                Method method = clazz.getMethod(name, Object.class, handlerType);
                if (method.isAnnotationPresent(JavascriptInterface.class)) {
                    return method;
                }
            } catch (NoSuchMethodException ignored) {
                // 再试另一种回调类型
            }
        }
        return null;
    }

    /**
     * 页面脚本调用的入口，注册为 window._dsbridge
     */
    public class Bridge {
        @JavascriptInterface
        public String call(String method, String argJson) {
            return dispatch(method, argJson);
        }
    }

    /**
     * 内置命名空间 _dsb
     */
    public class InnerJavascriptInterface {
        /**
         * 页面脚本加载完成：执行排队的原生调用
         */
        @JavascriptInterface
        public void dsinit(Object data, CompletionHandler<String> handler) {
            // Runs on the main thread, since dispatch posts the invoke there. Queued calls run in
            // the order they were made. The queue is copied and emptied first, and each call
            // evaluates directly now that jsReady is true.
            jsReady = true;
            List<Runnable> calls = new ArrayList<>(pendingCalls);
            pendingCalls.clear();
            for (Runnable call : calls) {
                call.run();
            }
            handler.onResult(new JsCallBackBean("0").getCallBackString());
        }
    }

    /**
     * 每次页面调用桥方法时在主线程回调：action 为 "命名空间.方法"，arg 为参数，error 为失败原因（成功为 null）
     */
    public interface OnCallJSInterfaceListener {
        void onCallJSInterface(String action, String arg, String error);
    }
}
