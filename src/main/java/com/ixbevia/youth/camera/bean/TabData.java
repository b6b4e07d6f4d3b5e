/*
 * Serializable container for tab setup. It holds a flag string, a TabConfig, the list of
 * MainTabBean tabs, a splash ad slot id and a nested ABTest holding an index string. Every
 * accessor stores or returns the value unchanged, so nulls pass straight through.
 */
package com.ixbevia.youth.camera.bean;

import java.io.Serializable;
import java.util.List;

public class TabData implements Serializable {

    private String isBanana;
    private TabConfig tabConfig;
    private List<MainTabBean> tabs;
    // splash广告位id
    private String splashAdId;
    private ABTest abTest;
    public String getIsBanana() {
        return isBanana;
    }

    public void setIsBanana(String isBanana) {
        this.isBanana = isBanana;
    }

    public TabConfig getTabConfig() {
        return tabConfig;
    }

    public void setTabConfig(TabConfig tabConfig) {
        this.tabConfig = tabConfig;
    }

    public List<MainTabBean> getTabs() {
        return tabs;
    }

    public void setTabs(List<MainTabBean> tabs) {
        this.tabs = tabs;
    }

    public String getSplashAdId() {
        return splashAdId;
    }

    public void setSplashAdId(String splashAdId) {
        this.splashAdId = splashAdId;
    }

    public ABTest getAbTest() {
        return abTest;
    }

    public void setAbTest(ABTest abTest) {
        this.abTest = abTest;
    }

    /**
     * ABTest is Serializable so that Java serialization of a TabData does not fail on this field
     * when it is set.
     */
    public static class ABTest implements Serializable{
        private String index;

        public String getIndex() {
            return index;
        }

        public void setIndex(String index) {
            this.index = index;
        }
    }
}
