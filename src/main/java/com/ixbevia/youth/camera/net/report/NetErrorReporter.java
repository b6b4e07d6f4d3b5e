/*
 * Checks each finished OkHttp call and reports failed or slow calls to the Sls log service.
 * interceptResponse does nothing until the privacy dialog is no longer needed, and it skips the
 * log endpoints and the whitelisted URLs. Otherwise it reads a text response body and parses it as
 * a code/msg JSON. It sends a slow-call report for success codes that took over 5 s, and an error
 * report for other codes, bodies that fail to parse, a missing body, a read failure or a missing
 * response. Each report runs on a background thread, gathers device, request and response details
 * into NetworkErrorParams and hands a LogRecord to Sls. Reading the body uses up its stream, so
 * callers must use the returned Response, which carries a rebuilt body after a read; null means
 * there was no response.
 */
package com.ixbevia.youth.camera.net.report;

import android.os.Build;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.ixbevia.lib.common.util.AppUtils;
import com.ixbevia.lib.common.util.JsonUtils;
import com.ixbevia.lib.common.util.ThreadUtils;
import com.ixbevia.lib.sls.Sls;
import com.ixbevia.lib.sls.params.LogRecord;
import com.ixbevia.lib.sls.params.NetworkErrorParams;
import com.ixbevia.youth.camera.base.UrlConstants;
import com.ixbevia.youth.camera.module.privacy.PrivacyChecker;
import com.ixbevia.youth.camera.util.DeviceInfo;
import com.ixbevia.youth.camera.util.StreamUtils;
import com.ixbevia.youth.camera.util.TimeFormatter;
import com.ixbevia.youth.camera.util.TimeSync;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.http.HttpHeaders;

import okio.Buffer;

public class NetErrorReporter {

    /**
     * Builds the list again on every call and matches URLs exactly, unlike the prefix match used
     * for the log endpoints.
     */
    private static boolean isWhiteListed(String url) {
        List<String> whiteList = new ArrayList<>();
        whiteList.add(UrlConstants.ApiUrls.getSaveMobileEquipDataUrl());
        whiteList.add(UrlConstants.ApiUrls.getTestSaveMobileEquipDataUrl());
        return  whiteList.contains(url);
    }

    /**
     * Returns the response the caller should continue with: a copy with a new body when the text
     * body was read, the original otherwise, or null when response is null.
     */
    public static Response interceptResponse(long startTime, long endTime, Request request, Response response, String errorMsg) {
        // Until the privacy dialog no longer needs to be shown, no body is read and nothing is
        // reported, so the original response goes straight back.
        if(PrivacyChecker.getInstance().needsPrivacyDialog()) {
            return response;
        }
        HttpUrl urlRequest = request.url();
        // Calls to the error-log endpoints (prefix match) and whitelisted URLs are passed through,
        // so the reporter's own uploads never produce reports.
        if (null != urlRequest && (urlRequest.toString().startsWith(UrlConstants.ApiUrls.getMonitorErrorLogUrl()) || urlRequest.toString().startsWith(UrlConstants.ApiUrls.getTestMonitorErrorLogUrl()) || isWhiteListed(urlRequest.toString()))) {
            return response;
        }
        if (null != response) {
            ResponseBody responseBody = response.newBuilder().build().body();
            // Prefers the request attached to the response over the one passed in, for example the
            // final request after a redirect.
            Request request1 = null != response.request() ? response.request() : request;
            if (null != responseBody) {
                // Non-text bodies are neither read nor reported and fall through to return the
                // untouched response.
                if (isTextBody(responseBody.contentType())) {
                    byte[] contents = null;
                    try {
                        MediaType mediaType = responseBody.contentType();
                        contents = StreamUtils.readBytes(responseBody.byteStream());
                        Charset charset = getCharset(mediaType);
                        String tempBody = new String(contents, charset);
                        try {
                            ResponseCodeModel rm = JsonUtils.fromJson(tempBody, ResponseCodeModel.class);
                            // Both 0 and 200 in the body's code field count as success. A call of
                            // 5001 ms is reported as slow, while one of exactly 5000 ms is not.
                            if (rm.code == 0 || rm.code == 200) {
                                if ((endTime - startTime) > 5000) {
                                    //接口请求时间大于5秒
                                    reportSlowResponse(startTime, endTime, request1, "接口响应时间:" + (endTime - startTime) + "ms，超过5000ms", (endTime - startTime), getResponseCode(response));
                                }
                            } else {
                                // Any other code is reported as an error, with the server's msg as
                                // the error text and the decoded body attached.
                                reportErrorWithBody(startTime, endTime, request1, response, rm.msg, tempBody);
                            }
                        } catch (Exception e) {
                            // Any exception from parsing or reading rm (for example a body that is
                            // not JSON) is reported. Its message and stack trace become the error
                            // text, and the raw body is still attached.
                            StringBuilder errorContentBuilder = new StringBuilder();
                            errorContentBuilder.append(e.getMessage());
                            for (StackTraceElement stackTraceElement : e.getStackTrace()) {
                                errorContentBuilder.append("\tat ").append(stackTraceElement);
                            }
                            reportErrorWithBody(startTime, endTime, request1, response, errorContentBuilder.toString(), tempBody);
                        }
                        // the original body stream has been consumed, hand back a fresh copy
                        ResponseBody copied = ResponseBody.create(responseBody.contentType(), contents);
                        return response.newBuilder().body(copied).build();
                    } catch (Exception e) {
                        StringBuilder errorContentBuilder = new StringBuilder();
                        errorContentBuilder.append(e.getMessage());
                        for (StackTraceElement stackTraceElement : e.getStackTrace()) {
                            errorContentBuilder.append("\tat ").append(stackTraceElement);
                        }
                        reportError(startTime, endTime, request1, null, errorContentBuilder.toString());
                        // If the bytes were read before the failure, the caller still gets a
                        // readable copy. Otherwise control falls through to return the original
                        // response.
                        if (null != contents) {
                            ResponseBody copied = ResponseBody.create(responseBody.contentType(), contents);
                            return response.newBuilder().body(copied).build();
                        }
                    }
                }
            } else {//响应没body
                // The response has no body object, so the report includes the response's URL and
                // headers but no body.
                reportError(startTime, endTime, request1, response, "Response no body！");
            }
        } else {
            //没有responese
            //服务器没有返回！无法连接的
            reportError(startTime, endTime, request, null, errorMsg);
            // With no response, the errorMsg supplied by the caller is the only error detail. The
            // HTTP code falls back to the fixed value from getResponseCode.
            return null;
        }
        return response;
    }

