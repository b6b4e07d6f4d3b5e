/*
 * Gson-mapped WeChat payment parameters from the server, read by PayManager to fill a PayReq. The
 * getters expose the lowercase JSON keys under camel-case names.
 */
package com.ixbevia.youth.camera.module.pay.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class WxPayParams implements Serializable {

    private String aliPayInfo;
    private String appid;
    private String extData;
    private String noncestr;
    /**
     * The JSON key is package, a Java keyword, so the field takes another name and the annotation
     * maps it back.
     */
    @SerializedName("package")
    private String packageX;
    private String partnerid;
    private String prepayid;
    private String sign;
    private String timestamp;

    public String getAppId() {
        return appid;
    }

    public String getPartnerId() {
        return partnerid;
    }

    public String getPrepayId() {
        return prepayid;
    }

    public String getNonceStr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getPackageX() {
        return packageX;
    }

    public String getSign() {
        return sign;
    }
}
