// Stand-in for EasyHttp (com.hjq.http, not served here): turns a response into the listener's type.
package com.hjq.http.config;

import com.hjq.http.request.HttpRequest;

import java.lang.reflect.Type;

import okhttp3.Response;

public interface IRequestHandler {
    /** Returns the object handed to OnHttpListener.onSucceed, or throws to fail the request. */
    Object requestSucceed(HttpRequest<?> httpRequest, Response response, Type type) throws Exception;

    /** Returns the exception handed to OnHttpListener.onFail. */
    Exception requestFail(HttpRequest<?> httpRequest, Exception e);
}
