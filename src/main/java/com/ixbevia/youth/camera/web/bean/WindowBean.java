/*
 * Serializable request to open a window, with the target url, a refresh flag, an animation switch,
 * a JS function name, an index, a start page and optional extra info.
 */
package com.ixbevia.youth.camera.web.bean;

import java.io.Serializable;

/**
 * 打开一个窗口
 */

public class WindowBean implements Serializable {

    /**
     * FLAG_ON and FLAG_OFF give the 1 and 0 values that the animation field takes.
     */
    public static int FLAG_ON = 1;
    public static int FLAG_OFF = 0;

    public String url;
    public boolean isRefresh;
    public int animation = 1;//0关,1开
    public String jsFunName;
    public int index;
    public String startPage;
    public ExtraData data;

    public static class ExtraData implements Serializable{
        public String info;
        public String from;
    }

}
