/*
 * Serializable settings passed to ScanActivity in its intent extras: an optional course image with
 * its jump URL, plus the right button's text, jump URL, font size and color. Both classes
 * implement Serializable so the whole object can go through Bundle.putSerializable.
 */
package com.ixbevia.lib_scan;

import java.io.Serializable;

public class ScanParams implements Serializable {
    private String imageData;
    private String jumpUrl;
    private RightButtonParams rightButtonParams;

    public String getImageData() {
        return imageData;
    }

    public void setImageData(String imageData) {
        this.imageData = imageData;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public RightButtonParams getRightButtonParams() {
        return rightButtonParams;
    }


    /**
     * fontSize and textColor are kept as strings; ScanActivity parses them as sp and color values
     * and ignores any it cannot read.
     */
    public static class RightButtonParams implements Serializable {
        private String text;
        private String jumpUrl;
        private String fontSize;
        private String textColor;
        private String icon;

        public String getText() {
            return text;
        }

        public String getJumpUrl() {
            return jumpUrl;
        }

        public String getFontSize() {
            return fontSize;
        }

        public String getTextColor() {
            return textColor;
        }
    }
}
