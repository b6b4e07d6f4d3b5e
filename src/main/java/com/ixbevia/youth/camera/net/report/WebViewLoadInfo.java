/*
 * Log parameters for a web view load, stored under keys a1, a0 and url and tagged with type
 * "WebViewLoadInfo".
 */
package com.ixbevia.youth.camera.net.report;

import com.ixbevia.lib.sls.params.BaseLogParams;

public class WebViewLoadInfo extends BaseLogParams {
    public void setA1(String a1) {
        putParam("a1", a1, true);
    }

    public void setA0(String a0) {
        putParam("a0", a0, true);
    }

    public void setUrl(String url) {
        putParam("url", url, true);
    }

    @Override
    protected String getSlsType() {
        return "WebViewLoadInfo";
    }
}
