/*
 * Adds a badge icon string to TabBean, with a plain getter and setter.
 */
package com.ixbevia.youth.camera.bean;

import com.ixbevia.lib_tab.bean.TabBean;

public class MainTabBean extends TabBean {

    private String badgeIcon;

    public String getBadgeIcon() {
        return badgeIcon;
    }

    public void setBadgeIcon(String badgeIcon) {
        this.badgeIcon = badgeIcon;
    }
}
