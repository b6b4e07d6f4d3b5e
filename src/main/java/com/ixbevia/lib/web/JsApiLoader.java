/*
 * Supplies the bridge script and the Java objects a DWebView exposes to page JavaScript.
 * getJsScript reads the dsbridge.js asset and keeps it in a static field. createJsApis builds one
 * handler per class name by reflection, registers each on the view under the handler's own
 * namespace and returns them. destroyJsApis later calls onDestroy on each handler and empties the
 * list.
 */
package com.ixbevia.lib.web;

import android.text.TextUtils;

import com.ixbevia.lib.common.util.AppUtils;
import com.ixbevia.lib.web.dsbridge.DWebView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

public class JsApiLoader {

    private static String jsScript;

    public static String getJsScript() {
        // The script is cached only when it is non-empty, so a failed read, which leaves null, or
        // an empty asset is tried again on the next call.
        if (TextUtils.isEmpty(jsScript)) {
            try {
                InputStream in = AppUtils.getApplication().getAssets().open("dsbridge.js");
                int numRead;
                byte[] buff = new byte[1024];
                ByteArrayOutputStream fromFile = new ByteArrayOutputStream();
                while ((numRead = in.read(buff)) > 0) {
                    fromFile.write(buff, 0, numRead);
                }
                // Decodes the bytes with the platform's default charset.
                jsScript = fromFile.toString();
                in.close();
                fromFile.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return jsScript;
    }

    public static void destroyJsApis(List<JsBridgeHandler> jsApis) {
        if (jsApis == null || jsApis.isEmpty()) return;
        for (JsBridgeHandler jsApi : jsApis) {
            jsApi.onDestroy();
        }
        jsApis.clear();
    }

    /**
     * classNames must be non-null; names whose class can't be built are skipped, so the result may
     * hold fewer handlers than names.
     */
    public static List<JsBridgeHandler> createJsApis(DWebView dWebView, BrowserView iView, List<String> classNames) {
        List<JsBridgeHandler> jsApis = new ArrayList<>();
        for (String className : classNames) {
            JsBridgeHandler baseJsApi = createJsApi(className, iView, dWebView);
            if (baseJsApi != null) {
                dWebView.addJavascriptObject(baseJsApi, baseJsApi.getNameSpace());
                ((List) jsApis).add(baseJsApi);
            }
        }
        return (List<JsBridgeHandler>) (List) jsApis;
    }

    /**
     * 创建className参数实例，第一个参数必须为 BrowserView 的子类，第二个参数必须是 DWebView类型
     */
    private static JsBridgeHandler createJsApi(String className, BrowserView iView, DWebView dWebView) {
        try {
            //找到参数为BrowserView, DWebView的构造函数
            Class<?> c = Class.forName(className);
            Class[] parameterTypes = {BrowserView.class, DWebView.class};
            // getConstructor finds only a public constructor whose declared parameters are exactly
            // (BrowserView, DWebView).
            Constructor<?> constructor = c.getConstructor(parameterTypes);
            //将参数传入，并实例化className类
            Object[] parameters = {iView, dWebView};
            return (JsBridgeHandler) constructor.newInstance(parameters);
        } catch (ClassNotFoundException | InstantiationException | InvocationTargetException | NoSuchMethodException |
                IllegalAccessException e) {
            // Reflection failures are logged and give null; a class that isn't a JsBridgeHandler
            // instead throws ClassCastException from the cast.
            e.printStackTrace();
        }
        return null;
    }

}
