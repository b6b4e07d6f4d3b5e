/*
 * Builds the reply text sent back to a page bridge call, using fastjson. getCallBackString writes
 * an ordered object, so keys come out as code, msg, data.
 */
package com.ixbevia.lib.web.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * 回传给H5的结果：{code, msg, data}。code "0" 成功，"-1" 失败；msg 为空时不输出；
 * data 是 JSON 文本时原样嵌入，否则作为字符串
 */
public class JsCallBackBean {

    private String code;
    private String msg;
    private String data;

    public JsCallBackBean() {
    }

    public JsCallBackBean(String code) {
        this.code = code;
    }

    public JsCallBackBean(String code, String data) {
        this.code = code;
        this.data = data;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getCallBackString() {
        // true asks fastjson for an ordered map, so keys keep the order in which they are put.
        JSONObject json = new JSONObject(true);
        json.put("code", code);
        if (msg != null) {
            json.put("msg", msg);
        }
        if (data != null) {
            // Only an object or array replaces the text. For example, data "42" parses to a number
            // and stays the string "42", while "{\"a\":1}" is embedded as an object.
            Object value = data;
            try {
                Object parsed = JSON.parse(data);
                if (parsed instanceof JSONObject || parsed instanceof com.alibaba.fastjson.JSONArray) {
                    value = parsed;
                }
            } catch (Exception ignored) {
                // 不是 JSON 文本，按字符串回传
            }
            json.put("data", value);
        }
        return json.toJSONString();
    }
}
