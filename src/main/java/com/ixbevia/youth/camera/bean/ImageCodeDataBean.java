/*
 * Serializable holder for an image captcha and the request id that goes with it, read and written
 * through plain getters and setters.
 */
package com.ixbevia.youth.camera.bean;

import java.io.Serializable;

public class ImageCodeDataBean implements Serializable {
    private String imgCaptcha; // 验证码

    private String requestId;  // 验证接口时需要此字段

    public String getImgCaptcha() {
        return imgCaptcha;
    }

    public void setImgCaptcha(String imgCaptcha) {
        this.imgCaptcha = imgCaptcha;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }
}
