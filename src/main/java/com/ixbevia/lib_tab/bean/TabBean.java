package com.ixbevia.lib_tab.bean;

import java.io.Serializable;

/**
 * 底部标签：标识、标题、未选中与选中图标，以及点击后打开的地址
 */
public class TabBean implements Serializable {
    /**
     * Each field is a plain string with a getter and setter. Serializable lets a tab travel
     * through Intent extras or a Bundle.
     */
    private String tabId;
    private String title;
    private String icon;
    private String activeIcon;
    private String url;

    public String getTabId() {
        return tabId;
    }

    public void setTabId(String tabId) {
        this.tabId = tabId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getActiveIcon() {
        return activeIcon;
    }

    public void setActiveIcon(String activeIcon) {
        this.activeIcon = activeIcon;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
