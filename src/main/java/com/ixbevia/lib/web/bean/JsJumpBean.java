/*
 * Logic-free serializable holder of navigation fields: path, host, hash, a URL list, a JS function
 * name, flags, an index, a start page and a nested serializable pair of data strings.
 */
package com.ixbevia.lib.web.bean;

import java.io.Serializable;
import java.util.List;

public class JsJumpBean implements Serializable {

    public String hash;
    public List<String> urls;
    public String path;
    public DataBean data;
    public String host;
    public String jsFunName;
    public boolean isRefresh;
    public int index;
    public boolean hidden;

    public String startPage;
    public boolean animation;
    public static class DataBean implements Serializable {
        public String info;
        public String from;
    }
}
