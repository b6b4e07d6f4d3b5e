// Stand-in for EasyHttp (com.hjq.http, not served here): the minified holder of
// IRequestInterceptor's default methods, under the short names the app calls.
package com.hjq.http.config;

import com.hjq.http.request.HttpRequest;

import okhttp3.Request;
import okhttp3.Response;

public final class d_2 {
    private d_2() {
    }

    public static Request b(IRequestInterceptor interceptor, HttpRequest<?> httpRequest, Request request) {
        return request;
    }

    public static Response c(IRequestInterceptor interceptor, HttpRequest<?> httpRequest, Response response) {
        return response;
    }
}
