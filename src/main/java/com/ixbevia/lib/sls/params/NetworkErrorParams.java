/*
 * Log event of type networkError describing one failed HTTP exchange: request and response URL,
 * headers, body and error text, timing, network details and status code. Most setters
 * percent-encode their value, while method, httpCode and timecost are stored as given. Header maps
 * are first turned into JSON text by SlsUtils.toJson.
 */
package com.ixbevia.lib.sls.params;

import com.ixbevia.lib.sls.SlsUtils;

import java.util.List;
import java.util.Map;

public class NetworkErrorParams extends BaseLogParams {

    public void setMethod(String method) {
        putRaw("method", method);
    }

    public void setRequestUrl(String requestUrl) {
        putParam("requestUrl", requestUrl, true);
    }

    /**
     * The JSON text is encoded as a whole, so its braces and quotes are escaped too: {"a":["b"]}
     * becomes %7B%22a%22%3A%5B%22b%22%5D%7D.
     */
    public void setRequestHeaders(Map<String, List<String>> requestHeaders) {
        putParam("requestHeaders", SlsUtils.toJson(requestHeaders), true);
    }

    public void setRequestBody(String requestBody) {
        putParam("requestBody", requestBody, true);
    }

    public void setRequestErrorMsg(String requestErrorMsg) {
        putParam("requestErrorMsg", requestErrorMsg, true);
    }

    public void setResponseUrl(String responseUrl) {
        putParam("responseUrl", responseUrl, true);
    }

    public void setResponseHeaders(Map<String, List<String>> responseHeaders) {
        putParam("responseHeaders", SlsUtils.toJson(responseHeaders), true);
    }

    public void setResponseBody(String responseBody) {
        putParam("responseBody", responseBody, true);
    }

    public void setResponseErrorMsg(String responseErrorMsg) {
        putParam("responseErrorMsg", responseErrorMsg, true);
    }

    public void setFetchStartDate(String fetchStartDate) {
        putParam("fetchStartDate", fetchStartDate, true);
    }

    public void setFetchEndDate(String fetchEndDate) {
        putParam("fetchEndDate", fetchEndDate, true);
    }

    public void setNetworkType(String networkType) {
        putParam("networkType", networkType, true);
    }

    public void setCarrier(String carrier) {
        putParam("carrier", carrier, true);
    }

    public void setModel(String model) {
        putParam("model", model, true);
    }

    /**
     * A null time becomes the text "null" through the concatenation, the same text putParam stores
     * for empty values.
     */
    public void setTimecost(String time) {
        putParam("timecost", "" + time, false);
    }

    public void setHttpCode(String httpCode) {
        putRaw("httpCode", httpCode);
    }

    @Override
    protected String getSlsType() {
        return "networkError";
    }
}