    /**
     * Builds the report on a background thread, so interceptResponse returns without waiting for
     * device lookups or the upload.
     */
    private static void reportError(long startTime, long endTime, Request request, Response response, String responseErrorMsg) {
        ThreadUtils.runOnBackground(() -> {
            NetworkErrorParams netErrorInfo = new NetworkErrorParams();
            netErrorInfo.setFetchStartDate(TimeFormatter.format(startTime));
            netErrorInfo.setFetchEndDate(TimeFormatter.format(endTime));
            netErrorInfo.setResponseErrorMsg(responseErrorMsg);
            netErrorInfo.setNetworkType(DeviceInfo.getNetworkType(AppUtils.getContext()));
            netErrorInfo.setCarrier(DeviceInfo.getCarrierName(AppUtils.getContext()));
            // Produces text like "brand model OS:33", using the SDK level number.
            netErrorInfo.setModel(Build.BRAND + " " + Build.MODEL + " OS:" + Build.VERSION.SDK_INT);
            netErrorInfo.setHttpCode(getResponseCode(response));
            fillRequestInfo(netErrorInfo, request);
            fillResponseInfo(netErrorInfo, response);
            LogRecord slsEntity = new LogRecord();
            slsEntity.setData(netErrorInfo.buildQuery());
            // The id joins the synced current time with this record's hash code, as a string
            // concatenation rather than a sum.
            slsEntity.setId(TimeSync.getInstance().getCurrentTime() + "" + slsEntity.hashCode());
            Sls.getInstance().report(slsEntity);
        });
    }

    /**
     * Same as reportError, but hands the body text already read in interceptResponse to
     * fillResponseInfoWithBody, since the original stream is used up.
     */
    private static void reportErrorWithBody(long startTime, long endTime, Request request, Response response, String responseErrorMsg, String body) {
        ThreadUtils.runOnBackground(() -> {
            NetworkErrorParams netErrorInfo = new NetworkErrorParams();
            netErrorInfo.setFetchStartDate(TimeFormatter.format(startTime));
            netErrorInfo.setFetchEndDate(TimeFormatter.format(endTime));
            netErrorInfo.setResponseErrorMsg(responseErrorMsg);
            netErrorInfo.setNetworkType(DeviceInfo.getNetworkType(AppUtils.getContext()));
            netErrorInfo.setCarrier(DeviceInfo.getCarrierName(AppUtils.getContext()));
            netErrorInfo.setModel(Build.BRAND + " " + Build.MODEL + " OS:" + Build.VERSION.SDK_INT);
            netErrorInfo.setHttpCode(getResponseCode(response));
            fillRequestInfo(netErrorInfo, request);
            fillResponseInfoWithBody(netErrorInfo, response, body);
            LogRecord slsEntity = new LogRecord();
            slsEntity.setData(netErrorInfo.buildQuery());
            slsEntity.setId(TimeSync.getInstance().getCurrentTime() + "" + slsEntity.hashCode());
            Sls.getInstance().report(slsEntity);
        });
    }

