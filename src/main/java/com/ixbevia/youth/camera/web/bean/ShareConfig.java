/*
 * Serializable settings for one share option, filled through setters: a drawable resource id, the
 * Umeng SHARE_MEDIA target, display text, a return-value string and an int share flag. Only the
 * text and the flag can be read back through getters.
 */
package com.ixbevia.youth.camera.web.bean;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.Serializable;

public class ShareConfig implements Serializable {
    private int drawableId;
    private SHARE_MEDIA share_media;
    private String text;
    private String returnValue;
    private int shareFlag;

    public int getShareFlag() {
        return shareFlag;
    }

    public void setShareFlag(int shareFlag) {
        this.shareFlag = shareFlag;
    }

    public void setShareMedia(SHARE_MEDIA share_media) {
        this.share_media = share_media;
    }

    public void setDrawableId(int drawableId) {
        this.drawableId = drawableId;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setReturnValue(String returnValue) {
        this.returnValue = returnValue;
    }
}
