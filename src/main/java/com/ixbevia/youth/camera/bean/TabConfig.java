/*
 * Serializable holder of two float sizes and two colour strings, with plain getters and setters
 * that do no checking. The sizes start at 0 and the colours at null until set. Nothing here parses
 * the colour text, so a malformed value passes through untouched.
 */
package com.ixbevia.youth.camera.bean;

import java.io.Serializable;

/**
 * 底部标签栏样式：图标宽高（dp）与未选中、选中时的文字颜色
 */
public class TabConfig implements Serializable {
    private float width;
    private float height;
    private String titleColor;
    private String activeTitleColor;

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public String getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(String titleColor) {
        this.titleColor = titleColor;
    }

    public String getActiveTitleColor() {
        return activeTitleColor;
    }

    public void setActiveTitleColor(String activeTitleColor) {
        this.activeTitleColor = activeTitleColor;
    }
}