    /**
     * Slow-call reports carry the request and a time cost but no response headers or body.
     */
    private static void reportSlowResponse(long startTime, long endTime, Request request, String responseErrorMsg, long timeCost, String httpCode) {
        ThreadUtils.runOnBackground(() -> {
            NetworkErrorParams netErrorInfo = new NetworkErrorParams();
            netErrorInfo.setFetchStartDate(TimeFormatter.format(startTime));
            netErrorInfo.setFetchEndDate(TimeFormatter.format(endTime));
            netErrorInfo.setResponseErrorMsg(responseErrorMsg);
            netErrorInfo.setNetworkType(DeviceInfo.getNetworkType(AppUtils.getContext()));
            netErrorInfo.setCarrier(DeviceInfo.getCarrierName(AppUtils.getContext()));
            netErrorInfo.setModel(Build.BRAND + " " + Build.MODEL + " OS:" + Build.VERSION.SDK_INT);
            long millis = timeCost;
            // Formats milliseconds as seconds with three decimals, for example 6234 → "6.234" and
            // 5007 → "5.007".
            String seconds = String.format(java.util.Locale.ROOT, "%d.%03d", millis / 1000, millis % 1000);
            netErrorInfo.setTimecost(seconds);
            netErrorInfo.setHttpCode(httpCode);
            fillRequestInfo(netErrorInfo, request);
            LogRecord slsEntity = new LogRecord();
            slsEntity.setData(netErrorInfo.buildQuery());
            slsEntity.setId(TimeSync.getInstance().getCurrentTime() + "" + slsEntity.hashCode());
            Sls.getInstance().report(slsEntity);
        });
    }

    /**
     * Returns the HTTP status as text, or the fixed string "321404" when there is no response.
     */
    private static String getResponseCode(Response response) {
        String code;
        if (null != response) {
            code = response.code() + "";
        } else {
            code = "321404";
        }
        return code;
    }


    /**
     * Adds the response URL, headers and body text to the report. A null response leaves the
     * response fields unset.
     */
    private static void fillResponseInfo(NetworkErrorParams netErrorInfo, Response response) {
        if (null == response) {
            return;
        }
        Response rpsNewBuilder = response.newBuilder().build();
        ResponseBody body = rpsNewBuilder.body();
        try {
            netErrorInfo.setResponseUrl(rpsNewBuilder.request().url().toString());
            Headers headers = rpsNewBuilder.headers();
            netErrorInfo.setResponseHeaders(headers.toMultimap());
            // Only reads the body when OkHttp's hasBody says the response may carry one, which
            // skips cases such as HEAD requests and 204 or 304 replies.
            if (HttpHeaders.hasBody(rpsNewBuilder) && null != body) {
                if (isTextBody(body.contentType())) {
                    byte[] contents = StreamUtils.readBytes(body.byteStream());
                    MediaType mediaType = body.contentType();
                    Charset charset = getCharset(mediaType);
                    String tempBody = new String(contents, charset);
                    netErrorInfo.setResponseBody(tempBody);
                } else {
                    netErrorInfo.setResponseBody("maybe binary body, omitted!");
                }
            }
        } catch (Exception e) {
            StringBuilder errorContentBuilder = new StringBuilder();
            errorContentBuilder.append(e.getMessage());
            for (StackTraceElement stackTraceElement : e.getStackTrace()) {
                errorContentBuilder.append("\tat ").append(stackTraceElement);
            }
            // A failure here replaces the error message set earlier in the report with this
            // exception's message and stack trace.
            netErrorInfo.setResponseErrorMsg(errorContentBuilder.toString());
        }
    }

