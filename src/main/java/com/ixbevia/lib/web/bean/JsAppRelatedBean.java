/*
 * Logic-free serializable holder of public fields: display strings, a URL, two function-name
 * strings, app names, a close flag and an empty nested ParamBean.
 */
package com.ixbevia.lib.web.bean;

import java.io.Serializable;

public class JsAppRelatedBean implements Serializable {

    public String cancleText;
    public String confirmText;
    public String text;
    public String title;
    public String url;
    public String message;
    public String style;

    public String cancleFunc;
    public String confirmFunc;
    
    public String appName;
    public String andAppName;
    public ParamBean param;
    public boolean closeCurrentApp;

    public static class ParamBean {
    }
}
