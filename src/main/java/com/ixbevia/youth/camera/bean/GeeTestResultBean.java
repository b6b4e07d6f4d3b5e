/*
 * Serializable holder for captcha verification data. The three gt fields for challenge, seccode
 * and validate are read and written by Gson under the geetest_ JSON names; the other fields use
 * their own names. The three constructors fill either the three captcha values with a user id, all
 * six fields, or only the user id, request id and captcha code.
 */
package com.ixbevia.youth.camera.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GeeTestResultBean implements Serializable {
    @SerializedName("geetest_seccode")
    public String gtSeccode;
    @SerializedName("geetest_validate")
    public String gtValidate;

    @SerializedName("geetest_challenge")
    public String gtChallenge;

    public String gtUserId;

    public String requestId;
    public String captchaCode;

    /**
     * The parameter order is challenge, seccode, validate, which differs from the order in which
     * the fields are declared.
     */
    public GeeTestResultBean(String gtChallenge, String gtSeccode, String gtValidate, String userId) {
        this.gtChallenge = gtChallenge;
        this.gtSeccode = gtSeccode;
        this.gtValidate = gtValidate;
        gtUserId = userId;
    }

    public GeeTestResultBean(String gtChallenge, String gtSeccode, String gtValidate, String gtUserId, String requestId, String captchaCode) {
        this.gtChallenge = gtChallenge;
        this.gtSeccode = gtSeccode;
        this.gtValidate = gtValidate;
        this.gtUserId = gtUserId;
        this.requestId = requestId;
        this.captchaCode = captchaCode;
    }


    public GeeTestResultBean(String gtUserId, String requestId, String captchaCode) {
        this.gtUserId = gtUserId;
        this.requestId = requestId;
        this.captchaCode = captchaCode;
    }
}
