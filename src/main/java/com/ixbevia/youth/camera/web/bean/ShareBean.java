/*
 * Serializable share request: a nested ShareParam with title, text, link, image source and a
 * screenshot flag, plus lists of target platforms and of single channels, a business type and a
 * name.
 */
package com.ixbevia.youth.camera.web.bean;

import java.io.Serializable;
import java.util.List;

public class ShareBean implements Serializable {
    private static final long serialVersionUID = -634404699790337487L;
    public ShareParam param;
    public List<String> platforms;
    public List<String> onlySelectChannel;//指定单独分享渠道
    public String bizType;
    public String name;

    public static class ShareParam implements Serializable {
        public String title;
        public String content;
        public String url;
        public String imageUrl;
        public boolean captureScreen;//true当前页面截屏分享
        public String imageData;
    }
}
