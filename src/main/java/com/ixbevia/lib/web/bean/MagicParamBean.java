/*
 * Reads the page options carried in a URL's __webview_options__ parameter into string switches and
 * exposes them as booleans. newInstance starts from the field defaults and overwrites only the
 * options that are present with a non-empty value. Each is* method then tests its field against
 * "1", except isReadTitle, which tests forbidTitle against "0".
 */
package com.ixbevia.lib.web.bean;

import android.net.Uri;
import android.text.TextUtils;

import java.io.Serializable;

/**
 * 解析 url 中的 __webview_options__ 参数，开关值 1 为真，0 为假
 */

public class MagicParamBean implements Serializable {

    public static final String TRUE_VALUE = "1";
    public static final String FALSE_VALUE = "0";
    private static final long serialVersionUID = -3856881610504143486L;
    public String title;
    /**
     * Defaults: showLoading and showBack start on ("1"), every other switch starts off ("0"), and
     * title starts null.
     */
    public String showLoading = TRUE_VALUE;
    public String noGoBack = FALSE_VALUE;
    public String forbidTitle = FALSE_VALUE;
    public String isImmersive = FALSE_VALUE;
    public String currentPage = FALSE_VALUE;
    public String wholePage = FALSE_VALUE;
    public String newPage = FALSE_VALUE;
    public String wholeNewPage = FALSE_VALUE;
    public String topbarRemove = FALSE_VALUE;
    public String showClose = FALSE_VALUE;
    public String pullRefresh = FALSE_VALUE; // 是否支持下拉刷新, 默认不支持下拉刷新
    public String showBack = TRUE_VALUE; // 是否显示返回按钮



    /**
     * Only the exact text "1" counts as on, so values like "true" or "2" read as off in every is*
     * method except isReadTitle.
     */
    public boolean isShowLoading() {
        return TRUE_VALUE.equals(showLoading);
    }

    /**
     * Inverted: true only when forbidTitle is exactly "0", so any other value, "1" or "yes" alike,
     * stops the title being read.
     */
    public boolean isReadTitle() {
        return FALSE_VALUE.equals(forbidTitle);
    }

    public boolean isImmersive() {
        return TRUE_VALUE.equals(isImmersive);
    }

    public boolean isNoGoBack() {
        return TRUE_VALUE.equals(noGoBack);
    }

    public boolean isCurrentPage() {
        return TRUE_VALUE.equals(currentPage);
    }

    public boolean isWholePage() {
        return TRUE_VALUE.equals(wholePage);
    }

    public boolean isNewPage() {
        return TRUE_VALUE.equals(newPage);
    }

    public boolean isWholeNewPage() {
        return TRUE_VALUE.equals(wholeNewPage);
    }

    public boolean isTopbarRemove() {
        return TRUE_VALUE.equals(topbarRemove);
    }

    public boolean isShowClose() {
        return TRUE_VALUE.equals(showClose);
    }

    public boolean isPullRefresh() {
        return TRUE_VALUE.equals(pullRefresh);
    }

    public boolean isShowBack() {
        return TRUE_VALUE.equals(showBack);
    }

    /**
     * url must be non-null and hierarchical, because Uri.getQueryParameter throws
     * UnsupportedOperationException for an opaque URI such as mailto:a.
     */
    public static MagicParamBean newInstance(String url) {
        if (url.contains("#")) {
            url = url.replaceAll("#", "&");
        }
        // getQueryParameter decodes the value, so the options must be percent-encoded inside the
        // url: showLoading%3D0%26isImmersive%3D1 yields "showLoading=0&isImmersive=1".
        String magicParam = Uri.parse(url).getQueryParameter("__webview_options__");
        MagicParamBean magicParamBean = new MagicParamBean();
        if (!TextUtils.isEmpty(magicParam)) {
            // Prefixing '?' turns the option string into a query, so each option can be looked up
            // by name; with the example above, isShowLoading becomes false and isImmersive true.
            Uri parseParam = Uri.parse("?" + magicParam);
            // title is taken as it is and becomes null when absent.
            magicParamBean.title = parseParam.getQueryParameter("title");
            if (!TextUtils.isEmpty(parseParam.getQueryParameter("showLoading"))) {
                magicParamBean.showLoading = parseParam.getQueryParameter("showLoading");
            }
            if(!TextUtils.isEmpty(parseParam.getQueryParameter("forbidTitle"))){
                magicParamBean.forbidTitle = parseParam.getQueryParameter("forbidTitle");
            }
            if (!TextUtils.isEmpty(parseParam.getQueryParameter("isImmersive"))) {
                magicParamBean.isImmersive = parseParam.getQueryParameter("isImmersive");
            }

            if (!TextUtils.isEmpty(parseParam.getQueryParameter("currentPage"))) {
                magicParamBean.currentPage = parseParam.getQueryParameter("currentPage");
            }

            if (!TextUtils.isEmpty(parseParam.getQueryParameter("wholePage"))) {
                magicParamBean.wholePage = parseParam.getQueryParameter("wholePage");
            }
            if (!TextUtils.isEmpty(parseParam.getQueryParameter("newPage"))) {
                magicParamBean.newPage = parseParam.getQueryParameter("newPage");
            }
            if(!TextUtils.isEmpty(parseParam.getQueryParameter("noGoBack"))){
                magicParamBean.noGoBack = parseParam.getQueryParameter("noGoBack");
            }
            if(!TextUtils.isEmpty(parseParam.getQueryParameter("wholeNewPage"))){
                magicParamBean.wholeNewPage = parseParam.getQueryParameter("wholeNewPage");
            }
            // Two options use other names in the url: topbar_remove sets topbarRemove and
            // show_back_btn sets showBack.
            if(!TextUtils.isEmpty(parseParam.getQueryParameter("topbar_remove"))){
                magicParamBean.topbarRemove= parseParam.getQueryParameter("topbar_remove");
            }
            if(!TextUtils.isEmpty(parseParam.getQueryParameter("showClose"))){
                magicParamBean.showClose= parseParam.getQueryParameter("showClose");
            }
            if(!TextUtils.isEmpty(parseParam.getQueryParameter("pullRefresh"))){
                magicParamBean.pullRefresh= parseParam.getQueryParameter("pullRefresh");
            }
            if(!TextUtils.isEmpty(parseParam.getQueryParameter("show_back_btn"))){
                magicParamBean.showBack= parseParam.getQueryParameter("show_back_btn");
            }
        }
        return magicParamBean;
    }


    /**
     * Debug text covers only the first eight switches, under its own labels and with no separator
     * between pairs, giving "title:nullshowLoading:1notReadTitle:0..." for the defaults.
     */
    @Override
    public String toString() {
        return "title:" + title +
                "showLoading:" + showLoading +
                "notReadTitle:" + forbidTitle +
                "isImeersive:" + isImmersive +
                "noGoBack:" + noGoBack +
                "currentPage:" + currentPage +
                "wholePage:" + wholePage +
                "newPage:" + newPage;
    }
}
