/*
 * Lets a web page add, read and remove cached values through the CacheStore singleton under the
 * bridge namespace "dataStorage". Each handler turns the incoming object's string form into a
 * JsStorageBean and branches on its type. The type "common" uses the shared common store. Any
 * other non-empty type is passed as the bucket name for the member store. Each branch answers the
 * callback with a JsCallBackBean string, "0" for success and "-1" otherwise.
 */
package com.ixbevia.lib.web.jsapi;

import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.ixbevia.lib.common.util.CacheStore;
import com.ixbevia.lib.common.util.JsonUtils;
import com.ixbevia.lib.web.BrowserView;
import com.ixbevia.lib.web.JsBridgeHandler;
import com.ixbevia.lib.web.bean.JsCallBackBean;
import com.ixbevia.lib.web.bean.JsStorageBean;
import com.ixbevia.lib.web.dsbridge.DWebView;
import com.ixbevia.lib.web.dsbridge.ResultCallback;

/**
 * 存储业务数据
 */
public class DataStorageApi extends JsBridgeHandler {
    /**
     * The type value that selects the shared store; every other type string is used as a member
     * bucket name.
     */
    public static final String TYPE_COMMON = "common";

    public DataStorageApi(BrowserView mView, DWebView webView) {
        super(mView, webView);
    }

    @Override
    public String getNameSpace() {
        // Page-side calls are grouped under this namespace name.
        return "dataStorage";
    }

    /**
     * 新增/更新缓存,type为common时存到公共缓存,否则按type存储;type为空返回失败
     */
    @JavascriptInterface
    public static void addOrUpdateData(Object obj, final ResultCallback<String> handler) {
        if (obj != null) {
            JsStorageBean bean = JsonUtils.fromJson(obj.toString(), JsStorageBean.class);
            if (bean != null && !TextUtils.isEmpty(bean.type)) {
                boolean isSuccess;
                switch (bean.type) {
                    case TYPE_COMMON:
                        // An absent or empty data map short-circuits to false before putCommonData
                        // runs, so an empty payload is reported as "-1".
                        isSuccess = bean.data != null && bean.data.size() > 0 && CacheStore.getInstance().putCommonData(bean.data);
                        handler.onResult(new JsCallBackBean(isSuccess ? "0" : "-1").getCallBackString());
                        break;
                    default:
                        // Stores into the bucket named by type, with the same rule that data must
                        // be present and non-empty.
                        isSuccess = !TextUtils.isEmpty(bean.type) && bean.data != null && bean.data.size() > 0 && CacheStore.getInstance().putMemberData(bean.type, bean.data);
                        handler.onResult(new JsCallBackBean(isSuccess ? "0" : "-1").getCallBackString());
                        break;
                }
            } else {
                // Reached when the JSON does not parse to a bean or carries no type, so no store
                // is touched.
                handler.onResult(new JsCallBackBean("-1").getCallBackString());
            }
        } else {
            handler.onResult(new JsCallBackBean("-1").getCallBackString());
        }
    }

    /**
     * 根据key获取值
     */
    @JavascriptInterface
    public void getData(Object obj, final ResultCallback<String> handler) {
        Log.d("jsApi-->", "getData()");
        if (obj != null) {
            JsStorageBean bean = JsonUtils.fromJson(obj.toString(), JsStorageBean.class);
            if (bean != null && !TextUtils.isEmpty(bean.type)) {
                String value;
                switch (bean.type) {
                    case TYPE_COMMON:
                        // The reply code is "0" whenever a type is given, even if the key is
                        // missing and nothing is found.
                        value = CacheStore.getInstance().getCommonValue(bean.key);
                        // Only the common branch removes every `}"` sequence from the serialized
                        // reply, dropping a quote that follows a closing brace; the member branch
                        // returns the string unchanged.
                        handler.onResult(new JsCallBackBean("0", value).getCallBackString().replace("}\"", "}"));
                        break;
                    default:
                        value = CacheStore.getInstance().getMemberValue(bean.type, bean.key);
                        handler.onResult(new JsCallBackBean("0", value).getCallBackString());
                        break;
                }
            } else {
                handler.onResult(new JsCallBackBean("-1").getCallBackString());
            }
        } else {
            handler.onResult(new JsCallBackBean("-1").getCallBackString());
        }
    }

    /**
     * 移除缓存，type为common时移除公共的，否则按type移除；type为空返回失败
     */
    @JavascriptInterface
    public void removeData(Object obj, final ResultCallback<String> handler) {
        if (obj != null) {
            JsStorageBean bean = JsonUtils.fromJson(obj.toString(), JsStorageBean.class);
            if (bean != null && !TextUtils.isEmpty(bean.type)) {
                boolean isSuccess;
                switch (bean.type) {
                    case TYPE_COMMON:
                        // The code follows the store's removal result, so removing an absent key
                        // can report "-1".
                        isSuccess = CacheStore.getInstance().removeCommonValue(bean.key);
                        handler.onResult(new JsCallBackBean(isSuccess ? "0" : "-1").getCallBackString());
                        break;
                    default:
                        isSuccess = CacheStore.getInstance().removeMemberValue(bean.type, bean.key);
                        handler.onResult(new JsCallBackBean(isSuccess ? "0" : "-1").getCallBackString());
                        break;
                }
            } else {
                handler.onResult(new JsCallBackBean("-1").getCallBackString());
            }
        } else {
            handler.onResult(new JsCallBackBean("-1").getCallBackString());
        }
    }

}
