/*
 * Logic-free serializable holder of title-bar strings plus btnLists, whose List<?> type leaves
 * element types unchecked.
 */
package com.ixbevia.lib.web.bean;

import java.io.Serializable;
import java.util.List;

public class JsNavigationBarBean implements Serializable {

    public List<?> btnLists;
    public String font;
    public String title;
    public String subtitle;
    public String color;
    public String textColor;
    public String width;
    public String text;
    public String icon;
}
