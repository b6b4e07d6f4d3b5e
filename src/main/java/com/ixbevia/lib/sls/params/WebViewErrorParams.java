/*
 * Log event of type WebViewError. It stores the trigger method, error code and error method as
 * given, encodes the error message once, and encodes both the failing URL and the starting URL
 * twice.
 */
package com.ixbevia.lib.sls.params;

import com.ixbevia.lib.sls.SlsUtils;

import java.util.Map;

public class WebViewErrorParams extends BaseLogParams {

    @Override
    protected String getSlsType() {
        return "WebViewError";
    }

    public void setTriggerMethod(String method) {
        putRaw("triggerMethod", method);
    }

    public void setErrorMsg(String errorMsg) {
        putParam("errorMsg", errorMsg, true);
    }

    public void setErrorCode(String errorCode) {
        putRaw("errorCode", errorCode);
    }

    public void setErrorUrl(String errorUrl) {
        putDoubleEncoded("errorUrl", errorUrl, true);
    }

    public void setOriginalUrl(String originalUrl) {
        putDoubleEncoded("originalUrl", originalUrl, true);
    }

    public void setErrorMethod(String errorMethod) {
        putRaw("errorMethod", errorMethod);
    }

    public void setRequestHeaders(Map<String, String> requestHeaders) {
        // A null or empty header map adds no requestHeaders key at all, unlike the other setters,
        // which store "null".
        if (requestHeaders != null && !requestHeaders.isEmpty()) {
            putParam("requestHeaders", SlsUtils.toJson(requestHeaders), true);
        }
    }
}
