/*
 * Serializable target for opening a mini program: url, app id, path, and numeric type and platform
 * selectors.
 */
package com.ixbevia.youth.camera.web.bean;

import java.io.Serializable;

public class MiniProgramBean implements Serializable {
    private static final long serialVersionUID = 7611028186708060594L;

    public String url;
    public String appId;// 跳转到的小程序id
    public String path;// 跳转到的小程序路径
    public int type;
    public int platform;
}