    /**
     * Uses the body text passed in when it is non-empty and only reads the response stream when it
     * is empty.
     */
    private static void fillResponseInfoWithBody(NetworkErrorParams netErrorInfo, Response response, String body) {
        if (null == response) {
            return;
        }
        Response rpsNewBuilder = response.newBuilder().build();
        ResponseBody responseBody = rpsNewBuilder.body();
        try {
            netErrorInfo.setResponseUrl(rpsNewBuilder.request().url().toString());
            Headers headers = rpsNewBuilder.headers();
            netErrorInfo.setResponseHeaders(headers.toMultimap());
            if (!TextUtils.isEmpty(body)) {
                netErrorInfo.setResponseBody(body);
                return;
            }
            if (HttpHeaders.hasBody(rpsNewBuilder) && null != responseBody) {
                if (isTextBody(responseBody.contentType())) {
                    byte[] contents = StreamUtils.readBytes(responseBody.byteStream());
                    MediaType mediaType = responseBody.contentType();
                    Charset charset = getCharset(mediaType);
                    String tempBody = new String(contents, charset);
                    netErrorInfo.setResponseBody(tempBody);
                } else {
                    netErrorInfo.setResponseBody("maybe binary body, omitted!");
                }
            }
        } catch (Exception e) {
            // Unlike fillResponseInfo, this keeps only the exception message, with no stack trace,
            // and replaces the earlier error text.
            netErrorInfo.setResponseErrorMsg(e.getMessage());
        }
    }

    /**
     * Request must not be null, because body() is called outside the try.
     */
    private static void fillRequestInfo(NetworkErrorParams netErrorInfo, Request request) {
        RequestBody body = request.body();
        boolean hasRequestBody = body != null;
        try {
            String requestUrl = request.url().toString();
            netErrorInfo.setRequestUrl(requestUrl);
            netErrorInfo.setMethod(request.method());
            Headers headers = request.headers();
            Map<String, List<String>> objectMap = headers.toMultimap();
            // OkHttp's toMultimap gives lowercase header names, so this check finds any Cookie
            // header. When there is none, the WebView cookie for the URL is added, if one exists.
            if (!objectMap.containsKey("cookie")) {
                List<String> cookies = new ArrayList();
                String cookie = CookieManager.getInstance().getCookie(requestUrl);
                if (!TextUtils.isEmpty(cookie)) {
                    cookies.add(cookie);
                    objectMap.put("cookie", cookies);
                }
            }
            netErrorInfo.setRequestHeaders(objectMap);
            if (hasRequestBody) {
                MediaType mediaType = body.contentType();
                if (isTextBody(mediaType)) {
                    fillRequestBody(netErrorInfo, request);
                } else {
                    //二进制，忽略body
                    netErrorInfo.setRequestBody("maybe binary body, omitted!");
                }
            }
        } catch (Exception e) {
            // A failure keeps any fields already set and records only the exception message as the
            // request error.
            netErrorInfo.setRequestErrorMsg(e.getMessage());
        }
    }

    /**
     * Examples: "text/plain" → true, "application/json; charset=utf-8" → true,
     * "application/vnd.api+json" → true (contains json), "image/png" → false, null → false.
     */
    private static boolean isTextBody(MediaType mediaType) {
        if (mediaType == null) {
            return false;
        }
        if (mediaType.type() != null && mediaType.type().equals("text")) {
            return true;
        }
        String subtype = mediaType.subtype();
        if (subtype != null) {
            subtype = subtype.toLowerCase();
            return subtype.contains("x-www-form-urlencoded") ||
                    subtype.contains("json") ||
                    subtype.contains("xml") ||
                    subtype.contains("html");
        }

        return false;
    }

    /**
     * Uses the media type's charset parameter, such as ISO-8859-1 from "text/html;
     * charset=ISO-8859-1". Without that parameter, or with no media type, it uses UTF-8.
     */
    private static Charset getCharset(MediaType mediaType) {
        Charset charset = StandardCharsets.UTF_8;
        if (mediaType != null) {
            charset = mediaType.charset(charset);
        }
        if (null == charset) {
            charset = StandardCharsets.UTF_8;
        }
        return charset;
    }

    /**
     * Writes the request body into an in-memory okio Buffer and decodes it with the body's
     * charset. A failure only sets the request error message.
     */
    private static void fillRequestBody(NetworkErrorParams netErrorInfo, Request request) {
        try {
            Request copy = request.newBuilder().build();
            final RequestBody requestBody = copy.body();
            if (requestBody == null) return;

            final Buffer buffer = new Buffer();
            requestBody.writeTo(buffer);
            Charset charset = getCharset(requestBody.contentType());
            String body = buffer.readString(charset);
            netErrorInfo.setRequestBody(body);
        } catch (Exception e) {
            netErrorInfo.setRequestErrorMsg(e.getMessage());
        }
    }


}
